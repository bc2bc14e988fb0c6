package com.syrirex.ro.hardware.facemanager;

import com.syrirex.ro.utils.Utils;

import java.io.File;

public class FacePhotoParam {

    /**
     * Where the face cut from a manual photo is saved.
     */
    public static String getManualPhotoPath() {
        return Utils.getApp().getExternalCacheDir() + File.separator + "manual_face_photo.jpg";
    }
}
