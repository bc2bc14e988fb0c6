/*
 * Starts the camera or the system file picker for a result, and turns the Intent that a picker
 * returns into a file system path. The camera writes to a file in the app's external cache, and
 * that file's URI is returned to the caller so the photo can be read from that location. Picker
 * results are resolved by the kind of URI: media and download documents, plain content URIs
 * through a content resolver query of the data column, and file URIs directly. Both path constants
 * are computed when the class loads, so the application held by Utils must already be available by
 * then.
 */
package com.syrirex.ro.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

public class TakePhotoUtils {

    /**
     * Request code that both takePhoto overloads pass to startActivityForResult, so the caller's
     * result handling cannot tell the two apart by code.
     */
    public static final int TAKE_PHOTO = 16;//拍照
    public static final int CHOOSE_FILE = 17;//选文件

    //照相的照片路径
    public static final String PHOTO_PATH = Utils.getApp().getExternalCacheDir() + File.separator + "manual_original_photo.jpg";
    /**
     * Directory for named photos; it ends with a separator so a name can be appended directly.
     */
    private static final String CACHE_PHOTO_DIR = Utils.getApp().getExternalCacheDir() + File.separator + "photos" + File.separator;

    /**
     * 跳转至相机拍照
     */
    public static Uri takePhoto(Activity activity) {
        Uri imageUri = null;
        try {
            // Every call reuses this one path, so a new capture replaces the previous photo.
            File file = new File(PHOTO_PATH);//创建File对象，用于存储拍照的图片
            FileUtils.createFileByDeleteOldFile(file);

            // The caller must keep the returned URI to find the photo. It stays null if preparing
            // the file or building the URI throws, but a failure to start the camera still returns
            // it.
            imageUri = UriUtils.file2Uri(file);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//指定图片输出地址
            activity.startActivityForResult(intent, TAKE_PHOTO);//启动照相Activity
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageUri;
    }

    /**
     * 跳转至相机拍照
     */
    public static Uri takePhoto(Activity activity, String name) {
        Uri imageUri = null;
        try {
            // The name is appended as given, so it must carry its own extension; for example
            // front.jpg gives photos/front.jpg under the cache directory.
            File file = new File(CACHE_PHOTO_DIR + name);//创建File对象，用于存储拍照的图片
            FileUtils.createFileByDeleteOldFile(file);

            imageUri = UriUtils.file2Uri(file);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//指定图片输出地址
            activity.startActivityForResult(intent, TAKE_PHOTO);//启动照相Activity
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageUri;
    }

    /**
     * 打开相册
     */
    public static void openAlbum(Activity activity, int requestCode) {
        gotoSelectFile(activity, requestCode, new String[]{"image/*"});
    }

    /**
     * 从系统选择文件
     *
     * @param accept   支持的MIME类型
     */
    public static void gotoSelectFile(Activity activity, int requestCode, String[] accept) {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // A null or empty array, or a single blank entry, opens every type; one entry is used
            // as the type; several are joined with a bar as the type and also passed as the MIME
            // type list.
            if (accept == null || accept.length == 0) {
                intent.setType("*/*");
            } else if (accept.length == 1) {
                if (TextUtils.isEmpty(accept[0])) {
                    intent.setType("*/*");
                } else {
                    intent.setType(accept[0]);
                }
            } else {
                intent.setType(getAcceptType(accept));
                intent.putExtra(Intent.EXTRA_MIME_TYPES, accept);
            }
            // Multiple selection is always allowed, but handleCameraAlbum reads only the first
            // chosen item.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);// 允许多选
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getAcceptType(String[] accept) {
        String acceptType = "";
        for (int i = 0; i < accept.length; i++) {
            acceptType += accept[i];
            if (i < accept.length - 1) {
                acceptType += "|";
            }
        }
        return acceptType;
    }

    /**
     * Entry point for picker results; every call takes the document-aware path, whatever the
     * platform version.
     */
    public static String handleCameraAlbum(Intent data) {
        return handleImageOnKitKat(data);
    }

    /**
     * 获取4.4或4.4以上用户选择的照片路径
     */
    private static String handleImageOnKitKat(Intent data) {
        String imagePath = null;
        // data must be non-null. A multiple selection carries its images as clip data; the first
        // one is used.
        Uri uri = data.getData();
        if (uri == null && data.getClipData() != null) uri = data.getClipData().getItemAt(0).getUri();
        if (DocumentsContract.isDocumentUri(Utils.getApp(), uri)) {
            // 如果是document类型的uri,则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document id has the form type:number, for example image:42, so index 1
                // is 42 and the selection becomes _id=42 against external images.
                String id = docId.split(":")[1];// 解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Numeric download ids are looked up in the public downloads. Current versions
                // prefix the id: "raw:" carries the file's path, other forms are queried as they are.
                Uri contentUri = TextUtils.isDigitsOnly(docId) ? ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId)) : uri;
                imagePath = docId.startsWith("raw:") ? docId.substring(4) : getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是content类型的uri,则使用普通方式处理
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // 如果是file类型的uri,直接获取图片路径即可
            imagePath = uri.getPath();
        }
        // Document URIs from any other authority, and URIs whose scheme is neither content nor
        // file, return null.
        return imagePath;
    }

    /**
     * 获取4.4以下用户选择的照片路径
     */
    private static String handleImageBeforeKitkat(Intent data) {
        // Queries the intent's URI directly, with no handling of document ids.
        Uri uri = data.getData();
        return getImagePath(uri, null);
    }

    /**
     * 获取图片路径
     */
    public static String getImagePath(Uri uri, String selection) {
        String path = null;
        // 通过Uri和selection获取图片真实路径
        Cursor cursor = Utils.getApp().getContentResolver().query(uri, null, selection, null, null);
        // Only the first row is read; with a null cursor or no rows the result stays null, and the
        // cursor is closed after the read.
        if (cursor != null) {
            // A provider without the file path column gives no path.
            if (cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
