/*
 * A lazily created singleton over one private preferences file, which is opened through the shared
 * Application on every call. Only string writes can choose commit, which blocks until the value is
 * stored, over apply, which writes in the background. Every other type always uses apply.
 */
package com.syrirex.ro.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private static final String SP_NAME = "spUtils";
    private static SPUtils mInstance;

    public static synchronized SPUtils getInstance() {
        if (mInstance == null) {
            mInstance = new SPUtils();
        }
        return mInstance;
    }

    private SharedPreferences sp() {
        // Android caches preferences by file name, so fetching them on each call returns the same
        // instance and stays cheap.
        return Utils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String value, boolean isCommit) {
        SharedPreferences.Editor editor = sp().edit().putString(key, value);
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public void put(String key, float value) {
        sp().edit().putFloat(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string, never null, so callers cannot tell an unset
        // value from a blank one.
        return sp().getString(key, "");
    }

    public float getFloat(String key, float defValue) {
        return sp().getFloat(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }
}
