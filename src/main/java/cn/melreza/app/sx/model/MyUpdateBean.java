/*
 * Holds one version-update record with plain getters and setters and no logic. Version numbers and
 * flags are Strings, the two timestamps are long and the status is int.
 */
package cn.melreza.app.sx.model;

/**
 * 版本更新
 */
public class MyUpdateBean {
    //主键
    private String rid;
    //包名
    private String packageName;
    //版本名称
    private String version;
    //版本号
    private String versionCode;
    //系统类型
    private String systemType;
    //下载路径
    private String downloadLine;
    //版本更新说明
    private String updateContent;
    //更新时间
    private long updtTime;
    //创建时间
    private long crteTime;
    /**
     * String code with no default, so it reads null when absent; calling equals on a literal makes
     * null compare as false instead of throwing.
     */
    private String forceType;
    //数据状态
    private int dataStas;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * versionCode is text, so comparing two codes as Strings puts "10" before "9". Parse them to
     * numbers before deciding which is newer.
     */
    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getDownloadLine() {
        return downloadLine;
    }

    public void setDownloadLine(String downloadLine) {
        this.downloadLine = downloadLine;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    /**
     * Timestamps are long, so an unset one reads 0 rather than null, and 0 is how a missing time
     * shows up.
     */
    public long getUpdtTime() {
        return updtTime;
    }

    public void setUpdtTime(long updtTime) {
        this.updtTime = updtTime;
    }

    public long getCrteTime() {
        return crteTime;
    }

    public void setCrteTime(long crteTime) {
        this.crteTime = crteTime;
    }

    public String getForceType() {
        return forceType;
    }

    public void setForceType(String forceType) {
        this.forceType = forceType;
    }

    /**
     * An int status, so an unset value reads 0.
     */
    public int getDataStas() {
        return dataStas;
    }

    public void setDataStas(int dataStas) {
        this.dataStas = dataStas;
    }
}
