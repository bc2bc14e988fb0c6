/*
 * File helpers that report failure as false instead of throwing.
 */
package com.syrirex.ro.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * Deletes the file if present and creates it empty, with its parent folders.
     */
    public static boolean createFileByDeleteOldFile(File file) {
        if (file == null) return false;
        // Each step stops at the first failure: an old file that cannot be deleted, parent folders
        // that cannot be made, or an I/O error on create.
        if (file.exists() && !file.delete()) return false;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean delete(String path) {
        if (TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        // A path that does not exist counts as deleted, so true means no file remains. An empty
        // path gives false.
        return !file.exists() || file.delete();
    }
}
