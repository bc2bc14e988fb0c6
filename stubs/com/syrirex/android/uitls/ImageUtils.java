// Stand-in for the face SDK: face-rect helpers for the 240 crop.
package com.syrirex.android.uitls;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class ImageUtils {

    /** The face with a margin of half its size, kept inside w x h; the picture never needs turning. */
    public static Rect resize(Rect rect, int w, int h, boolean[] needRotateOut) {
        Rect r = new Rect(rect);
        r.inset(-rect.width() / 2, -rect.height() / 2);
        r.intersect(0, 0, w, h);
        if (needRotateOut != null && needRotateOut.length > 0) needRotateOut[0] = false;
        return r;
    }

    /** imgRect relative to the crop preFaceRect. */
    public static Rect getFaceRect(Rect imgRect, Rect preFaceRect) {
        Rect r = new Rect(imgRect);
        r.offset(-preFaceRect.left, -preFaceRect.top);
        return r;
    }

    public static Bitmap enlarge(Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 2, bitmap.getHeight() * 2, true);
    }
}
