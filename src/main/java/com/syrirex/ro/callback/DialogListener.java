/*
 * Callback pair for a dialog that can be confirmed or dismissed.
 */
package com.syrirex.ro.callback;

public interface DialogListener {

    void onSubmit();

    void onCancel();
}
