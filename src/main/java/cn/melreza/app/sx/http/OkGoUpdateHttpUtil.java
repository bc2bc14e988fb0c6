/*
 * Bridges the update library's HttpManager to MyHttpUtil: the URL is cut to a path, the string
 * params become a JSON body, and the outcome goes to the library's callback.
 */
package cn.melreza.app.sx.http;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.ApiConfig;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.vector.update_app.HttpManager;

import java.util.Map;

/**
 * Update check through MyHttpUtil: the envelope's data text goes to onResponse.
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        // MyHttpUtil takes a path, so the base URL prefix is stripped; BASE_SERVICE_URL followed
        // by /x becomes /x. Any other URL passes unchanged.
        String path = url.startsWith(ApiConfig.BASE_SERVICE_URL) ? url.substring(ApiConfig.BASE_SERVICE_URL.length()) : url;
        JSONObject jsonObject = new JSONObject();
        jsonObject.putAll(params);
        MyHttpUtil.httpPost(path, jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                callBack.onResponse(result.getData());
            }

            @Override
            public void onError(Result result, String msg) {
                callBack.onError(msg);
            }
        });
    }
}
