// Stand-in for the face SDK: one camera frame (NV21) with its face.
package com.syrirex.android.data;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.syrirex.android.uitls.BitmapUtils;
import com.syrirex.sdk.AEFaceTools;

public class AEFaceInfo {

    public byte[] imgByteA;
    public int imgWidth;
    public int imgHeight;
    public int direction;
    public Rect imgRect;
    public Rect faceRect;
    public Bitmap faceBitmap;
    public boolean isAlive;

    /** Fills faceRect and faceBitmap from the frame. */
    public void cutFaceImage() {
        Bitmap bitmap = BitmapUtils.rawByteArray2RGBABitmap2(imgByteA, imgWidth, imgHeight, direction);
        Rect[] faces = AEFaceTools.getInstance().AEYE_FaceDetect(bitmap);
        if (faces != null) {
            faceRect = faces[0];
            faceBitmap = AEFaceTools.getInstance().AEYE_CutCoverPic(bitmap, faceRect);
        }
    }
}
