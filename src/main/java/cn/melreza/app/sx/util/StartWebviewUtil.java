/*
 * Opens a page in WebViewActivity after appending the stored access token and the selected city's
 * code as query parameters. The token defaults to empty and the city to
 * ChooseCityActivity.DEFAULT_CITY when nothing is stored.
 */
package cn.melreza.app.sx.util;

import android.content.Context;
import android.text.TextUtils;

import cn.melreza.app.sx.model.CityBean;
import cn.melreza.app.sx.ui.ChooseCityActivity;
import cn.melreza.app.sx.web.WebViewActivity;

import com.orhanobut.hawk.Hawk;

/**
 * @包名： cn.melreza.app.sx.util
 */
public class StartWebviewUtil {

    public static void startWebview(Context context, String title, String url) {
        String newUrl = "";
        String token = Hawk.get("HNYBACCESSTOKEN", "");
        CityBean cityBean = Hawk.get("HNYBSELECTED_CITY",
                ChooseCityActivity.DEFAULT_CITY);
        if (!TextUtils.isEmpty(url)) {
            // The separator depends on whether a query already exists: "a?x=1" becomes
            // "a?x=1&accessToken=…", while "a" becomes "a?accessToken=…".
            if (url.contains("?")) {
                newUrl = url + "&accessToken=" + token + "&cityCode=" + cityBean.getCityCode();
            } else {
                newUrl = url + "?accessToken=" + token + "&cityCode=" + cityBean.getCityCode();
            }
        }

        // A null or empty url leaves newUrl empty, so nothing is launched.
        if (TextUtils.isEmpty(newUrl)) {
            return;
        }
        // The last argument is true exactly when no title was given.
        WebViewActivity.lunch(context,
                title,
                newUrl,
                TextUtils.isEmpty(title));
    }
}
