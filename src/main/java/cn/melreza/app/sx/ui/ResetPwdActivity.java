/*
 * Reset-password screen with two password inputs that are validated when the submit button is
 * tapped. submit trims both values, then checks in order that the password is not empty, that the
 * confirmation is not empty, and that the password passes ValidateUtils.isLetterDigit. It stops at
 * the first failure with the matching toast.
 */
package cn.melreza.app.sx.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.views.PwdEdittext;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.dorleren.baseandroiddevlibrary.utils.ValidateUtils;

public class ResetPwdActivity extends BaseActivity {
    private PwdEdittext mEtPwd;
    private PwdEdittext mEtConfirmPwd;

    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView tv = (TextView) findViewById(R.id.tv_centertitle);
        tv.setText(getResources().getString(R.string.string_info_resetpwd));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The hints reuse the registration form's strings, so the wording matches that screen.
        mEtPwd = findViewById(R.id.pwd_input);
        mEtPwd.setHint(getResources().getString(R.string.string_regist_pwdhint));
        mEtConfirmPwd = findViewById(R.id.surepwd_input);
        mEtConfirmPwd.setHint(getResources().getString(R.string.string_regist_surepwdhint));
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }


    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_reset_pwd;
    }

    private void submit() {
        // Trimming means input made only of spaces counts as empty in the checks below, and
        // surrounding spaces never reach isLetterDigit.
        String pwd = mEtPwd.getmEtPwd().getText().toString().trim();
        String surePwd = mEtConfirmPwd.getmEtPwd().getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShortToast(getResources().getString(R.string.string_regist_qsrmm));
            return;
        }
        if (TextUtils.isEmpty(surePwd)) {
            ToastUtils.showShortToast(getResources().getString(R.string.string_regist_qzcsrmm));
            return;
        }
        if (!ValidateUtils.isLetterDigit(pwd)){
            ToastUtils.showShortToast(getResources().getString(R.string.string_login_errorpwd));
            return;
        }
    }
}
