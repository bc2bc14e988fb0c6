/*
 * Changes the logged-in user's password: three fields are checked locally, then the old and new
 * passwords go to ChangePwdReq. On success the value stored under HNYBPERSONALINFO is replaced
 * with sha256Encode of the new password before ChangePwdSuccActivity opens; on failure the server
 * message is shown and the fields keep their input.
 */
package cn.melreza.app.sx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.apireq.ChangePwdReq;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.utils.SecurityUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.dorleren.baseandroiddevlibrary.utils.ValidateUtils;
import com.orhanobut.hawk.Hawk;

/**
 * 修改密码：原密码、新密码输入两次，成功后进入 ChangePwdSuccActivity。
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtOldPwd;
    private EditText mEtNewPwd;
    private EditText mEtSurePwd;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarTransparent();
        ((TextView) findViewById(R.id.tv_centertitle)).setText("修改密码");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        mEtOldPwd = findViewById(R.id.et_old_pwd);
        mEtNewPwd = findViewById(R.id.et_new_pwd);
        mEtSurePwd = findViewById(R.id.et_sure_pwd);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_sure) {
            changePwd();
        }
    }

    private void changePwd() {
        // All three values are trimmed, so leading or trailing spaces never become part of a
        // password.
        String oldPwd = mEtOldPwd.getText().toString().trim();
        final String newPwd = mEtNewPwd.getText().toString().trim();
        String surePwd = mEtSurePwd.getText().toString().trim();
        // Checks run in screen order and stop at the first failure, so each tap shows at most one
        // toast.
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.showShortToast("请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showShortToast("请输入新密码");
            return;
        }
        // Only the new password is format-checked; the old one only has to be non-empty.
        if (!ValidateUtils.isLetterDigit(newPwd)) {
            ToastUtils.showShortToast("密码格式不正确，须为字母和数字组合");
            return;
        }
        if (TextUtils.isEmpty(surePwd)) {
            ToastUtils.showShortToast("请再次输入新密码");
            return;
        }
        if (!newPwd.equals(surePwd)) {
            ToastUtils.showShortToast("两次输入的密码不一致");
            return;
        }
        // Compared after trimming, so " abc123" as the new password and "abc123" as the old one
        // count as the same and are refused.
        if (newPwd.equals(oldPwd)) {
            ToastUtils.showShortToast("新密码不能与原密码相同");
            return;
        }
        showLoading();
        new ChangePwdReq() {
            @Override
            public void onChangePwdSuc(boolean suc) {
                dismissLoading();
                // Kept as the hash of the password in use, as after login.
                Hawk.put("HNYBPERSONALINFO", SecurityUtil.sha256Encode(newPwd));
                startActivity(new Intent(ChangePwdActivity.this, ChangePwdSuccActivity.class));
                finish();
            }

            @Override
            public void onChangePwdFail(String msg) {
                dismissLoading();
                ToastUtils.showShortToast(msg);
            }
        }.changePwd(oldPwd, newPwd);
    }
}
