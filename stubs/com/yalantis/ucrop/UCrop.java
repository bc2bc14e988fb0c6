// Stand-in for uCrop (com.yalantis.ucrop): start() cuts the centre square of the source image into
// the destination uri and answers the fragment as PictureSelector reads a crop result
// (extra "com.yalantis.ucrop.OutputUri"). There is no crop screen, so the display options and the
// image engine have nothing to act on.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UCrop {
    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = "com.yalantis.ucrop.ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = "com.yalantis.ucrop.ImageHeight";
    public static final String EXTRA_OUTPUT_CROP_ASPECT_RATIO = "com.yalantis.ucrop.CropAspectRatio";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private final Uri mSource;
    private final Uri mDestination;

    private UCrop(Uri source, Uri destination) {
        mSource = source;
        mDestination = destination;
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        return this;
    }

    public void setImageEngine(UCropImageEngine engine) {
    }

    /**
     * uCrop opens its crop screen for a result; here the crop runs at once on the calling thread,
     * and the result is posted to the main looper, so it reaches the fragment after start returns.
     */
    public void start(Context context, final Fragment fragment, final int requestCode) {
        final Intent data = new Intent();
        int resultCode = Activity.RESULT_OK;
        try {
            int size = cropSquare(context);
            data.putExtra(EXTRA_OUTPUT_URI, mDestination);
            data.putExtra(EXTRA_OUTPUT_IMAGE_WIDTH, size);
            data.putExtra(EXTRA_OUTPUT_IMAGE_HEIGHT, size);
            data.putExtra(EXTRA_OUTPUT_CROP_ASPECT_RATIO, 1f);
        } catch (IOException e) {
            resultCode = RESULT_ERROR;
            data.putExtra(EXTRA_ERROR, e);
        }
        final int code = resultCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fragment.onActivityResult(requestCode, code, data);
            }
        });
    }

    private int cropSquare(Context context) throws IOException {
        Bitmap source;
        try (InputStream in = context.getContentResolver().openInputStream(mSource)) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) {
            throw new IOException("图片读取失败");
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        // The centred square is fixed, where uCrop lets the user move and size the frame.
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        try (OutputStream out = context.getContentResolver().openOutputStream(mDestination)) {
            if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("图片裁剪失败");
            }
        }
        return size;
    }

    public static class Options {

        public void setHideBottomControls(boolean hide) {
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
        }

        public void setCircleDimmedLayer(boolean circle) {
        }

        public void isCropDragSmoothToCenter(boolean smooth) {
        }

        public void isForbidSkipMultipleCrop(boolean forbid) {
        }

        public void setMaxScaleMultiplier(float multiplier) {
        }

        public void setStatusBarColor(int color) {
        }

        public void setToolbarColor(int color) {
        }

        public void setToolbarWidgetColor(int color) {
        }
    }
}
