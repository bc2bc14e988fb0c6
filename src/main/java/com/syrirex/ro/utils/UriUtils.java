/*
 * Converts between File and Uri for this app. On Android 7.0 and later, file2Uri issues a content
 * Uri through the FileProvider authority from ConfigParam, because plain file Uris may not be
 * shared there; earlier versions get a file Uri. uri2File reverses both forms: it maps the
 * provider's first path segment to a storage root and the remaining segments to a relative path,
 * and falls back to a media lookup otherwise.
 */
package com.syrirex.ro.utils;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.syrirex.ro.config.ConfigParam;

import java.io.File;
import java.util.List;

public class UriUtils {

    public static Uri file2Uri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(Utils.getApp(), ConfigParam.getFileProvider(), file);
        }
        return Uri.fromFile(file);
    }

    /**
     * A file Uri, a Uri of the app's FileProvider (roots as in res/xml/file_paths.xml) or a media
     * Uri; null for anything else.
     */
    public static File uri2File(Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return new File(uri.getPath());
        List<String> segments = uri.getPathSegments();
        if (ConfigParam.getFileProvider().equals(uri.getAuthority()) && segments.size() > 1) {
            File root = providerRoot(segments.get(0));
            if (root != null) return new File(root, TextUtils.join(File.separator, segments.subList(1, segments.size())));
        }
        String path = TakePhotoUtils.getImagePath(uri, null);
        return path == null ? null : new File(path);
    }

    /**
     * Root names must match the name attributes in the provider's path configuration.
     * getExternalFilesDir can return null when storage is unavailable, and that case also falls
     * through to the media lookup.
     */
    private static File providerRoot(String name) {
        Application app = Utils.getApp();
        switch (name) {
            case "external":
                return Environment.getExternalStorageDirectory();
            case "external_files":
                return app.getExternalFilesDir(null);
            case "cache":
                return app.getCacheDir();
            case "files":
                return app.getFilesDir();
            default:
                return null;
        }
    }
}
