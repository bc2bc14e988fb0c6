package cn.melreza.app.sx.model;

/**
 * City record with two naming pairs: cityName with an int cityCode, and name with a string code;
 * the two-argument constructor fills only the first pair.
 */
public class CityBean {
    private int cityCode;
    private String cityName;
    private String name;
    private String code;
    /**
     * displayFlag stays false unless set, since neither constructor touches it.
     */
    private boolean displayFlag;

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isDisplayFlag() {
        return displayFlag;
    }

    public void setDisplayFlag(boolean displayFlag) {
        this.displayFlag = displayFlag;
    }

    /**
     * Leaves every field at its default: zero, false or null.
     */
    public CityBean() {
    }

    public CityBean(String cityName, int cityCode) {
        this.cityName = cityName;
        this.cityCode = cityCode;
    }
}
