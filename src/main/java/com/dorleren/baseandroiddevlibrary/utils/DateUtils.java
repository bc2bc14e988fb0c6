/*
 * Converts between strings and dates, using the "yyyy-MM-dd" pattern when no format is given.
 */
package com.dorleren.baseandroiddevlibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具类
 */
public class DateUtils {
    /**
     * 解析服务器返回的时间
     * @param time 服务器返回的时间
     * @param format 时间格式
     */
    public static Date parseServerTime(String time, String format) {
        if (format == null || format.isEmpty())
            format = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINESE);
        // Input is read as GMT+8 whatever the device zone, so midnight in the string is 16:00 UTC
        // of the previous day.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Date t = null;
        try {
            // An unparsable string prints a stack trace and yields null.
            t = sdf.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static String getDateToString(long time, String format) {
        if (format == null || format.isEmpty())
            format = "yyyy-MM-dd";
        Date d = new Date(time);
        // Uses the device's default zone and locale, unlike parsing.
        SimpleDateFormat sf = new SimpleDateFormat(format);
        return sf.format(d);
    }
}
