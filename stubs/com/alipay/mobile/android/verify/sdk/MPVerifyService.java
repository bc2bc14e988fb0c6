// Stand-in for the Alipay verify SDK (com.alipay.mobile.android.verify.sdk): set-up calls. The
// stand-in needs no set-up and keeps nothing.
package com.alipay.mobile.android.verify.sdk;

import android.content.Context;

public class MPVerifyService {

    public static void setup(Context context) {
    }

    public static void markUserAgreedPrivacyPolicy(Context context) {
    }
}
