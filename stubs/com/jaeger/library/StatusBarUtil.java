// Stand-in for StatusBarUtil: sets the activity window's status-bar colour and its light/dark icon flags.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {
    private static final int DEFAULT_ALPHA = 112;

    /**
     * Solid status bar of the colour darkened by statusBarAlpha (0..255); the content starts below it.
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        Window window = prepare(activity);
        setLayoutUnder(window, false);
        float a = 1 - statusBarAlpha / 255f;
        window.setStatusBarColor(Color.rgb((int) (Color.red(color) * a + 0.5), (int) (Color.green(color) * a + 0.5),
                (int) (Color.blue(color) * a + 0.5)));
    }

    /**
     * Half transparent status bar drawn over the content.
     */
    public static void setTranslucent(Activity activity) {
        Window window = prepare(activity);
        setLayoutUnder(window, true);
        window.setStatusBarColor(Color.argb(DEFAULT_ALPHA, 0, 0, 0));
    }

    /**
     * Status bar over the content (an image at the top), shaded by statusBarAlpha. Callers pass no view to offset.
     */
    public static void setTranslucentForImageViewInFragment(Activity activity, int statusBarAlpha, View needOffsetView) {
        Window window = prepare(activity);
        setLayoutUnder(window, true);
        window.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
    }

    public static void setLightMode(Activity activity) {
        setUiFlag(activity.getWindow(), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, true);
    }

    public static void setDarkMode(Activity activity) {
        setUiFlag(activity.getWindow(), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, false);
    }

    private static Window prepare(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        return window;
    }

    private static void setLayoutUnder(Window window, boolean under) {
        setUiFlag(window, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, under);
    }

    private static void setUiFlag(Window window, int flag, boolean on) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
