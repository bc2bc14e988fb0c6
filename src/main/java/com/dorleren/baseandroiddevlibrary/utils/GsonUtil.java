/*
 * Wraps one shared Gson instance for parsing JSON into single objects and lists.
 */
package com.dorleren.baseandroiddevlibrary.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * json 数组转 List，json 为空时返回 null
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        List<T> list = new ArrayList<>();
        // Each element is parsed with the class token because List<T> loses T at runtime. A JSON
        // text that is not an array makes getAsJsonArray throw IllegalStateException.
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }

    /**
     * Same as jsonToList, including null for null or empty input.
     */
    public static <T> List<T> getDataList(String json, Class<T> cls) {
        return jsonToList(json, cls);
    }
}
