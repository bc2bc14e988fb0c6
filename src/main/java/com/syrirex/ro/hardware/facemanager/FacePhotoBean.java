/*
 * Plain carrier with getter and setter pairs and no logic. Setters store the given lists as they
 * are, without copying or checking, so the receiver shares them with whoever filled the bean.
 * Unset lists stay null and containFace stays false, which matches the registration tag where
 * every data field is null.
 */
package com.syrirex.ro.hardware.facemanager;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Result of FacePhotoActivity: code 101 = auto capture (photoBase64), 102 = manual photo (photoUrl
 * holds the file path) or the special registration tag (all data null).
 */
public class FacePhotoBean {

    /**
     * Which path produced the result, as listed in the class comment. Receivers read photoBase64
     * or photoUrl according to it.
     */
    private int code;
    private List<String> photoBase64;
    private List<String> photoUrl;
    private List<Bitmap> faces;
    private List<Bitmap> bitmaps;
    private boolean containFace;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<String> getPhotoBase64() {
        return photoBase64;
    }

    public void setPhotoBase64(List<String> photoBase64) {
        this.photoBase64 = photoBase64;
    }

    public List<String> getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(List<String> photoUrl) {
        this.photoUrl = photoUrl;
    }

    public List<Bitmap> getFaces() {
        return faces;
    }

    public void setFaces(List<Bitmap> faces) {
        this.faces = faces;
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public boolean isContainFace() {
        return containFace;
    }

    public void setContainFace(boolean containFace) {
        this.containFace = containFace;
    }
}
