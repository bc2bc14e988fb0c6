package cn.melreza.app.sx.web;

import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * Turns an android.webkit response into an X5 one; null stays null so the page loads normally.
 */
public class WebResourceResponseAdapter {

    public static WebResourceResponse adapter(android.webkit.WebResourceResponse response) {
        if (response == null) {
            return null;
        }
        WebResourceResponse res = new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
        // A response built without a status has code 0 and no reason phrase.
        if (response.getStatusCode() > 0 && !TextUtils.isEmpty(response.getReasonPhrase())) {
            res.setStatusCodeAndReasonPhrase(response.getStatusCode(), response.getReasonPhrase());
        }
        res.setResponseHeaders(response.getResponseHeaders());
        return res;
    }
}
