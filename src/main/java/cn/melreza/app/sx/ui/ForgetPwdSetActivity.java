/*
 * Final recovery step: collects a new password twice and sends it to the server. toRegist checks
 * that the first entry is non-empty and passes isLetterDigit, that the second is non-empty, and
 * that both match after trimming. reset then hashes the password with SHA-256 and calls
 * ForgetPwdByFaceReq.resetPwd with the certificate number and phone received from
 * ForgetPwdByFaceActivity. On success it opens ChangePwdSuccActivity and closes itself; on failure
 * it shows the server's reason and stays open.
 */
package cn.melreza.app.sx.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.apireq.ForgetPwdByFaceReq;
import cn.melreza.app.sx.views.PwdEdittext;

import com.jaeger.library.StatusBarUtil;
import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.utils.CenterToastUtil;
import com.dorleren.baseandroiddevlibrary.utils.SecurityUtil;
import com.dorleren.baseandroiddevlibrary.utils.ValidateUtils;
import com.lxj.xpopup.util.KeyboardUtils;

public class ForgetPwdSetActivity extends BaseActivity implements View.OnClickListener {
    private PwdEdittext mEtPwd;
    private PwdEdittext mEtConfirmPwd;
    /**
     * Filled from the intent extras in initView and passed unchanged to resetPwd.
     */
    private String phone;
    private String certNo;

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setColor(this, Color.WHITE, 1);
        ((TextView) findViewById(R.id.tv_centertitle)).setText(getResources().getString(R.string.string_find_pwd));

        phone = getIntent().getStringExtra("phone");
        certNo = getIntent().getStringExtra("certNo");

        mEtPwd = findViewById(R.id.pwd_input);
        // Both fields get the control that toggles whether the password is visible.
        mEtPwd.setIsShowPwdControl(true);
        mEtPwd.setHint(getResources().getString(R.string.string_regist_pwdhint));
        mEtConfirmPwd = findViewById(R.id.surepwd_input);
        mEtConfirmPwd.setHint(getResources().getString(R.string.string_regist_surepwdhint));
        mEtConfirmPwd.setIsShowPwdControl(true);
        findViewById(R.id.btn_auth).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        KeyboardUtils.hideSoftInput(view);
        if (view.getId() == R.id.btn_auth) {
            toRegist();
        }
    }

    private void toRegist() {
        // PwdEdittext wraps an inner EditText, and the text is read through getmEtPwd.
        String pwd = mEtPwd.getmEtPwd().getText().toString().trim();
        String sure_pwd = mEtConfirmPwd.getmEtPwd().getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            CenterToastUtil.showShortToast(getResources().getString(R.string.string_regist_qsrmm));
            return;
        }
        if (!ValidateUtils.isLetterDigit(pwd)) {
            CenterToastUtil.showShortToast(getResources().getString(R.string.string_login_errorpwd));
            return;
        }
        if (TextUtils.isEmpty(sure_pwd)) {
            CenterToastUtil.showShortToast(getResources().getString(R.string.string_regist_qzcsrmm));
            return;
        }
        // Compared after trimming, so entries that differ only in leading or trailing spaces count
        // as the same.
        if (!pwd.equals(sure_pwd)) {
            CenterToastUtil.showShortToast(getResources().getString(R.string.string_login_notsame));
            return;
        }
        reset();


    }

    private void reset() {
        // Reads the first field again. It holds the value toRegist just checked, because both run
        // in the same click.
        String pwd = mEtPwd.getmEtPwd().getText().toString().trim();
        showLoading();
        // Only the SHA-256 digest of the password goes into the request, with certNo first and
        // phone last.
        new ForgetPwdByFaceReq() {
            @Override
            public void onResetSuc(boolean data) {
                dismissLoading();
                CenterToastUtil.showShortToast(getString(R.string.string_change_succ));
                ForgetPwdSetActivity.this.startActivity(new Intent(ForgetPwdSetActivity.this, ChangePwdSuccActivity.class));
                // Finishing means Back from the success screen does not return to the password
                // form.
                finish();
            }

            @Override
            public void onResetFail(String failReason) {
                dismissLoading();
                CenterToastUtil.showShortToast(failReason);
            }
        }.resetPwd(certNo, SecurityUtil.sha256Encode(pwd), phone);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_forget_pwd_set;
    }

}
