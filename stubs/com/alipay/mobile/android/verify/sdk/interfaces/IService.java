// Stand-in for the Alipay verify SDK (com.alipay.mobile.android.verify.sdk): the face check service.
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface IService {
    void startService(Map<String, Object> params, boolean flag, ICallback callback);
}
