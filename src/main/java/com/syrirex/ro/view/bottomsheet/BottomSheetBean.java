/*
 * An immutable sheet choice: a numeric code plus the label that BaseActivity lists.
 */
package com.syrirex.ro.view.bottomsheet;

public class BottomSheetBean {

    private int statusCode;
    private String statusName;

    public BottomSheetBean(int statusCode, String statusName) {
        this.statusCode = statusCode;
        this.statusName = statusName;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusName() {
        return statusName;
    }
}
