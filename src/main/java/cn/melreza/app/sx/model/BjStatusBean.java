/*
 * Holds three counts as Strings with getters and setters. Nothing links them, so no total or
 * consistency between them is kept.
 */
package cn.melreza.app.sx.model;

public class BjStatusBean {

    /**
     * The counts are text, so parse them before any arithmetic. Integer.parseInt throws
     * NumberFormatException on null or non-numeric values.
     */
    private String backCount;
    private String alreadyCount;
    private String waitCount;

    public String getBackCount() {
        return backCount;
    }

    public void setBackCount(String backCount) {
        this.backCount = backCount;
    }

    public String getAlreadyCount() {
        return alreadyCount;
    }

    public void setAlreadyCount(String alreadyCount) {
        this.alreadyCount = alreadyCount;
    }

    public String getWaitCount() {
        return waitCount;
    }

    public void setWaitCount(String waitCount) {
        this.waitCount = waitCount;
    }
}
