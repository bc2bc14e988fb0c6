/*
 * Adds two fields to an outgoing request's JSON: the fixed platform tag and this app's version
 * name, which is empty when it cannot be read.
 */
package com.dorleren.baseandroiddevlibrary.utils;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.BaseAppliciation;

/**
 * 添加客户端的公共参数
 */
public class OtherParmsUtil {
    public void setOtherParam(JSONObject params) {
        params.put("systemType", "ANDROID");
        params.put("appVersion", PackageUtil.getAppVersionName(BaseAppliciation.getAppliciationContext()));
    }
}
