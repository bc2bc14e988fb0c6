// Stand-in for the face SDK: its entry point, which opens the page given in "loadUrl" in a viewer.
package com.syrirex.sdk;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syrirex.ro.utils.Utils;

public class AEYESDKManager {

    private static AEYESDKManager mInstance;
    private Application mApp;

    public static synchronized AEYESDKManager getInstance() {
        if (mInstance == null) {
            mInstance = new AEYESDKManager();
        }
        return mInstance;
    }

    public void init(Application app) {
        mApp = app;
        Utils.init(app);
    }

    public void start(Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bundle.getString("loadUrl")));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mApp.startActivity(intent);
    }
}
