/*
 * Builds the text to be signed from request parameters. Copying into a TreeMap sorts the keys by
 * natural string order, null or empty values are skipped, and the secret is appended last.
 */
package com.dorleren.baseandroiddevlibrary.utils.sm;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.TreeMap;

public class SignUtil {
    /**
     * 待签名文本：参数按 key 升序，非空的 key=value 用 & 连接，最后加 &key=密钥
     */
    public static String getSignText(JSONObject params, String key) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            Object value = entry.getValue();
            // For {b:"2", a:"1", c:""} with key k, the result is a=1&b=2&key=k.
            if (value == null || value.toString().isEmpty()) {
                continue;
            }
            builder.append(entry.getKey()).append('=').append(value).append('&');
        }
        return builder.append("key=").append(key).toString();
    }
}
