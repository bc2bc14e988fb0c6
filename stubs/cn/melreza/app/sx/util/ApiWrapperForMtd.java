// Stand-in for the device-trust SDK wrapper (device environment reports): local state only; it never
// contacts the address given to initEnv.
package cn.melreza.app.sx.util;

import android.content.Context;

public class ApiWrapperForMtd {
    private static String sAppId;

    public static void initEnv(Context context, String appId, String url, String mode) {
        sAppId = appId;
    }

    /**
     * Answers at once: status "0" once initEnv has run, "-1" before.
     */
    public static void reportDeviceEnvInfo(String extraJson, DeviceEnvCallback callback) {
        callback.onStart();
        callback.onResult("{\"status\":\"" + (sAppId == null ? "-1" : "0") + "\"}");
        callback.onFinish();
    }

    public interface DeviceEnvCallback {
        void onStart();

        void onResult(String result);

        void onFinish();
    }
}
