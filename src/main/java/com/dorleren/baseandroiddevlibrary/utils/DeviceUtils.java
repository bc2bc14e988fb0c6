/*
 * Checks whether a package is installed by asking PackageManager for its info.
 */
package com.dorleren.baseandroiddevlibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtils {
    /**
     * 是否安装了指定包名的应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
