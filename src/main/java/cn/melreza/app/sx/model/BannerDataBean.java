package cn.melreza.app.sx.model;

/**
 * Holds one carousel entry's fields as strings, with plain getters and setters and no checks or
 * defaults, so any field may be null.
 */
public class BannerDataBean {
    /**
     * Image and link addresses are kept as given; nothing here checks their form.
     */
    private String carouselImgUrl;
    private String carouselLinkUrl;
    /**
     * isNeedLogin is a string, not a boolean, so readers must compare its text rather than test it
     * directly.
     */
    private String isNeedLogin;
    private String callKind;
    private String carouselName;

    public String getCarouselImgUrl() {
        return carouselImgUrl;
    }

    public void setCarouselImgUrl(String carouselImgUrl) {
        this.carouselImgUrl = carouselImgUrl;
    }

    public String getCarouselLinkUrl() {
        return carouselLinkUrl;
    }

    public void setCarouselLinkUrl(String carouselLinkUrl) {
        this.carouselLinkUrl = carouselLinkUrl;
    }

    public String getIsNeedLogin() {
        return isNeedLogin;
    }

    public void setIsNeedLogin(String isNeedLogin) {
        this.isNeedLogin = isNeedLogin;
    }

    public String getCallKind() {
        return callKind;
    }

    public void setCallKind(String callKind) {
        this.callKind = callKind;
    }

    public String getCarouselName() {
        return carouselName;
    }

    public void setCarouselName(String carouselName) {
        this.carouselName = carouselName;
    }
}
