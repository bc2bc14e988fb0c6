// Stand-in for the face SDK: the recogniser's settings and start. AEYE_BeginRecog opens RecognizeActivity.
package com.syrirex.face;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrirex.face.uitls.PictureManagerUtils;
import com.syrirex.face.view.RecognizeActivity;

public class AEFacePack {

    private static AEFacePack mInstance;
    private AEFaceInterface mListener;
    private Bundle mParams = new Bundle();

    public static synchronized AEFacePack getInstance() {
        if (mInstance == null) {
            mInstance = new AEFacePack();
        }
        return mInstance;
    }

    public void AEYE_Init(Context context) {
    }

    public void AEYE_Destory(Context context) {
        mListener = null;
        PictureManagerUtils.getPictureManager().resetPictureManager();
    }

    public void AEYE_SetListener(AEFaceInterface listener) {
        mListener = listener;
    }

    public AEFaceInterface getListener() {
        return mListener;
    }

    public void AEYE_SetParameter(Bundle bundle) {
        mParams = new Bundle(bundle);
    }

    public Bundle getParameter() {
        return mParams;
    }

    public void AEYE_BeginRecog(Context context) {
        Intent intent = new Intent(context, RecognizeActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public int getPictureNumber() {
        return 1;
    }

    public boolean isModelAllSide() {
        return false;
    }

    public boolean isAliveOff() {
        return mParams.getInt("AliveSwitch", 1) == 0 || getAliveMotions() == 0;
    }

    public int[] getAlivePose() {
        return new int[]{2, 3, 4, 5, 6};
    }

    public int getAliveMotions() {
        return mParams.getInt("AliveMotionNum", 0);
    }

    public int getAliveFirstMotion() {
        return 0;
    }

    public boolean isUseGlobalTime() {
        return true;
    }

    /** Seconds until a run without a result fails. */
    public int getMotionTime() {
        return mParams.getInt("ModelOverTime", 10);
    }

    public boolean isCaptureStraight() {
        return true;
    }
}
