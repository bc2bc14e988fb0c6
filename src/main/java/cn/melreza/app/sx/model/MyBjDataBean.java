/*
 * Plain holder of six String fields with matching getters and setters and no logic; every field
 * reads null until set.
 */
package cn.melreza.app.sx.model;

/**
 * 业务办理进度
 */
public class MyBjDataBean {
    private String rchkFlag;
    /**
     * A String here, unlike the long crteTime in MyUpdateBean, so it must be parsed before any
     * time arithmetic.
     */
    private String crteTime;
    private String bizEvtType;
    private String id;
    private String servMattInstId;
    /**
     * Kept as a raw String; any structure inside it is left to the caller to parse.
     */
    private String bizData;

    public String getRchkFlag() {
        return rchkFlag;
    }

    public void setRchkFlag(String rchkFlag) {
        this.rchkFlag = rchkFlag;
    }

    public String getCrteTime() {
        return crteTime;
    }

    public void setCrteTime(String crteTime) {
        this.crteTime = crteTime;
    }

    public String getBizEvtType() {
        return bizEvtType;
    }

    public void setBizEvtType(String bizEvtType) {
        this.bizEvtType = bizEvtType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServMattInstId() {
        return servMattInstId;
    }

    public void setServMattInstId(String servMattInstId) {
        this.servMattInstId = servMattInstId;
    }

    public String getBizData() {
        return bizData;
    }

    public void setBizData(String bizData) {
        this.bizData = bizData;
    }
}
