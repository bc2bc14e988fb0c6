/*
 * Image helpers for reading EXIF rotation, rotating a bitmap and saving it to a file. The angle
 * returned by getRotateDegree is already in the 0, 90, 180 or 270 form that rotate accepts, so the
 * two can be chained on a photo that was just taken.
 */
package com.syrirex.ro.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * The rotation the EXIF orientation asks for: 0, 90, 180 or 270.
     */
    public static int getRotateDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped and transposed orientations also land here and give 0, as does a file
                // without the tag.
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static Bitmap rotate(Bitmap src, int degrees, float px, float py) {
        // Zero returns the same bitmap object, not a copy, so the caller cannot assume it received
        // a new bitmap.
        if (degrees == 0) return src;
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, px, py);
        // For 90 or 270 degrees the result has width and height swapped, so 300x200 becomes
        // 200x300. The filter flag smooths the resampling.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format) {
        File file = new File(filePath);
        // The old file is replaced before writing. A null bitmap, or a file that cannot be
        // recreated, returns false before any stream is opened.
        if (src == null || !FileUtils.createFileByDeleteOldFile(file)) return false;
        try (OutputStream os = new FileOutputStream(file)) {
            // 100 is the highest quality for JPEG, and PNG ignores the value. The try block closes
            // the stream even when compress fails.
            return src.compress(format, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
