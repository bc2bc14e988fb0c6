// Stand-in for the face SDK: bitmap helpers (NV21 frames, Base64 JPEG, pixel arrays).
package com.syrirex.android.uitls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /** An NV21 frame as an ARGB bitmap, turned by direction degrees. */
    public static Bitmap rawByteArray2RGBABitmap2(byte[] data, int w, int h, int direction) {
        int[] px = new int[w * h];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int y = data[j * w + i] & 0xff;
                int uv = w * h + (j >> 1) * w + (i & ~1);
                int v = (data[uv] & 0xff) - 128, u = (data[uv + 1] & 0xff) - 128;
                px[j * w + i] = Color.rgb(clamp(y + 1.402f * v), clamp(y - 0.344f * u - 0.714f * v), clamp(y + 1.772f * u));
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
        if (direction % 360 == 0) return bitmap;
        Matrix m = new Matrix();
        m.setRotate(direction);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
    }

    public static Bitmap AEYE_Base64Decode(String base64) {
        if (TextUtils.isEmpty(base64)) return null;
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static String AEYE_Base64Encode(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static int[] getBitmapData(Bitmap bitmap) {
        if (bitmap == null) return new int[0];
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return px;
    }

    private static int clamp(float c) {
        return Math.max(0, Math.min(255, Math.round(c)));
    }
}
