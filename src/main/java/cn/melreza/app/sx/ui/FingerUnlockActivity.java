/*
 * Offers a login screen that uses a fingerprint instead of typing a password. Scanning starts as
 * soon as the view is built and can be restarted by tapping the fingerprint area. On a match, the
 * stored mobile number and password value are sent to TrueDeviceReq. If the server reports a
 * changed device, CheckPhoneActivity verifies the phone, and a RESULT_OK from it resumes the
 * login. Otherwise loginByPwd refreshes the user info, checks that the app may be used, records
 * the login and jumps to the main screen. Links to registration and password login are also
 * offered.
 */
package cn.melreza.app.sx.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.apireq.TrueDeviceReq;
import cn.melreza.app.sx.model.InitLoginBean;
import cn.melreza.app.sx.util.FingerUnlockUtil;
import cn.melreza.app.sx.util.IsCanUseAppUtil;
import cn.melreza.app.sx.util.Jump2Main;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.user.RefreshUserInfoUtil;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.user.UserInfo;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;

public class FingerUnlockActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This code pairs the startActivityForResult call in gotoCheck with the check in
     * onActivityResult.
     */
    public static final int CHECK_PHONE_CODE = 10001;
    private FingerUnlockUtil mFingerUnLockUtil;

    @Override
    protected void initView(Bundle savedInstanceState) {

        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setColor(this, Color.WHITE, 1);
        TextView mTvTitle = findViewById(R.id.tv_centertitle);
        mTvTitle.setText(getResources().getString(R.string.string_login_dl));
        TextView mTvMenu = findViewById(R.id.tv_menu);
        mTvMenu.setText(getResources().getString(R.string.string_regist_ljzc));
        mTvMenu.setOnClickListener(this);
        findViewById(R.id.tv_pwdlogin).setOnClickListener(this);
        findViewById(R.id.rl_finger_unlock).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        mFingerUnLockUtil = new FingerUnlockUtil() {
            @Override
            protected void initFail(Throwable e) {
                // An initialisation failure only shows the exception's message and leaves the
                // screen open.
                ToastUtils.showShortToast(e.getLocalizedMessage());
            }

            @Override
            protected void unEnabled(String errorMsg) {
                ToastUtils.showShortToast(errorMsg);
            }

            @Override
            protected void success() {
                try {
                    // If the current user cannot be read, the UserException is wrapped in a
                    // RuntimeException and rethrown from this callback.
                    String phone = UserController.getUserInfo().getMobile();
                    // The stored password hash is read from Hawk and defaults to "" when absent.
                    String pwd = Hawk.get("HNYBPERSONALINFO", "");
                    new TrueDeviceReq() {
                        @Override
                        public void onTrueDeviceSuc(InitLoginBean mInitLoginBean) {
                            // The offsite flag is saved before branching, so it is stored on both
                            // the changed-device path and the direct login path.
                            Hawk.put("IS_OFFSITE", mInitLoginBean.isOffsite());
                            if (mInitLoginBean.isChangeDev()) {
                                //设备不可信
                                gotoCheck(mInitLoginBean);
                            } else {
                                loginByPwd();
                            }
                        }

                        @Override
                        public void onTrueDeviceFail(String errorMsg) {
                            dismissLoading();
                            // A failed device check leaves the screen open, and tapping the
                            // fingerprint area starts a new scan.
                            ToastUtils.showShortToast(errorMsg);
                        }
                    }.trueDevice(pwd, phone);
                } catch (UserException userException) {
                    throw new RuntimeException(userException);
                }
            }

            @Override
            protected void notMatch(int errorCode, String errorMsg) {
                ToastUtils.showShortToast(errorMsg);
            }

            @Override
            protected void failed(boolean isFinalFail, String errorMsg) {
                ToastUtils.showLongToast(errorMsg);
                finish();
            }

            @Override
            protected void startFailedByDeviceLocked(String errorMsg) {
                ToastUtils.showLongToast(errorMsg);
                finish();
            }
        };
        // Scanning starts immediately, so the user can touch the sensor without tapping anything
        // first.
        mFingerUnLockUtil.startFinger(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_finger_unlock;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_menu) {
            Intent intent = new Intent(this, RegistActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_pwdlogin) {
            // Switching to password login closes this screen, while registration keeps it on the
            // back stack.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.rl_finger_unlock) {
            //来一次指纹识别
            if (mFingerUnLockUtil != null) {
                // Restarts the scan on the same helper instance created in initView.
                mFingerUnLockUtil.startFinger(FingerUnlockActivity.this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Scanning is not restarted on resume, so after returning to this screen the user must tap
        // the fingerprint area to scan again.
        mFingerUnLockUtil.stopFinger();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFingerUnLockUtil.stopFinger();
    }

    private void loginByPwd() {
        // The steps run as a chain: refresh the user info, then check whether the app may be used,
        // then on onCanUse save the login and go to the main screen.
        new RefreshUserInfoUtil() {
            @Override
            public void onRefershUserInfoSuc(UserInfo mUserInfo) {
                //判断是否可以使用App
                new IsCanUseAppUtil() {
                    @Override
                    protected void onCanUse() {
                        dismissLoading();

                        ToastUtils.showLongToast("登录成功");
                        //保存用户信息
                        UserController.setLoginSuc(mUserInfo);
                        // Calling finish does not destroy the activity at once, so it can still
                        // serve as the context for the jump that follows.
                        finish();
                        new Jump2Main().jump2MainOrOldManMain(FingerUnlockActivity.this);
                    }
                }.isCanUse(FingerUnlockActivity.this, mUserInfo.getPsnId());
            }

            @Override
            public void onRefershUserInfoFail(String errorMsg) {
                dismissLoading();
                ToastUtils.showShortToast(errorMsg);
            }
        }.refreshUserInfo();
    }

    private void gotoCheck(InitLoginBean mInitLoginBean) {
        dismissLoading();
        Intent intent = new Intent(this, CheckPhoneActivity.class);
        // The server's login bean is passed to the verification screen as JSON in the "loginInfo"
        // extra.
        String loginInfoStr = new Gson().toJson(mInitLoginBean);
        intent.putExtra("loginInfo", loginInfoStr);
        startActivityForResult(intent, CHECK_PHONE_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the verification screen resumes the login. The loading shown here
        // is dismissed by loginByPwd's callbacks; with any other result the user stays on this
        // screen.
        if (requestCode == CHECK_PHONE_CODE && resultCode == RESULT_OK) {
            showLoading();
            loginByPwd();
        }
    }
}
