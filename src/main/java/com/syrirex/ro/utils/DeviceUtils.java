package com.syrirex.ro.utils;

import android.os.Build;

/**
 * The POS terminals (M321, M323) are told by their model name; every other device is a phone.
 */
public class DeviceUtils {

    public static boolean isM323() {
        return Build.MODEL != null && Build.MODEL.toUpperCase().contains("M323");
    }

    public static boolean isPosDev() {
        return isM323() || (Build.MODEL != null && Build.MODEL.toUpperCase().contains("M321"));
    }

    public static boolean isMobile() {
        return !isPosDev();
    }
}
