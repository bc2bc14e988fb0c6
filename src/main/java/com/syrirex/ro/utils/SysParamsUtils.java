/*
 * Applies system parameters that arrive as name and value pairs and keeps them in SPUtils storage,
 * where the matching getters read them. Each setter turns text into a typed value and falls back
 * to the same default its getter uses when the text is empty, so a missing key and an empty value
 * read alike. Setters catch their own exceptions, so a value that fails to parse leaves whatever
 * was stored before. The API address is the one setting also copied into
 * UrlConstants.CACHEBASE_URL, and only through setServerApiUrl.
 */
package com.syrirex.ro.utils;

import android.text.TextUtils;
import android.util.Log;

import com.syrirex.ro.entity.SysParamData;
import com.syrirex.ro.utils.constant.UrlConstants;

import java.util.List;

public class SysParamsUtils {

    private static final String API_SERVICE_ADDRESS = "api_service_address";
    private static final String NFC_SERVICE_ADDRESS = "nfc_service_address";
    private static final String ALIVE_THRESHOLD_11 = "alive_threshold_11_m321";
    private static final String HEARTBEAT_INTERVAL = "heartbeat_interval";
    private static final String ALIVE_SWITCH = "alive_switch_m321";
    private static final String VOICE_SWITCH_11_M321 = "voice_switch_11_m321";


    /**
     * 设置系统参数
     */
    public static void setSysParams(List<SysParamData> sysList) {
        // A null or empty list changes nothing. Entries with an empty name are skipped, and names
        // with no case here, including the voice switch key, fall to the default branch.
        if (sysList != null && sysList.size() > 0) {
            for (int i = 0; i < sysList.size(); i++) {
                String name = sysList.get(i).getParaName();
                String val = sysList.get(i).getParaval();

                if (!TextUtils.isEmpty(name)) {
                    switch (name) {
                        // The API address entry is only logged; it is neither stored nor applied
                        // here.
                        case API_SERVICE_ADDRESS:
                            Log.d("setSysParams", name + "   " + val);
                            break;
                        case NFC_SERVICE_ADDRESS:
                            Log.d("setSysParams", name + "   " + val);
                            setNFCApiUrl(val);
                            break;
                        case ALIVE_THRESHOLD_11:
                            Log.d("setSysParams", name + "   " + val);
                            setAliveThreshold(val);
                            break;
                        case HEARTBEAT_INTERVAL:
                            Log.d("setSysParams", name + "   " + val);
                            setHeartbeatInterval(val);
                            break;
                        case ALIVE_SWITCH:
                            Log.d("setSysParams", name + "   " + val);
                            setAliveSwitch(val);
                            break;
                        default:
                            break;
                    }

                }
            }
        }

        // Logs the API base URL currently held in UrlConstants, which this method does not change.
        LogUtils.d(API_SERVICE_ADDRESS + ":" + UrlConstants.CACHEBASE_URL);
    }

    /**
     * 设置api地址
     */
    public static void setServerApiUrl(String apiUrl) {
        try {
            if (!TextUtils.isEmpty(apiUrl)) {
                // A trailing slash is added when it is missing, so api/v1 becomes api/v1/; null or
                // empty input is stored unchanged.
                if (!apiUrl.endsWith("/")) {
                    apiUrl = apiUrl + "/";
                }
            }
            // The value is set in memory first and then persisted, so the in-memory URL changes
            // even if persisting throws.
            UrlConstants.CACHEBASE_URL = apiUrl;
            SPUtils.getInstance().put(API_SERVICE_ADDRESS, apiUrl, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取api地址
     */
    public static String getServerApiUrl() {
        return SPUtils.getInstance().getString(API_SERVICE_ADDRESS);
    }

    /**
     * 设置nfc地址
     */
    public static void setNFCApiUrl(String apiUrl) {
        try {
            // Same trailing slash rule as the API address, but the value is only persisted;
            // nothing in memory is updated.
            if (!TextUtils.isEmpty(apiUrl) && !apiUrl.endsWith("/")) {
                apiUrl = apiUrl + "/";
            }
            SPUtils.getInstance().put(NFC_SERVICE_ADDRESS, apiUrl, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取nfc地址
     */
    public static String getNFCApiUrl() {
        return SPUtils.getInstance().getString(NFC_SERVICE_ADDRESS);
    }

    /**
     * 设置活体检测阈值
     */
    public static void setAliveThreshold(String threshold) {
        try {
            float t = 0.5f;
            if (!TextUtils.isEmpty(threshold)) {
                // For example the text 0.8 stores 0.8; text that is not a number throws here, is
                // caught, and nothing is written.
                t = Float.parseFloat(threshold);
            }
            SPUtils.getInstance().put(ALIVE_THRESHOLD_11, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取活体检测阈值
     *
     * @return 0.5 默认值
     */
    public static float getAliveThreshold() {
        // Returns 0.5 when nothing has been stored, matching the setter's default for empty input.
        return SPUtils.getInstance().getFloat(ALIVE_THRESHOLD_11, 0.5f);
    }

    /**
     * 设置心跳包时长
     */
    public static void setHeartbeatInterval(String interval) {
        try {
            int i = 60;
            if (!TextUtils.isEmpty(interval)) {
                // Empty text stores 60 and the text 30 stores 30; non-integer text such as 30s
                // writes nothing.
                i = Integer.parseInt(interval);
            }
            SPUtils.getInstance().put(HEARTBEAT_INTERVAL, i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取心跳包时长
     *
     * @return 60 （默认值）
     */
    public static int getHeartbeatInterval() {
        return SPUtils.getInstance().getInt(HEARTBEAT_INTERVAL, 60);
    }


    /**
     * 设置活体检测开关
     */
    public static void setAliveSwitch(String isAlive) {
        try {
            boolean bol = true;
            // Only the exact text 0 turns the switch off; 1, false, null and empty text all store
            // true.
            if (!TextUtils.isEmpty(isAlive) && "0".equals(isAlive)) {
                bol = false;
            }
            SPUtils.getInstance().put(ALIVE_SWITCH, bol);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取活体检测开关状态
     *
     * @return true 开启（默认值）
     */
    public static boolean getAliveSwitch() {
        return SPUtils.getInstance().getBoolean(ALIVE_SWITCH, true);
    }

    /**
     * 设置语音开关
     */
    public static void setVoiceSwitch(String isOpen) {
        try {
            int v = 0;
            if (!TextUtils.isEmpty(isOpen)) {
                // Any integer is stored as it is, with no check that it is 0 or 1; empty text
                // stores 0.
                v = Integer.parseInt(isOpen);
            }
            SPUtils.getInstance().put(VOICE_SWITCH_11_M321, v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取语音开关状态
     *
     * @return 0 默认值
     */
    public static int getVoiceSwitch() {
        return SPUtils.getInstance().getInt(VOICE_SWITCH_11_M321, 0);
    }

}
