/*
 * Holds the code, message and data text parsed from one server reply; MyHttpUtil builds it and
 * treats code 0 as success.
 */
package com.dorleren.baseandroiddevlibrary.http;

/**
 * 服务器返回：{"code":0,"message":"…","success":true,"data":…}
 */
public class Result {
    private int code;
    private String message;
    private String data;

    public Result(int code, String message, String data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * data 的 json 文本，字符串时为其值，没有时为 null
     */
    public String getData() {
        return data;
    }
}
