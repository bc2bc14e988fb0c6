/*
 * Shows a short toast through the shared Application context from Utils.
 */
package com.syrirex.ro.utils;

import android.widget.Toast;

public class ToastUtils {

    public static void showShort(CharSequence text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }
}
