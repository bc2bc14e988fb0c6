/*
 * Stores the Application in a static field during onCreate so code without a Context can get one;
 * before that, the getter returns null.
 */
package com.dorleren.baseandroiddevlibrary;

import android.app.Application;
import android.content.Context;

public class BaseAppliciation extends Application {

    private static Context mAppliciationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppliciationContext = this;
    }

    public static Context getAppliciationContext() {
        return mAppliciationContext;
    }
}
