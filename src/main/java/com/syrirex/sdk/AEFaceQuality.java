/*
 * Uses the shared QualityAssessmentUtil instance to rate face image quality. Init must succeed
 * before AEYE_FaceQuality is called, and Destory frees the resources afterwards. Each check passes
 * the face box to the util, which fills a result array; the lighting code in slot 0 and the
 * distance code in slot 2 are then mapped to one QUALITY_ constant.
 */
package com.syrirex.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;

import com.syrirex.android.util.recog.QualityAssessmentUtil;

public class AEFaceQuality {
    public static final int QUALITY_UNKNOW = -1;
    public static final int QUALITY_OK = 0; // 质量正常
    public static final int QUALITY_UNEVEN = 1; // 光照不均匀
    public static final int QUALITY_DARK = 2;   // 光线过暗
    public static final int QUALITY_BRIGHT = 3; // 光线过亮
    public static final int QUALITY_NEAR = 4;   // 人脸过近
    public static final int QUALITY_FAR = 5;   // 人脸过远
    private static AEFaceQuality mInstance = null;

    public static AEFaceQuality getInstance() {
        if (null == mInstance) {
            mInstance = new AEFaceQuality();
        }
        return mInstance;
    }

    public String AEYE_FaceQuality_GetVersion() {
        return QualityAssessmentUtil.getInstance().getVersion();
    }

    public long AEYE_FaceQuality_Init(Context context, Bundle config) {
        // Any nonzero code from the util becomes 11001, so the actual code is seen only in the log
        // line.
        long errcode = QualityAssessmentUtil.getInstance()._InitImageQAParams(false, true);
        Log.d("AEYE", "AEFaceQuality AEYE_FaceQuality_Init " + errcode);
        if (0 == errcode) {
            return 0L;
        }
        // 初始化失败
        return 11001L;
    }

    public int AEYE_FaceQuality_Destory() {
        return (int)QualityAssessmentUtil.getInstance()._DestroyImageQAParams();
    }

    public int AEYE_FaceQuality(byte[] bytes, int cw, int ch, Rect face) {
        int[] pQualityInfo = new int[8];
        // Both slots start at -1, so if the util leaves them unset the result is QUALITY_UNKNOW.
        pQualityInfo[0] = QUALITY_UNKNOW;
        pQualityInfo[2] = QUALITY_UNKNOW;
        float[] pYuvMean2 = new float[8];
        int[] RectFace = new int[6];
        // The order is left, right, top, bottom, not the Rect order of left, top, right, bottom.
        RectFace[0] = face.left;
        RectFace[1] = face.right;
        RectFace[2] = face.top;
        RectFace[3] = face.bottom;
        RectFace[4] = 30;
        RectFace[5] = 30;
        QualityAssessmentUtil.getInstance()._ImageQAProcessAfterDet(bytes, cw, ch, pQualityInfo, RectFace,
                pYuvMean2, true, true, true);

        // Lighting is checked before distance: slot 0 = 2 with slot 2 = 1 returns QUALITY_DARK,
        // not QUALITY_NEAR.
        if (pQualityInfo[0] == 0 && pQualityInfo[2] == 0) {
            // 全通过
            return QUALITY_OK;
        } else if (pQualityInfo[0] == 1) {
            return QUALITY_UNEVEN;
        } else if (pQualityInfo[0] == 2) {
            return QUALITY_DARK;
        } else if (pQualityInfo[0] == 3) {
            return QUALITY_BRIGHT;
        } else if (pQualityInfo[2] == 1) {
            return QUALITY_NEAR;
        } else if (pQualityInfo[2] == 2) {
            return QUALITY_FAR;
        } else {
            return QUALITY_UNKNOW;
        }
    }


}
