/*
 * Parses JSON into an instance of the given class, using a default Gson built on each call.
 */
package com.syrirex.ro.utils;

import com.google.gson.Gson;

public class GsonUtils {

    public static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
