// Stand-in for the face SDK: its model configuration check. The stand-in has no model files to check.
package com.syrirex.android.config;

import android.content.Context;
import android.util.Log;

public class AEModelMgr {

    public static void checkVersion(Context context, String version) {
        Log.d("AEModelMgr", "checkVersion " + version);
    }
}
