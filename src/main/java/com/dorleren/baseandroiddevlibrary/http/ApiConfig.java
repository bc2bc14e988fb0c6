/*
 * Holds the server base URL that request paths are appended to.
 */
package com.dorleren.baseandroiddevlibrary.http;

public class ApiConfig {
    //服务地址，末尾不带"/"
    public static String BASE_SERVICE_URL = "";

    public static void init(String serverUrl, boolean debugServer) {
        // Strips a single trailing slash, so paths passed to httpPost should start with "/".
        BASE_SERVICE_URL = serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
    }
}
