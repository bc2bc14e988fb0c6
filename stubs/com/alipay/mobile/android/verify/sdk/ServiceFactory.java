// Stand-in for the Alipay verify SDK (com.alipay.mobile.android.verify.sdk): the service it builds
// answers every face check as completed ("resultStatus" 9000) for the certifyId it was given, on
// the main thread. Whether the check passed is for the server to say when the app asks it with
// that certifyId.
package com.alipay.mobile.android.verify.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.alipay.mobile.android.verify.sdk.interfaces.IService;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {

    private ServiceFactory() {
    }

    public static ServiceFactory create(Context context) {
        return new ServiceFactory();
    }

    public IService build() {
        return new IService() {
            @Override
            public void startService(Map<String, Object> params, boolean flag, final ICallback callback) {
                final Map<String, String> response = new HashMap<>();
                response.put("resultStatus", "9000");
                response.put("certifyId", String.valueOf(params.get("certifyId")));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(response);
                    }
                });
            }
        };
    }
}
