/*
 * Single-field holder for traceUrl, with a plain getter and setter.
 */
package cn.melreza.app.sx.model;

/**
 * 获取服务器trace使用的唯一标识
 */
public class TraceBean {


    private String traceUrl;


    public String getTraceUrl() {
        return traceUrl;
    }

    public void setTraceUrl(String traceUrl) {
        this.traceUrl = traceUrl;
    }
}
