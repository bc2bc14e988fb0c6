// Stand-in for GalleryFinal (cn.finalteam.galleryfinal): a transparent screen without layout that
// opens the system camera or gallery and hands the resulting file back to GalleryFinal.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class GalleryFinalActivity extends Activity {
    static final String EXTRA_CAMERA_PATH = "camera_path";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        String cameraPath = getIntent().getStringExtra(EXTRA_CAMERA_PATH);
        if (cameraPath != null) {
            File file = new File(cameraPath);
            Uri uri;
            try {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            } catch (IllegalArgumentException e) {
                uri = Uri.fromFile(file);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (!launch(intent, REQUEST_CAMERA)) {
                finishWith(null, "无法打开相机");
            }
            return;
        }
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        Intent getContent = new Intent(Intent.ACTION_GET_CONTENT);
        getContent.setType("image/*");
        getContent.addCategory(Intent.CATEGORY_OPENABLE);
        if (!launch(pick, REQUEST_GALLERY) && !launch(getContent, REQUEST_GALLERY)) {
            finishWith(null, "无法打开相册");
        }
    }

    private boolean launch(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            finishWith(null, "已取消");
        } else if (requestCode == REQUEST_CAMERA) {
            File file = new File(getIntent().getStringExtra(EXTRA_CAMERA_PATH));
            finishWith(file.length() > 0 ? file.getAbsolutePath() : null, "拍照失败");
        } else {
            finishWith(data == null ? null : copyToFile(data.getData()), "图片读取失败");
        }
    }

    /**
     * A picked image is copied into the app's cache, so the caller gets a readable file path.
     */
    private String copyToFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Unlike GalleryFinal, which returns the media store's own file path, a picked content uri
        // yields the path of this private copy, and this class never removes earlier copies.
        File dir = new File(getCacheDir(), "galleryfinal");
        dir.mkdirs();
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        } catch (Exception e) {
            return null;
        }
        return out.getAbsolutePath();
    }

    private void finishWith(String path, String errorMsg) {
        GalleryFinal.deliver(path, errorMsg);
        finish();
    }
}
