// Stand-in for the face SDK: collects the pictures of one recognition run.
package com.syrirex.face.uitls;

import android.graphics.Bitmap;

import com.syrirex.android.data.AEFaceInfo;
import com.syrirex.android.uitls.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureManagerUtils {

    private static final PictureManager mManager = new PictureManager();

    public static PictureManager getPictureManager() {
        return mManager;
    }

    public static class PictureManager {
        private final List<Bitmap> mFaces = new ArrayList<>();
        private final List<Bitmap> mAlives = new ArrayList<>();

        public synchronized void addAliveImage(Bitmap bitmap) {
            if (bitmap != null) mAlives.add(bitmap);
        }

        /** Keeps the face picture, or the whole frame when no face was cut. */
        public synchronized void addOnePictureInfo(AEFaceInfo info, int index) {
            mFaces.add(info.faceBitmap != null ? info.faceBitmap
                    : BitmapUtils.rawByteArray2RGBABitmap2(info.imgByteA, info.imgWidth, info.imgHeight, info.direction));
        }

        public synchronized void resetPictureManager() {
            mFaces.clear();
            mAlives.clear();
        }

        public synchronized List<Bitmap> getFaces() {
            return new ArrayList<>(mFaces);
        }

        public synchronized List<Bitmap> getAlives() {
            return new ArrayList<>(mAlives);
        }
    }
}
