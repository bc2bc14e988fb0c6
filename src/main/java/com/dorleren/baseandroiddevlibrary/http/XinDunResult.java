/*
 * Immutable holder of one status string set at construction.
 */
package com.dorleren.baseandroiddevlibrary.http;

public class XinDunResult {
    private String status;

    public XinDunResult(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
