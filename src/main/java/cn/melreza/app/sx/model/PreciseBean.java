/*
 * All-String holder for one warning notice: its text, source, type, release data, image and link,
 * plus status codes, with plain accessors and no logic. Each field reads null until set.
 */
package cn.melreza.app.sx.model;

public class PreciseBean {
    //是否精准预警，0表示有精准预警1表示没有精准预警
    private String ttl;
    /**
     * Stored without any format check; whatever string is set is returned.
     */
    private String jumpUrl;
    //人脸识别状态
    private String chkStas;
    //预警内容
    private String cont;
    //精准预警来源
    private String contSouc;
    //发布日期
    private String rlsTime;
    //发布状态，0表示未发布1表示已发布
    private String rlsStas;
    //预警类型名称
    private String contTypeName;
    //预警ID
    private String infoId;
    //精准预警图片
    private String imgUrl;

    /**
     * idNum is a String, unlike the long idCard field in OldHomeYdjyYdazBean.
     */
    private String idNum;
    //状态
    private String dataStas;

    /**
     * A single image URL, whereas PreciseImgBean keeps separate PC and mobile URLs under a
     * contTypeName.
     */
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContSouc() {
        return contSouc;
    }

    public void setContSouc(String contSouc) {
        this.contSouc = contSouc;
    }

    /**
     * Release time is text, so ordering by it compares characters, not dates.
     */
    public String getRlsTime() {
        return rlsTime;
    }

    public void setRlsTime(String rlsTime) {
        this.rlsTime = rlsTime;
    }

    /**
     * Status codes are Strings. "1".equals(getRlsStas()) is false for null, so such a check counts
     * an unset status as unreleased.
     */
    public String getRlsStas() {
        return rlsStas;
    }

    public void setRlsStas(String rlsStas) {
        this.rlsStas = rlsStas;
    }

    public String getContTypeName() {
        return contTypeName;
    }

    public void setContTypeName(String contTypeName) {
        this.contTypeName = contTypeName;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    /**
     * ttl is a 0/1 code held as text; compare it with "0".equals(getTtl()), which also handles
     * null, rather than parsing it.
     */
    public String getTtl() {
        return ttl;
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getChkStas() {
        return chkStas;
    }

    public void setChkStas(String chkStas) {
        this.chkStas = chkStas;
    }

    public String getCont() {
        return cont;
    }

    public void setCont(String cont) {
        this.cont = cont;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getDataStas() {
        return dataStas;
    }

    public void setDataStas(String dataStas) {
        this.dataStas = dataStas;
    }
}
