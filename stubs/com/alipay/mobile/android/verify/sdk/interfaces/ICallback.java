// Stand-in for the Alipay verify SDK (com.alipay.mobile.android.verify.sdk): the face check answer.
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface ICallback {
    void onResponse(Map<String, String> response);
}
