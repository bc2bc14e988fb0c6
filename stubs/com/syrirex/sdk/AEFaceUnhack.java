// Stand-in for the face SDK: anti-spoof scoring without a model. The score is the luminance contrast.
package com.syrirex.sdk;

import android.content.Context;
import android.os.Bundle;

public class AEFaceUnhack {

    private static AEFaceUnhack mInstance;

    public static synchronized AEFaceUnhack getInstance() {
        if (mInstance == null) {
            mInstance = new AEFaceUnhack();
        }
        return mInstance;
    }

    public void AEYE_AliveUnhack_Init(Context context, Bundle config) {
    }

    public void AEYE_AliveUnhack_Destory() {
    }

    /**
     * Standard deviation of the luminance over the first w*h pixels, divided by 50 and capped at 1:
     * 0 for a uniform or empty picture.
     */
    public float AEYE_AliveUnhack_Detect(int[] argb, int w, int h) {
        int n = argb == null ? 0 : Math.min(argb.length, w * h);
        if (n == 0) return 0f;
        double sum = 0, sq = 0;
        for (int i = 0; i < n; i++) {
            int l = AEFaceTools.luma(argb[i]);
            sum += l;
            sq += l * l;
        }
        double mean = sum / n;
        return (float) Math.min(1, Math.sqrt(Math.max(0, sq / n - mean * mean)) / 50);
    }
}
