/*
 * Formats epoch milliseconds as date-time or date-only text in the device's default time zone,
 * building a new formatter on every call. A null millis throws when it is unboxed.
 */
package com.dorleren.baseandroiddevlibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {
    //毫秒转 yyyy-MM-dd HH:mm:ss
    public static String transferLongToDate(Long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    //毫秒转 yyyy-MM-dd
    public static String transferLongToDateYM(Long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
