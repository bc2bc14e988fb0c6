// Stand-in for XPopup: confirm dialog with title, content, cancel and confirm. bindLayout names a layout that
// holds TextViews with ids tv_title, tv_content, tv_cancel and tv_confirm; without one the view is built in code.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {
    private int mBindLayoutId;
    private CharSequence mTitle, mContent, mCancelText, mConfirmText;
    private OnConfirmListener mConfirmListener;
    private OnCancelListener mCancelListener;
    private boolean mHideCancel;

    public ConfirmPopupView(Context context) {
        super(context);
    }

    public ConfirmPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConfirm(CharSequence title, CharSequence content, CharSequence cancelText, CharSequence confirmText,
                           OnConfirmListener confirmListener, OnCancelListener cancelListener, boolean hideCancel) {
        mTitle = title;
        mContent = content;
        mCancelText = cancelText;
        mConfirmText = confirmText;
        mConfirmListener = confirmListener;
        mCancelListener = cancelListener;
        mHideCancel = hideCancel;
    }

    public ConfirmPopupView bindLayout(int layoutId) {
        mBindLayoutId = layoutId;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return mBindLayoutId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvTitle, tvContent, tvCancel, tvConfirm;
        // Without bindLayout the view is built in code rather than from the library's own confirm
        // layout; density is truncated, so at 2.75 each 20dp padding becomes 40px.
        if (mBindLayoutId == 0) {
            int dp = (int) getResources().getDisplayMetrics().density;
            LinearLayout box = new LinearLayout(getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(Color.WHITE);
            box.setPadding(20 * dp, 20 * dp, 20 * dp, 12 * dp);
            tvTitle = text(box, 18, Color.parseColor("#333333"));
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvContent = text(box, 15, Color.parseColor("#666666"));
            tvContent.setPadding(0, 12 * dp, 0, 12 * dp);
            LinearLayout buttons = new LinearLayout(getContext());
            buttons.setGravity(Gravity.END);
            box.addView(buttons);
            tvCancel = text(buttons, 16, Color.parseColor("#666666"));
            tvCancel.setText("取消");
            tvConfirm = text(buttons, 16, XPopup.getPrimaryColor());
            tvConfirm.setText("确定");
            tvCancel.setPadding(12 * dp, 8 * dp, 12 * dp, 8 * dp);
            tvConfirm.setPadding(12 * dp, 8 * dp, 12 * dp, 8 * dp);
            addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        } else {
            tvTitle = find("tv_title");
            tvContent = find("tv_content");
            tvCancel = find("tv_cancel");
            tvConfirm = find("tv_confirm");
        }
        if (tvTitle != null) {
            if (TextUtils.isEmpty(mTitle)) {
                tvTitle.setVisibility(GONE);
            } else {
                tvTitle.setText(mTitle);
            }
        }
        if (tvContent != null) {
            if (TextUtils.isEmpty(mContent)) {
                tvContent.setVisibility(GONE);
            } else {
                tvContent.setText(mContent);
            }
        }
        if (tvCancel != null) {
            if (!TextUtils.isEmpty(mCancelText)) {
                tvCancel.setText(mCancelText);
            }
            if (mHideCancel) {
                tvCancel.setVisibility(GONE);
            }
            tvCancel.setOnClickListener(v -> {
                if (mCancelListener != null) {
                    mCancelListener.onCancel();
                }
                dismiss();
            });
        }
        if (tvConfirm != null) {
            if (!TextUtils.isEmpty(mConfirmText)) {
                tvConfirm.setText(mConfirmText);
            }
            // Always dismisses after the listener, with no autoDismiss option as in the library,
            // whose builder can keep the popup open after confirm.
            tvConfirm.setOnClickListener(v -> {
                if (mConfirmListener != null) {
                    mConfirmListener.onConfirm();
                }
                dismiss();
            });
        }
    }

    private TextView text(LinearLayout parent, int sp, int color) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(sp);
        tv.setTextColor(color);
        parent.addView(tv);
        return tv;
    }

    private TextView find(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : (TextView) findViewById(id);
    }
}
