// Stand-in for XPopup: a popup is a FrameLayout holding its impl layout, shown in a Dialog on its context.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {
    private Dialog mDialog;
    private boolean mCreated;
    private boolean mDismissOnBackPressed = true;
    private boolean mDismissOnTouchOutside = true;
    private boolean mHasShadowBg = true;

    public BasePopupView(Context context) {
        this(context, null);
    }

    public BasePopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taps on the popup itself must not reach the outside area behind it.
        setClickable(true);
    }

    public void setPopupOptions(boolean dismissOnBackPressed, boolean dismissOnTouchOutside, boolean hasShadowBg) {
        mDismissOnBackPressed = dismissOnBackPressed;
        mDismissOnTouchOutside = dismissOnTouchOutside;
        mHasShadowBg = hasShadowBg;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    /**
     * 0 means no limit.
     */
    protected int getMaxWidth() {
        return 0;
    }

    int getPopupGravity() {
        return Gravity.CENTER;
    }

    int getPopupWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Shows at once, and dismiss hides at once, without the library's open and close animations.
     */
    public BasePopupView show() {
        if (!mCreated) {
            mCreated = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            onCreate();
        }
        if (mDialog == null) {
            mDialog = createDialog();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShow() {
        return mDialog != null && mDialog.isShowing();
    }

    private Dialog createDialog() {
        Dialog dialog = new Dialog(getContext()) {
            @Override
            public void onBackPressed() {
                if (mDismissOnBackPressed) {
                    super.onBackPressed();
                }
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window fills the screen; a tap on the area around the popup counts as outside.
        FrameLayout outside = new FrameLayout(getContext());
        outside.setOnClickListener(v -> {
            if (mDismissOnTouchOutside) {
                dismiss();
            }
        });
        outside.addView(this, new LayoutParams(getPopupWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, getPopupGravity()));
        dialog.setContentView(outside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Shading uses the window's system dim rather than the library's own shadow colour
            // faded in behind the popup.
            if (mHasShadowBg) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        return dialog;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = getMaxWidth();
        if (maxWidth > 0 && MeasureSpec.getSize(widthMeasureSpec) > maxWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
