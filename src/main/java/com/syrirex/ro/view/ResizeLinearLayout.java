/*
 * A LinearLayout that passes only the bottom system-window inset on to the standard handling. The
 * status bar and side insets therefore never pad its content, while the bottom inset still does.
 * The left, top and right values are recorded in mInsets before being zeroed, and both hooks are
 * final so subclasses cannot bypass this.
 */
package com.syrirex.ro.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.LinearLayout;

/**
 * 消费左、上、右的系统窗口边距，只保留底部边距
 */

public class ResizeLinearLayout extends LinearLayout {
    /**
     * Indexes 0 to 2 hold the left, top and right insets from the last dispatch; index 3 is never
     * written and stays 0.
     */
    private int[] mInsets = new int[4];

    public ResizeLinearLayout(Context context) {
        super(context);
    }

    public ResizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ResizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        // The legacy path edits the passed Rect in place, so the superclass sees only the bottom
        // inset.
        mInsets[0] = insets.left;
        mInsets[1] = insets.top;
        mInsets[2] = insets.right;

        insets.left = 0;
        insets.top = 0;
        insets.right = 0;

        return super.fitSystemWindows(insets);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        // On API 20 and later, only the bottom inset is forwarded to super. Below that level the
        // insets are returned untouched, without calling super.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            mInsets[0] = windowInsets.getSystemWindowInsetLeft();
            mInsets[1] = windowInsets.getSystemWindowInsetTop();
            mInsets[2] = windowInsets.getSystemWindowInsetRight();

            windowInsets = windowInsets.replaceSystemWindowInsets(0, 0, 0, windowInsets.getSystemWindowInsetBottom());

            return super.onApplyWindowInsets(windowInsets);
        }

        return windowInsets;
    }
}
