// Stand-in for the face SDK: face detection without a model (see AEFaceTools).
package com.syrirex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;

public class AEFaceDetect {

    private static AEFaceDetect mInstance;

    public static synchronized AEFaceDetect getInstance() {
        if (mInstance == null) {
            mInstance = new AEFaceDetect();
        }
        return mInstance;
    }

    public void AEYE_FaceDetect_Init(Context context, Bundle config) {
    }

    public Rect[] AEYE_FaceDetect(Bitmap bitmap) {
        return AEFaceTools.getInstance().AEYE_FaceDetect(bitmap);
    }
}
