/*
 * Serializable holder for three String values with plain accessors. There is no validation or
 * default, so each value stays null until its setter runs.
 */
package cn.melreza.app.sx.model;

import java.io.Serializable;

/**
 * Because the class is Serializable, any field added later must also be a serializable type, as
 * String already is.
 */
public class AuthResultBean implements Serializable {
    private String certifyId;
    private String linkUrl;
    private String topLinkUrl;

    public String getCertifyId() {
        return certifyId;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getTopLinkUrl() {
        return topLinkUrl;
    }

    public void setTopLinkUrl(String topLinkUrl) {
        this.topLinkUrl = topLinkUrl;
    }

}
