package com.syrirex.ro.hardware.facemanager;

/**
 * Options of FacePhotoActivity. Only the listener is set; the options keep the screen's defaults
 * (liveness on, auto and manual capture offered, back camera, default manual button).
 */
public class FacePhotoControl {

    private static FacePhotoControl mInstance;
    private FacePhotoListener mPhotoListener;

    public static synchronized FacePhotoControl getInstance() {
        if (mInstance == null) {
            mInstance = new FacePhotoControl();
        }
        return mInstance;
    }

    public boolean isAlive() {
        return true;
    }

    public boolean isCheckFace() {
        return false;
    }

    public boolean isAutoOnly() {
        return false;
    }

    public boolean isManualOnly() {
        return false;
    }

    public boolean isCreate() {
        return false;
    }

    public boolean isFrontCamera() {
        return false;
    }

    public String getManualBtnContent() {
        return null;
    }

    public FacePhotoListener getPhotoListener() {
        return mPhotoListener;
    }

    public void setPhotoListener(FacePhotoListener photoListener) {
        mPhotoListener = photoListener;
    }
}
