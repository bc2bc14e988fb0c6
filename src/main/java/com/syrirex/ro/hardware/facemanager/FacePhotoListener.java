/*
 * Receives the result, a cancel, or a failure from the face photo flow.
 */
package com.syrirex.ro.hardware.facemanager;

public interface FacePhotoListener {

    void photoData(FacePhotoBean bean);

    void photoCancel();

    void photoError(Throwable e);
}
