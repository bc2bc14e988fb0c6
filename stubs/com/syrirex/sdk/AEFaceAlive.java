// Stand-in for the face SDK: liveness without a model. A run passes once enough frames in a row hold a face.
package com.syrirex.sdk;

import com.syrirex.android.data.AEFaceInfo;

public class AEFaceAlive {

    public static boolean ZHEDANG_FILTER = false;
    public static boolean ZHENGLIAN_FILTER = false;

    private static AEFaceAlive mInstance;
    private AEFaceAliveListener mListener;
    private int mCount;

    public static synchronized AEFaceAlive getInstance() {
        if (mInstance == null) {
            mInstance = new AEFaceAlive();
        }
        return mInstance;
    }

    public synchronized void AEYE_Alive_setAliveListenerVIS(AEFaceAliveListener listener) {
        mListener = listener;
        mCount = 0;
    }

    /**
     * Feeds one frame (null when it holds no face); returns true once the run has finished.
     * pos is the face centre's horizontal offset from the frame centre, -0.5..0.5.
     */
    public synchronized boolean AEYE_Alive_Frame(AEFaceInfo info, int needFrames) {
        if (mListener == null) return false;
        double pos = info == null ? 0 : info.imgRect.exactCenterX() / info.imgWidth - 0.5;
        // The frontal filter only counts faces near the centre.
        if (info == null || (ZHENGLIAN_FILTER && Math.abs(pos) > 0.15)) {
            mCount = 0;
            return false;
        }
        mListener.onAliveFrame(0, pos, info);
        if (++mCount < needFrames) return false;
        mCount = 0;
        mListener.onAliveFinish(0, info);
        return true;
    }
}
