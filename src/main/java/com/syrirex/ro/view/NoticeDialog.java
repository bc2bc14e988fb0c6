/*
 * Shows a confirm dialog at 90% of the screen width with a message, an OK button and an optional
 * cancel button; back presses and outside touches do not close it. The constructor builds the view
 * immediately, so the fluent text setters work afterwards. isShowCancel and the axis setters only
 * change fields that initView reads, so they take effect only if initView runs again. Each button
 * reports to the DialogListener and then dismisses the dialog.
 */
package com.syrirex.ro.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.syrirex.ro.callback.DialogListener;
import com.syrirex.ro.utils.ScreenUtils;
import com.syrirex.ro.utils.StringUtils;
import com.syrirex.sdk.R;

public class NoticeDialog extends Dialog implements View.OnClickListener {

    /**
     * Used to inflate the layout, and to limit showDialog and cancelDialog to Activity contexts.
     */
    private Context mContext;
    private DialogListener dialogListener = null;
    private TextView tvMsg;
    private boolean isShowCancel = false;
    private Button submit, cancel;
    /**
     * Null means the window's default position is kept; these values are read only inside
     * initView.
     */
    private Integer axisX = null, axisY = null;

    public NoticeDialog(Context context) {
        super(context, R.style.dialogStyle);
        mContext = context;
        initView();
    }

    public NoticeDialog setOnClickListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
        return this;
    }

    public NoticeDialog isShowCancel(boolean isShowCancel) {
        this.isShowCancel = isShowCancel;
        return this;
    }

    /**
     * This runs from the constructor while isShowCancel is false and both axes are null. The
     * cancel field therefore stays null until initView runs again after isShowCancel(true), and
     * each run inflates and sets a fresh content view.
     */
    public NoticeDialog initView() {
        View v = View.inflate(mContext, R.layout.dialog_notice, null);
        setContentView(v);
        setCancelable(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams m = dialogWindow.getAttributes();
        m.width = (int) (ScreenUtils.getScreenWidth() * 0.9); //宽度为屏幕的0.9
        if (axisX != null)
            m.x = axisX;
        if (axisY != null)
            m.y = axisY;
        dialogWindow.setAttributes(m);
        tvMsg = (TextView) v.findViewById(R.id.tvNotice);
        submit = (Button) v.findViewById(R.id.btnSure);
        submit.setOnClickListener(this);
        if (isShowCancel) {
            cancel = (Button) v.findViewById(R.id.btnCancle);
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(this);
        }
        return this;
    }

    public NoticeDialog setSubmitText(String text) {
        if (submit != null && !StringUtils.isEmpty(text)) {
            submit.setText(text);
        }
        return this;
    }

    /**
     * This has an effect only if initView ran with isShowCancel true; empty text is ignored and
     * the layout's label is kept.
     */
    public NoticeDialog setCancelText(String text) {
        if (cancel != null && !StringUtils.isEmpty(text)) {
            cancel.setText(text);
        }
        return this;
    }

    public NoticeDialog setAxisX(Integer axisX) {
        this.axisX = axisX;
        return this;
    }

    public NoticeDialog setAxisY(Integer axisY) {
        this.axisY = axisY;
        return this;
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The listener is notified first and the dialog is then dismissed; with no listener,
        // either button simply dismisses.
        if (id == R.id.btnSure) {
            if (dialogListener != null) {
                dialogListener.onSubmit();
            }
            dismiss();
        } else if (id == R.id.btnCancle) {
            if (dialogListener != null) {
                dialogListener.onCancel();
            }
            dismiss();
        }
    }

    public NoticeDialog setContent(String content) {
        if (tvMsg != null) {
            tvMsg.setText(content);
        }
        return this;
    }


    /**
     * Shows only for an Activity context and only when the dialog is not already showing, so
     * repeated calls do not re-show it.
     */
    public void showDialog() {
        if (mContext != null && mContext instanceof Activity) {
            if (!isShowing()) {
                show();
            }
        }
    }

    public void cancelDialog() {
        if (mContext != null && mContext instanceof Activity) {
            if (isShowing()) {
                cancel();
            }
        }
    }

}
