// Stand-in for GalleryFinal (cn.finalteam.galleryfinal): camera and single pick go through the
// system camera and gallery (GalleryFinalActivity receives their result); crop cuts the centre square
// of the image into a new file. Results come back as real file paths.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GalleryFinal {
    private static CoreConfig sCoreConfig;
    private static OnHanlderResultCallback sCallback;
    private static int sRequestCode;

    public static void init(CoreConfig coreConfig) {
        sCoreConfig = coreConfig;
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        if (sCoreConfig == null) {
            callback.onHanlderFailure(requestCode, "GalleryFinal未初始化");
            return;
        }
        File folder = sCoreConfig.getTakePhotoFolder();
        if (folder == null || !(folder.isDirectory() || folder.mkdirs()) || !folder.canWrite()) {
            folder = sCoreConfig.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (folder == null) {
            folder = sCoreConfig.getContext().getFilesDir();
        }
        File photo = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        start(requestCode, callback, photo.getAbsolutePath());
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        if (sCoreConfig == null) {
            callback.onHanlderFailure(requestCode, "GalleryFinal未初始化");
            return;
        }
        start(requestCode, callback, null);
    }

    /**
     * In this stub cropping runs at once on the calling thread, with no screen, unlike
     * GalleryFinal, which opens its crop screen for the user. The centred square is cut out (a
     * 400×300 image gives a 300×300 cut at x 50, y 0), or the whole image is saved again when
     * square crop is off. The result is written as a JPEG beside the source.
     */
    public static void openCrop(int requestCode, FunctionConfig config, String photoPath, OnHanlderResultCallback callback) {
        Bitmap source = BitmapFactory.decodeFile(photoPath);
        if (source == null) {
            callback.onHanlderFailure(requestCode, "图片读取失败");
            return;
        }
        Bitmap cropped = source;
        if (config == null || config.isCropSquare()) {
            int size = Math.min(source.getWidth(), source.getHeight());
            cropped = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        }
        File out = new File(new File(photoPath).getParentFile(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            callback.onHanlderFailure(requestCode, "图片裁剪失败");
            return;
        }
        success(requestCode, callback, out.getAbsolutePath());
    }

    private static void start(int requestCode, OnHanlderResultCallback callback, String cameraPath) {
        sRequestCode = requestCode;
        sCallback = callback;
        Context context = sCoreConfig.getContext();
        Intent intent = new Intent(context, GalleryFinalActivity.class);
        intent.putExtra(GalleryFinalActivity.EXTRA_CAMERA_PATH, cameraPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Called by GalleryFinalActivity once: a file path on success, null with a message on failure.
     */
    static void deliver(String path, String errorMsg) {
        OnHanlderResultCallback callback = sCallback;
        sCallback = null;
        if (callback == null) {
            return;
        }
        if (path != null) {
            success(sRequestCode, callback, path);
        } else {
            callback.onHanlderFailure(sRequestCode, errorMsg);
        }
    }

    private static void success(int requestCode, OnHanlderResultCallback callback, String path) {
        List<PhotoInfo> list = new ArrayList<>();
        list.add(new PhotoInfo(path));
        callback.onHanlderSuccess(requestCode, list);
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
