/*
 * Shows a dialog for editing the API host and the H5 URL, prefilled with the stored values or with
 * defaults when those are empty. Confirm validates only the H5 URL. An invalid URL shows a toast
 * and keeps the dialog open. A valid one is stored through UrlConstants, the host is stored
 * through SysParamsUtils, and the dialog closes.
 */
package com.syrirex.ro.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.syrirex.ro.utils.ScreenUtils;
import com.syrirex.ro.utils.StringUtils;
import com.syrirex.ro.utils.SysParamsUtils;
import com.syrirex.ro.utils.ToastUtils;
import com.syrirex.ro.utils.constant.UrlConstants;
import com.syrirex.sdk.R;

public class SettingMobileDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private EditText editHost,editH5;
    public SettingMobileDialog(Context context) {
        super(context, R.style.dialogStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        View v = View.inflate(mContext, R.layout.dialog_mobile_setting, null);
        setContentView(v);
        setCancelable(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams m = dialogWindow.getAttributes();
        m.width = (int) (ScreenUtils.getScreenWidth() * 0.9); //宽度为屏幕的0.9
        dialogWindow.setAttributes(m);

        editHost = (EditText) v.findViewById(R.id.et_host);
        editH5 = (EditText) v.findViewById(R.id.et_h5);
        Button submit = (Button) v.findViewById(R.id.btnSure);
        submit.setOnClickListener(this);
        Button cancle = (Button) v.findViewById(R.id.btnCancle);
        cancle.setOnClickListener(this);

        // Each field falls back to its own default independently, and only when its stored string
        // is empty.
        String host = UrlConstants.getBaseUrl();
        if(StringUtils.isEmpty(host)){
            editHost.setText(UrlConstants.BASE_API_URL);
        }else{
            editHost.setText(host);
        }
        String h5 = UrlConstants.getH5Url();
        if(StringUtils.isEmpty(h5)){
            editH5.setText(UrlConstants.getDefaultH5Url());
        }else{
            editH5.setText(h5);
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnSure) {
            // The host is never checked, so any text, including an empty string, is saved; only
            // the H5 URL must pass isMatchUrl, and it is saved before the host.
            String h5 = editH5.getText().toString().trim();
            String host = editHost.getText().toString().trim();
            if(!UrlConstants.isMatchUrl(h5)){
                ToastUtils.showShort(mContext.getString(R.string.error_invalid_h5));
                return;
            }
            UrlConstants.setH5Url(h5);
            SysParamsUtils.setServerApiUrl(host);
            dismiss();
        } else if (id == R.id.btnCancle) {
            dismiss();
        }
    }


    /**
     * Returns silently for a non-Activity context or a finishing Activity, and prints and swallows
     * any exception from show; cancelDialog applies the same guards.
     */
    public void showDialog() {
        try {
            if (mContext == null || !(mContext instanceof Activity)) {
                return;
            }
            if (((Activity) mContext).isFinishing()) {
                return;
            }
            if (!isShowing()) {
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelDialog() {
        try {
            if (mContext == null || !(mContext instanceof Activity)) {
                return;
            }
            if (((Activity) mContext).isFinishing()) {
                return;
            }
            if (isShowing()) {
                cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
