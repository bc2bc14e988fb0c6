/*
 * Pairs a certifyId, the same field name MotionParamBean carries, with isMotionSuc. isMotionSuc is
 * a String flag rather than a boolean, so it is compared as text and reads null until set.
 */
package cn.melreza.app.sx.model;

public class WebMotionResult {
    private String isMotionSuc;
    private String certifyId;

    public String getIsMotionSuc() {
        return isMotionSuc;
    }

    public void setIsMotionSuc(String isMotionSuc) {
        this.isMotionSuc = isMotionSuc;
    }

    public String getCertifyId() {
        return certifyId;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
    }
}
