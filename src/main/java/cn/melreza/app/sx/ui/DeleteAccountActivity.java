/*
 * Deletes the account after the user re-enters the login password: the password is passed through
 * sha256Encode before DeleteAccountReq sends it, and after a successful deletion the login is
 * cleared through UserController before the page closes.
 */
package cn.melreza.app.sx.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.apireq.DeleteAccountReq;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.utils.SecurityUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

/**
 * 注销账号：输入登录密码确认，注销成功后退出登录。
 */
public class DeleteAccountActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtPwd;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarTransparent();
        ((TextView) findViewById(R.id.tv_centertitle)).setText("注销账号");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        mEtPwd = findViewById(R.id.et_pwd);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_delete_account;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_delete) {
            deleteAccount();
        }
    }

    private void deleteAccount() {
        // Only emptiness is checked here; whether the password is right is decided by the server,
        // whose message is toasted on failure.
        String pwd = mEtPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShortToast("请输入登录密码");
            return;
        }
        showLoading();
        new DeleteAccountReq() {
            @Override
            public void onDeleteSuc() {
                dismissLoading();
                ToastUtils.showShortToast("账号注销成功");
                // finish() is called from the logout callback, so the page stays open until
                // UserController reports the logout done.
                UserController.setLogoutSuc(new UserController.OnLogoutListenner() {
                    @Override
                    public void onLogoutSucListenner() {
                        finish();
                    }
                });
            }

            @Override
            public void onDeleteFail(String msg) {
                dismissLoading();
                ToastUtils.showShortToast(msg);
            }
        }.delete(SecurityUtil.sha256Encode(pwd));
    }
}
