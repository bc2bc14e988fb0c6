/*
 * Reads the login state twice, once when the page opens to set the button text and tip and again
 * on each click, so both decisions follow the state at that moment.
 */
package cn.melreza.app.sx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.melreza.app.sx.R;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.user.UserController;

/**
 * 密码修改成功。未登录（找回密码）时按钮去登录，已登录（修改密码）时按钮关闭本页。
 */
public class ChangePwdSuccActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarTransparent();
        ((TextView) findViewById(R.id.tv_centertitle)).setText("修改成功");
        findViewById(R.id.iv_back).setOnClickListener(this);
        Button btnFinish = findViewById(R.id.btn_finish);
        btnFinish.setOnClickListener(this);
        // Logged-in users keep the layout's own button text and tip.
        if (!UserController.isLogin()) {
            btnFinish.setText("去登录");
            ((TextView) findViewById(R.id.tv_tip)).setText("请使用新密码登录");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_change_pwd_succ;
    }

    @Override
    public void onClick(View v) {
        // Back and the button both close the page; only the button, and only when no user is
        // logged in, first opens LoginActivity.
        if (v.getId() == R.id.btn_finish && !UserController.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
