/*
 * The display width in pixels, taken from the app's resources.
 */
package com.syrirex.ro.utils;

public class ScreenUtils {

    public static int getScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }
}
