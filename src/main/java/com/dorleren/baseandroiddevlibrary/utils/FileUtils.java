/*
 * Downloads an image from a URL on a background thread, decodes it, inserts it into the system
 * gallery through MediaStore and shows the outcome as a toast on the UI thread.
 */
package com.dorleren.baseandroiddevlibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件操作相关
 */
public class FileUtils {
    /**
     * 保存图片到相册
     * @param activity
     * @param imgUrl 图片url
     */
    public static void saveImageToGallery(Activity activity, String imgUrl) {
        // A null or empty URL stops here with a toast, and no thread is started.
        if (TextUtils.isEmpty(imgUrl)) {
            ToastUtils.showShortToast("图片URL为空");
            return;
        }

        // 必须在子线程中执行网络请求
        new Thread(() -> {
            try {
                // 1. 从URL获取图片
                URL url = new URL(imgUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Five-second limits for connecting and reading; going past either throws into the
                // catch below.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                InputStream inputStream = conn.getInputStream();

                // 2. 将图片转为Bitmap
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // decodeStream returns null for data that is not a decodable image, and the user
                // sees the same failure toast as for a failed insert.
                if (bitmap == null) {
                    // Toasts go to the UI thread because this code runs on the worker thread.
                    activity.runOnUiThread(() -> {
                        ToastUtils.showShortToast("图片保存失败");
                    });
                    return;
                }

                // 3. 让系统保存图片到相册
                String savedImageUri = MediaStore.Images.Media.insertImage(
                        activity.getContentResolver(),
                        bitmap,
                        "IMG_" + System.currentTimeMillis(), // 图片名称
                        "WebView保存的图片" // 图片描述
                );

                // 关闭输入流
                inputStream.close();
                conn.disconnect();

                // 4. 通知系统刷新相册（让新图片立即显示）
                if (!TextUtils.isEmpty(savedImageUri)) {
                    // Runs only when insertImage returned a URI; the broadcast asks the media
                    // scanner to index it so gallery apps show it.
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(Uri.parse(savedImageUri));
                    activity.sendBroadcast(scanIntent);
                }

                // 5. 提示保存结果
                activity.runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(savedImageUri)) {
                        ToastUtils.showShortToast("图片保存成功");
                    } else {
                        ToastUtils.showShortToast("图片保存失败");
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(() -> {
                    // Any exception, such as a malformed URL, a network error or a timeout, shows
                    // its message in the toast.
                    ToastUtils.showShortToast("保存失败：" + e.getMessage());
                });
            }
        }).start();
    }
}
