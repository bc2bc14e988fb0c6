// Stand-in for the face SDK: face tools without a model. A non-uniform picture holds one face in its centre.
package com.syrirex.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

public class AEFaceTools {

    private static AEFaceTools mInstance;

    public static synchronized AEFaceTools getInstance() {
        if (mInstance == null) {
            mInstance = new AEFaceTools();
        }
        return mInstance;
    }

    public static boolean is240Photo() {
        return false;
    }

    /**
     * null for an empty or uniform picture (luminance spread below 24 on a 32x32 grid), else one
     * centred square of 0.6 of the shorter side.
     */
    public Rect[] AEYE_FaceDetect(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int min = 255, max = 0;
        for (int i = 0; i < 32; i++) {
            for (int j = 0; j < 32; j++) {
                int l = luma(bitmap.getPixel(i * w / 32, j * h / 32));
                min = Math.min(min, l);
                max = Math.max(max, l);
            }
        }
        if (max - min < 24) return null;
        int half = Math.min(w, h) * 3 / 10;
        return new Rect[]{new Rect(w / 2 - half, h / 2 - half, w / 2 + half, h / 2 + half)};
    }

    /** The face with a margin of half its size, kept inside the picture. */
    public Bitmap AEYE_CutCoverPic(Bitmap bitmap, Rect face) {
        Rect r = new Rect(face);
        r.inset(-face.width() / 2, -face.height() / 2);
        return crop(bitmap, r);
    }

    /** The face scaled to 240x240. */
    public Bitmap AEYE_CutAlivePic(Bitmap bitmap, Rect face) {
        return Bitmap.createScaledBitmap(crop(bitmap, face), 240, 240, true);
    }

    private static Bitmap crop(Bitmap bitmap, Rect r) {
        Rect c = new Rect(r);
        c.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, c.left, c.top, c.width(), c.height());
    }

    static int luma(int argb) {
        return (Color.red(argb) * 299 + Color.green(argb) * 587 + Color.blue(argb) * 114) / 1000;
    }
}
