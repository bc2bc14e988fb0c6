package com.syrirex.ro.utils.constant;

import android.text.TextUtils;

import com.syrirex.ro.utils.SPUtils;
import com.syrirex.ro.utils.SysParamsUtils;

/**
 * Server addresses of the face SDK. No address is built in: BASE_API_URL and DEFAULT_H5_URL are
 * settings the host fills in; the API and H5 addresses entered on the device are stored.
 */
public class UrlConstants {

    private static final String H5_URL = "h5_url";

    public static String BASE_API_URL = "";
    public static String DEFAULT_H5_URL = "";
    public static String CACHEBASE_URL;

    public static String getBaseUrl() {
        if (TextUtils.isEmpty(CACHEBASE_URL)) {
            CACHEBASE_URL = SysParamsUtils.getServerApiUrl();
        }
        return CACHEBASE_URL;
    }

    public static String getH5Url() {
        return SPUtils.getInstance().getString(H5_URL);
    }

    public static void setH5Url(String url) {
        SPUtils.getInstance().put(H5_URL, url, true);
    }

    public static String getDefaultH5Url() {
        return DEFAULT_H5_URL;
    }

    /**
     * An http or https URL: scheme, host, optional port, optional path.
     */
    public static boolean isMatchUrl(String url) {
        return url != null && url.matches("https?://[\\w.-]+(:\\d+)?(/\\S*)?");
    }
}
