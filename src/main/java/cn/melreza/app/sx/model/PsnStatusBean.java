/*
 * Holds an insurance payment status code and its display name, both Strings with no default, so
 * each reads null until set.
 */
package cn.melreza.app.sx.model;

public class PsnStatusBean {
    private String insurePayStatus;
    private String insurePayStatusName;

    public String getInsurePayStatus() {
        return insurePayStatus;
    }

    public void setInsurePayStatus(String insurePayStatus) {
        this.insurePayStatus = insurePayStatus;
    }

    public String getInsurePayStatusName() {
        return insurePayStatusName;
    }

    public void setInsurePayStatusName(String insurePayStatusName) {
        this.insurePayStatusName = insurePayStatusName;
    }
}
