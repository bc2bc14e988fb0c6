package com.syrirex.ro.db;

import android.graphics.Bitmap;

import com.syrirex.ro.utils.ImageUtils;
import com.syrirex.ro.utils.Utils;

import java.io.File;

public class DBDao {

    /**
     * Keeps a photo that failed a check as a JPEG under files/check_fail, named alive_<time>.jpg for
     * the liveness check and manual_<time>.jpg for the manual face check.
     */
    public static void saveCheckFailPhoto(Bitmap bitmap, boolean isAlive) {
        if (bitmap == null) return;
        File dir = new File(Utils.getApp().getFilesDir(), "check_fail");
        String name = (isAlive ? "alive_" : "manual_") + System.currentTimeMillis() + ".jpg";
        ImageUtils.save(bitmap, new File(dir, name).getAbsolutePath(), Bitmap.CompressFormat.JPEG);
    }
}
