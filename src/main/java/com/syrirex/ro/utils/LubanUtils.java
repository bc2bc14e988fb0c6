/*
 * Compresses an image through Luban into a file path or a Bitmap, and can also rotate a camera
 * photo in place. Compression is repeated on its own output until the file is at or under a target
 * size or a pass limit is reached. Callers get a Builder from build(), may set the limit and the
 * target, then call one compress method. The Builder keeps the pass count and the result across
 * calls, so once a compression finishes, every later compress call on it returns that stored path;
 * another image needs a fresh Builder.
 */
package com.syrirex.ro.utils;

import aeye.luban.Luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.syrirex.ro.config.ConfigParam;

import java.io.File;
import java.util.List;

public class LubanUtils {

    public static Builder build() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Most passes run for one image; a pass is counted before the size check, so a value of 1
         * or less allows exactly one pass.
         */
        private int MAX_COMPRESS_NUM = 3;
        /**
         * Target in kilobytes, compared with the file length divided by 1024 in integer division,
         * so a file of 103,321 bytes counts as 100 and is on target for 100.
         */
        private int TRAGET_SIZE = 100;//kb

        /**
         * Cleared when a run ends; shared by both compress overloads, together with count and
         * imagePath.
         */
        private boolean isGo = true;
        private String imagePath = null;

        private int count = 0;

        private Builder() {
        }

        public Builder setMaxCompressNum(int maxCompressNum) {
            this.MAX_COMPRESS_NUM = maxCompressNum;
            return this;
        }

        public Builder setTargetKb(int targetKb) {
            this.TRAGET_SIZE = targetKb;
            return this;
        }

        /**
         * 调整图片方向
         */
        public String forwardCameraPhoto(Context context, Uri uri) {
            // Rotates the decoded image about its centre by the degree read for the file and
            // overwrites the same file as JPEG; a zero degree leaves the file untouched. Returns
            // the path, or an empty string if anything throws.
            try {
                File imageFile = UriUtils.uri2File(uri);
                String path = imageFile.getAbsolutePath();
                int degree = ImageUtils.getRotateDegree(path);
                if (degree != 0) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    bitmap = ImageUtils.rotate(bitmap, degree, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                    ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG);
                }
                return path;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        /**
         * 压缩图片
         *
         * @param path 图片地址
         * @return 压缩后的文件地址
         */
        public String compressImageForPath(String path) {
            if (!isGo) return imagePath;
            try {
                // Each pass compresses the given source and takes the first output file.
                List<File> list = Luban.with(Utils.getApp()).load(path).ignoreBy(0).get();
                File file = list.get(0);
                count++;

                // Example with limit 3 and target 100: outputs of 300, 150 and 120 KB give counts
                // 1, 2 and 3; the first two recurse on the new file, and the third stops because
                // count is no longer below 3, so its path becomes the result.
                if (count < MAX_COMPRESS_NUM && file != null && file.length() / 1024 > TRAGET_SIZE) {
                    // The recursive call's return value is ignored; it records the final path in
                    // imagePath, which this frame then returns.
                    compressImageForPath(file.getAbsolutePath());
                } else {
                    imagePath = list.get(0).getAbsolutePath();
                    isGo = false;
                }
            } catch (Exception e) {
                // On failure the run is not marked finished, so imagePath keeps its earlier value
                // (null on a fresh Builder) and a later call tries again with the count so far.
                e.printStackTrace();
            }
            return imagePath;
        }

        /**
         * 压缩图片
         *
         * @param uri 图片地址
         * @return 压缩后的文件地址
         */
        public String compressImageForPath(Uri uri) {
            if (!isGo) return imagePath;

            try {
                List<File> list = Luban.with(Utils.getApp()).load(uri).ignoreBy(0).get();
                File file = list.get(0);
                count++;

                if (count < MAX_COMPRESS_NUM && file != null && file.length() / 1024 > TRAGET_SIZE) {
                    // Continues on the compressed file through a URI from fileToUri, so both
                    // overloads share the count and the same stop rule.
                    compressImageForPath(fileToUri(file));
                } else {
                    imagePath = list.get(0).getAbsolutePath();
                    isGo = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return imagePath;
        }

        /**
         * 文件转成uri
         *
         * @param imageFile 文件
         */
        private Uri fileToUri(File imageFile) {
            Uri uri;
            try {
                // From API 24 the file is exposed as a content URI using the authority from
                // ConfigParam; older versions use a plain file URI. Any exception gives null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(Utils.getApp(), ConfigParam.getFileProvider(), imageFile);
                } else {
                    uri = Uri.fromFile(imageFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
                uri = null;
            }
            return uri;
        }

        /**
         * 压缩图片
         *
         * @param uri 图片地址
         * @return 压缩后的Bitmap
         */
        public Bitmap compressImageForBitmap(Uri uri) {
            // Goes through the URI compression, so on a finished Builder it decodes the stored
            // result; an empty or null path gives null.
            String path = compressImageForPath(uri);
            if (TextUtils.isEmpty(path)) {
                return null;
            } else {
                return BitmapFactory.decodeFile(path);
            }
        }


        /**
         * Decodes the given path directly, without compressing or touching the Builder's state.
         */
        public Bitmap stringPathToBitmap(String path) {
            if (TextUtils.isEmpty(path)) {
                return null;
            } else {
                return BitmapFactory.decodeFile(path);
            }
        }
    }

}
