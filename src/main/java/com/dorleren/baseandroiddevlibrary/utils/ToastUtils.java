/*
 * Shows short or long toasts through one stored context, behind a global switch that can silence
 * every toast. init is optional. Until it runs, toasts are on and the context comes from the
 * library's application class.
 */
package com.dorleren.baseandroiddevlibrary.utils;

import android.content.Context;
import android.widget.Toast;

import com.dorleren.baseandroiddevlibrary.BaseAppliciation;

public class ToastUtils {
    private static Context mContext;
    private static boolean mIsShow = true;

    /**
     * @param isShow 是否显示 Toast
     */
    public static void init(Context context, boolean isShow) {
        // Only the application context is kept, so a static field never holds on to the activity
        // that called init.
        mContext = context.getApplicationContext();
        mIsShow = isShow;
    }

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(int resId) {
        show(getContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    /**
     * With the switch off, messages are dropped silently. The resource overload still resolves its
     * string first.
     */
    private static void show(String msg, int duration) {
        if (mIsShow) {
            Toast.makeText(getContext(), msg, duration).show();
        }
    }

    private static Context getContext() {
        return mContext != null ? mContext : BaseAppliciation.getAppliciationContext();
    }
}
