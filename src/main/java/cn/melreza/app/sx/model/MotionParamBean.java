/*
 * Holds bizcode, certifyId and certifyUrl with plain accessors.
 */
package cn.melreza.app.sx.model;

/**
 * 获取到的商户的认证信息
 */
public class MotionParamBean {
    private String bizcode;
    private String certifyId;
    private String certifyUrl;

    public String getBizcode() {
        return bizcode;
    }

    public void setBizcode(String bizcode) {
        this.bizcode = bizcode;
    }

    public String getCertifyId() {
        return certifyId;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
    }

    /**
     * The accessors are named getUrl and setUrl although the field is certifyUrl, so callers read
     * it with getUrl.
     */
    public String getUrl() {
        return certifyUrl;
    }

    public void setUrl(String certifyUrl) {
        this.certifyUrl = certifyUrl;
    }
}
