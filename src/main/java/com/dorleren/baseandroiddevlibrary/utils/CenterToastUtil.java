/*
 * Shows a short toast centred on screen using the stored application context, so it works without
 * an Activity once BaseAppliciation.onCreate has run.
 */
package com.dorleren.baseandroiddevlibrary.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.dorleren.baseandroiddevlibrary.BaseAppliciation;

/**
 * 屏幕中间显示的 Toast
 */
public class CenterToastUtil {
    public static void showShortToast(String msg) {
        Toast toast = Toast.makeText(BaseAppliciation.getAppliciationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
