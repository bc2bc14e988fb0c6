/*
 * Converts between image files, Base64 text and Bitmaps using Android's Base64 codec and
 * BitmapFactory.
 */
package com.dorleren.baseandroiddevlibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Base64Utils {

    /**
     * 图片文件转 base64，文件读取失败时返回 ""
     */
    public static String imageToBase64(String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return "";
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // The whole file is read into one array sized from file.length(); readFully throws if
            // fewer bytes arrive, and that path returns "".
            byte[] data = new byte[(int) file.length()];
            in.readFully(data);
            // DEFAULT wraps the output with line breaks, so callers needing one unbroken line must
            // strip them.
            return Base64.encodeToString(data, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * base64（可带 data:image/...;base64, 头）转 Bitmap
     */
    public static Bitmap base64ToBitmapSplit(String base64) {
        // Without a comma, indexOf gives -1 and +1 gives 0, so the whole string is decoded; with
        // "data:image/png;base64,AAA" only "AAA" is. Undecodable image bytes give a null Bitmap.
        byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
