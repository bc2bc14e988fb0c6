// Stand-in for the device-trust SDK wrapper (per-user device binding): local state only, kept per
// user id in static maps; no network.
package cn.melreza.app.sx.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ApiWrapperForBank {
    private static String sAppId;
    /** user id → tokena handed out and not yet finished */
    private static final Map<String, String> sPending = Collections.synchronizedMap(new HashMap<String, String>());
    /** user id → tokena of the finished binding */
    private static final Map<String, String> sBound = Collections.synchronizedMap(new HashMap<String, String>());

    public static void initEnv(Context context, String appId) {
        sAppId = appId;
    }

    public static boolean isUserInitialized(Context context, String userId) {
        return sBound.containsKey(userId);
    }

    public static Map<String, String> initByServerTokenGetTokenA(Context context, String userId) {
        Map<String, String> result = new HashMap<>();
        if (sAppId == null) {
            result.put("status", "-1");
            return result;
        }
        String tokena = UUID.randomUUID().toString().replace("-", "");
        sPending.put(userId, tokena);
        result.put("status", "0");
        result.put("tokena", tokena);
        return result;
    }

    /**
     * Finishes the binding started by initByServerTokenGetTokenA with the server's verify data.
     */
    public static Map<String, String> initByServerTokenFinish(Context context, String userId, String verifyData) {
        Map<String, String> result = new HashMap<>();
        String tokena = sPending.remove(userId);
        if (tokena == null || TextUtils.isEmpty(verifyData)) {
            result.put("status", "-1");
        } else {
            sBound.put(userId, tokena);
            result.put("status", "0");
        }
        return result;
    }

    public static Map<String, String> getEncryptedTransactionInfo(Context context, String userId, String info) {
        Map<String, String> result = new HashMap<>();
        String tokena = sBound.get(userId);
        if (tokena == null) {
            result.put("status", "-1");
            result.put("encdata", "");
        } else {
            String plain = "{\"userId\":\"" + userId + "\",\"tokena\":\"" + tokena + "\",\"info\":\"" + info + "\"}";
            result.put("status", "0");
            result.put("encdata", Base64.encodeToString(plain.getBytes(), Base64.NO_WRAP));
        }
        return result;
    }

    public static void deactivateUser(Context context, String userId) {
        sBound.remove(userId);
        sPending.remove(userId);
    }
}
