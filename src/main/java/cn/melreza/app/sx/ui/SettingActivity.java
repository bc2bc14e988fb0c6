/*
 * Settings screen in which six clickable views share one onClick. It dispatches by id to closing
 * the page, checking for updates, opening the fingerprint, about or font-size screens, or
 * confirming logout. checkUpdate ties MyCheckUpdateUtil's before and after callbacks to the
 * loading indicator and toasts the version string when there is nothing newer. Logout goes through
 * a confirmation dialog and finishes this activity only after UserController reports that logout
 * succeeded.
 */
package cn.melreza.app.sx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.util.MyCheckUpdateUtil;
import cn.melreza.app.sx.util.PopDialogUtil;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarTransparent();
        TextView tv = (TextView) findViewById(R.id.tv_centertitle);
        tv.setText(getResources().getString(R.string.string_setting));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_checkupdate).setOnClickListener(this);
        findViewById(R.id.rl_finger).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.btn_exit).setOnClickListener(this);
        findViewById(R.id.rl_fontsize).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }else if (id == R.id.rl_checkupdate){
            checkUpdate();
        }else if (id == R.id.rl_finger){
            startActivity(new Intent(this,FingerSettingActivity.class));
        }else if (id == R.id.rl_about){
            startActivity(new Intent(this,AboutActivity.class));
        }else if (id == R.id.btn_exit){
            showLogoutDialog();
        }else if (id == R.id.rl_fontsize) {
            startActivity(new Intent(this,FontSizeActivity.class));
        }
    }
    /**
     * Each tap builds a new MyCheckUpdateUtil. The loading indicator is hidden only if
     * onAfterUpdate follows onBeforeUpdate, because nothing else here dismisses it.
     */
    private void checkUpdate() {
        MyCheckUpdateUtil myCheckUpdateUtil = new MyCheckUpdateUtil() {
            @Override
            public void onBeforeUpdate() {
                showLoading();
            }

            @Override
            public void onAfterUpdate() {
                dismissLoading();
            }

            @Override
            public void onNoNewUpdate(String lastVersion) {
                // The lastVersion argument itself is the toast text.
                ToastUtils.showLongToast(lastVersion);

            }


        };
        myCheckUpdateUtil.checkUpdate(SettingActivity.this);
    }

    private void showLogoutDialog() {
        // The title is empty, so only the question is shown, and cancelling the dialog does
        // nothing here.
        PopDialogUtil.showConfirmDialog(this, "", "确认退出登录？", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                // 退出登录操作
                UserController.setLogoutSuc(new UserController.OnLogoutListenner() {
                    @Override
                    public void onLogoutSucListenner() {
                        finish();
                    }
                });
            }
        });
    }
}
