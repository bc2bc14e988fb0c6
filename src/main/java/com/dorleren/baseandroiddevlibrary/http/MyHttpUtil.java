/*
 * Sends JSON POST requests to the configured server on a pool of daemon threads and hands each
 * outcome back on the main thread. httpPost gathers the URL, body and token on the calling thread.
 * post does the blocking HTTP work and reduces the reply to a Result or null. deliver turns that
 * into one onSuccess or onError call and broadcasts the token-expiry and other-device-login codes
 * through EventBus. The timeouts are static and shared, so init only affects requests opened after
 * it.
 */
package com.dorleren.baseandroiddevlibrary.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.BaseAppliciation;
import com.dorleren.baseandroiddevlibrary.R;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyHttpUtil {
    //与服务端约定：token 过期或无效
    private static final int CODE_TOKEN_TIME_OUT = 1001;
    //与服务端约定：账号在其他设备登录
    private static final int CODE_OTHER_DEVICE_LOGIN = 1002;

    /**
     * Milliseconds; init narrows its long arguments to int.
     */
    private static int mConnectTimeout = 30000;
    private static int mReadTimeout = 30000;
    /**
     * Threads are created on demand and reused when idle, so each request runs off the caller's
     * thread with no fixed limit.
     */
    private static final ExecutorService mExecutor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "MyHttpUtil");
        thread.setDaemon(true);
        return thread;
    });

    public static void init(long connectTimeout, long readTimeout) {
        mConnectTimeout = (int) connectTimeout;
        mReadTimeout = (int) readTimeout;
    }

    /**
     * POST json 到 BASE_SERVICE_URL + path，回调在主线程，且只回调一次
     */
    public static void httpPost(String path, JSONObject params, ResultCallback callback) {
        final String url = ApiConfig.BASE_SERVICE_URL + path;
        final String body = params == null ? "{}" : params.toJSONString();
        String token = Hawk.get("HNYBACCESSTOKEN", "");
        // The token is read before the hop to the worker, so the request carries the value stored
        // at call time; a missing token is sent as an empty header.
        final String accessToken = token == null ? "" : token;
        mExecutor.execute(() -> {
            Result result = null;
            // Any exception, such as a connect failure, a timeout or unparsable JSON, leaves
            // result null. The callback is still posted once through a main-looper Handler, so it
            // runs on the UI thread.
            try {
                result = post(url, body, accessToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Result res = result;
            new Handler(Looper.getMainLooper()).post(() -> deliver(res, callback));
        });
    }

    private static Result post(String url, String body, String accessToken) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(mConnectTimeout);
            conn.setReadTimeout(mReadTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            conn.setRequestProperty("accessToken", accessToken);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, including other 2xx codes, yields null, which deliver
            // reports as a network error.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, len);
                }
            }
            JSONObject json = JSON.parseObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            if (json == null || !json.containsKey("code")) {
                return null;
            }
            Object data = json.get("data");
            // data is kept as text: a string stays as it is and anything else is re-serialized, so
            // {"data":{"a":1}} gives {"a":1} and {"data":"x"} gives x.
            String dataText = data == null ? null : data instanceof String ? (String) data : JSON.toJSONString(data);
            return new Result(json.getIntValue("code"), json.getString("message"), dataText);
        } finally {
            conn.disconnect();
        }
    }

    private static void deliver(Result result, ResultCallback callback) {
        if (result == null) {
            callback.onError(null, BaseAppliciation.getAppliciationContext().getString(R.string.string_network_error));
            return;
        }
        // Only code 0 counts as success; the reply's success flag is not read.
        if (result.getCode() == 0) {
            callback.onSuccess(result);
            return;
        }
        // Without a message, code 1003 yields 请求失败(1003).
        String message = TextUtils.isEmpty(result.getMessage()) ? "请求失败(" + result.getCode() + ")" : result.getMessage();
        callback.onError(result, message);
        // The event is posted after onError has returned, so subscribers react after the caller's
        // own error handling.
        if (result.getCode() == CODE_TOKEN_TIME_OUT) {
            EventBus.getDefault().post("token_time_out");
        } else if (result.getCode() == CODE_OTHER_DEVICE_LOGIN) {
            EventBus.getDefault().post("other_device_login");
        }
    }
}
