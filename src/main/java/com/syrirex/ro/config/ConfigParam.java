package com.syrirex.ro.config;

public class ConfigParam {

    /**
     * The app's FileProvider authority (${applicationId}.provider in the manifest).
     */
    public static String getFileProvider() {
        return "cn.melreza.app.sx.provider";
    }
}
