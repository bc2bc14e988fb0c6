/*
 * Pairs a contTypeName with a PC image URL and a mobile image URL. contTypeName is also a field of
 * PreciseBean, so records can be matched on it.
 */
package cn.melreza.app.sx.model;

public class PreciseImgBean {
    private String contTypeName;
    private String pcImgUrl;
    private String mobileImgUrl;

    public String getContTypeName() {
        return contTypeName;
    }

    public void setContTypeName(String contTypeName) {
        this.contTypeName = contTypeName;
    }

    public String getPcImgUrl() {
        return pcImgUrl;
    }

    public void setPcImgUrl(String pcImgUrl) {
        this.pcImgUrl = pcImgUrl;
    }

    public String getMobileImgUrl() {
        return mobileImgUrl;
    }

    public void setMobileImgUrl(String mobileImgUrl) {
        this.mobileImgUrl = mobileImgUrl;
    }
}
