/*
 * Holds the process Application so that static helpers can reach a context.
 */
package com.syrirex.ro.utils;

import android.app.Application;

public class Utils {

    private static Application mApp;

    public static void init(Application app) {
        mApp = app;
    }

    /**
     * The Application given to init, or else the process's current one.
     */
    public static Application getApp() {
        // init only short-circuits the lookup. Without it, the platform's current application is
        // fetched by reflection, and a reflection failure becomes IllegalStateException.
        if (mApp != null) return mApp;
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Utils is not initialised", e);
        }
    }
}
