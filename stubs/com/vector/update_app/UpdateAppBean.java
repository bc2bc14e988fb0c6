// Stand-in for update-app (com.vector.update_app): what the app's parseJson makes of the server answer.
package com.vector.update_app;

/**
 * The library's UpdateAppBean also carries the download size, the package MD5 and dialog options;
 * this stub keeps only these five fields.
 */
public class UpdateAppBean {
    private String mUpdate;
    private String mNewVersion;
    private String mApkFileUrl;
    private String mUpdateLog;
    private boolean mConstraint;

    /** "Yes" means a newer version exists. */
    public boolean isUpdate() {
        return "Yes".equals(mUpdate);
    }

    public void setUpdate(String update) {
        mUpdate = update;
    }

    public String getNewVersion() {
        return mNewVersion;
    }

    public void setNewVersion(String newVersion) {
        mNewVersion = newVersion;
    }

    public String getApkFileUrl() {
        return mApkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        mApkFileUrl = apkFileUrl;
    }

    public String getUpdateLog() {
        return mUpdateLog;
    }

    public void setUpdateLog(String updateLog) {
        mUpdateLog = updateLog;
    }

    public boolean isConstraint() {
        return mConstraint;
    }

    public void setConstraint(boolean constraint) {
        mConstraint = constraint;
    }
}
