/*
 * Holds one configurable app function entry: its name, per-platform links, images, status flags
 * and city code, behind plain getters and setters with no logic. Flags come in two shapes, int and
 * String codes, and none has a default. An unset int flag reads 0 and an unset String flag reads
 * null.
 */
package cn.melreza.app.sx.model;

public class MenuData {
    private String functionName;
    private String androidUrl;
    private String iosUrl;
    private String id;
    
    private String createTime;//创建时间
    private String description;//功能说明
    /**
     * Being an int, a missing value reads 0, the same as the public-function kind.
     */
    private int functionKind;//功能类型，0为公共功能，1为个性化功能
    private String functionKindName;//功能类型名称
    private String updateTime;//更新时间
    /**
     * A missing value reads 0, so an entry never given a status counts as invalid under this
     * scheme.
     */
    private int dataStatus;//数据状态，0为无效，1为有效
    private String cityCode;
    private String serveImgUrl;//服务图片地址
    /**
     * A missing value reads 0, so an entry without a status counts as manually closed.
     */
    private int functionStatus;//功能状态，0为手工关闭，1为手工开启
    /**
     * String flag: test it with "1".equals(getIsAndroidShow()), which gives false for null,
     * instead of calling equals on the field.
     */
    private String isAndroidShow;//Android端是否显示，0为不显示，1为显示
    /**
     * Unlike the String flags, this one is an int, and an unset value reads 0, meaning no service.
     */
    private int isServe;//是否提供服务，0为不提供，1为提供
    
    /**
     * String flag like isAndroidShow; comparing with "1".equals(...) makes a null value count as
     * not convenient.
     */
    private String isConvenient;//是否为便捷服务，0不是，1是
    private String isHot;//是否为热门服务，0不是，1是
    /**
     * The codes "1" to "4" are Strings, so a switch on callKind needs string cases and a null
     * check first, because switching on a null String throws NullPointerException.
     */
    private String callKind;//APP通用调用（1为原生；2为H5；3为微信小程序;4为支付宝小程序）
    private String topImgUrl;//顶部活动图
	/**
	 * Same String 0/1 scheme as isAndroidShow, set separately for iOS.
	 */
	private String isIosShow;//ios端是否显示(0不显示，1显示)
    /**
     * String flag; a check written as "1".equals(getIsNeedLogin()) treats null as not needing
     * login.
     */
    private  String isNeedLogin;//是否需要登录,0不需要1需要
 

	/**
	 * The accessors below do no conversion or validation, and each returns exactly what was last
	 * stored.
	 */
	public String getTopImgUrl() {
		return topImgUrl;
	}

	public void setTopImgUrl(String topImgUrl) {
		this.topImgUrl = topImgUrl;
	}

	public String getIsIosShow() {
		return isIosShow;
	}

	public void setIsIosShow(String isIosShow) {
		this.isIosShow = isIosShow;
	}

	public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public int getIsServe() {
        return isServe;
    }

    public void setIsServe(int isServe) {
        this.isServe = isServe;
    }

    public int getFunctionKind() {
        return functionKind;
    }

    public void setFunctionKind(int functionKind) {
        this.functionKind = functionKind;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getServeImgUrl() {
        return serveImgUrl;
    }

    public void setServeImgUrl(String serveImgUrl) {
        this.serveImgUrl = serveImgUrl;
    }

    public int getFunctionStatus() {
        return functionStatus;
    }

    public void setFunctionStatus(int functionStatus) {
        this.functionStatus = functionStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIsAndroidShow() {
        return isAndroidShow;
    }

    public void setIsAndroidShow(String isAndroidShow) {
        this.isAndroidShow = isAndroidShow;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIosUrl() {
        return iosUrl;
    }

    public void setIosUrl(String iosUrl) {
        this.iosUrl = iosUrl;
    }

    public String getFunctionKindName() {
        return functionKindName;
    }

    public void setFunctionKindName(String functionKindName) {
        this.functionKindName = functionKindName;
    }

    public String getIsConvenient() {
        return isConvenient;
    }

    public void setIsConvenient(String isConvenient) {
        this.isConvenient = isConvenient;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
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
}
