/*
 * Changes the logged-in user's mobile number in three steps: request an SMS code for the new
 * number, submit the number and code, then reload the stored user. Both buttons go through
 * checkPhone, so the number is read and checked again on submit rather than taken from the code
 * request. The loading indicator opened by the submit stays up through the profile reload and is
 * closed by that reload's callbacks. A single countdown timer, held in a field, throttles code
 * requests and is cancelled when the screen is destroyed.
 */
package cn.melreza.app.sx.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.apireq.ChangePhoneReq;
import cn.melreza.app.sx.apireq.ChangePhoneSmsReq;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.user.GetUserInfoReq;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.user.UserInfo;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.dorleren.baseandroiddevlibrary.utils.ValidateUtils;

/**
 * 更换手机号：新手机号收到的验证码通过后更换，并重新获取用户信息。
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvGetCap;
    private CountDownTimer mCountDownTimer;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarTransparent();
        ((TextView) findViewById(R.id.tv_centertitle)).setText("更换手机号");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
        mTvGetCap = findViewById(R.id.tv_getcap);
        mTvGetCap.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_getcap) {
            getCapCode();
        } else if (v.getId() == R.id.btn_sure) {
            changePhone();
        }
    }

    /**
     * Returns the new number, or null after showing why it cannot be used.
     */
    private String checkPhone() {
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast("请输入新手机号");
            return null;
        }
        if (!ValidateUtils.isPhoneNum(phone)) {
            ToastUtils.showShortToast("手机号格式不正确");
            return null;
        }
        // If the stored user cannot be read, the UserException is only logged and the number is
        // accepted without the same-number check.
        try {
            if (phone.equals(UserController.getUserInfo().getMobile())) {
                ToastUtils.showShortToast("新手机号不能与原手机号相同");
                return null;
            }
        } catch (UserException e) {
            e.printStackTrace();
        }
        return phone;
    }

    private void getCapCode() {
        String phone = checkPhone();
        if (phone == null) {
            return;
        }
        showLoading();
        new ChangePhoneSmsReq() {
            @Override
            public void onSendCpSuc(boolean suc) {
                dismissLoading();
                ToastUtils.showShortToast("验证码发送成功");
                // The countdown starts only after the server confirms the send; a failed request
                // leaves the button enabled for an immediate retry.
                startTimer();
            }

            @Override
            public void onSendCpFail(String msg) {
                dismissLoading();
                ToastUtils.showShortToast(msg);
            }
        }.getCode(phone);
    }

    private void changePhone() {
        String phone = checkPhone();
        if (phone == null) {
            return;
        }
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToast("请输入验证码");
            return;
        }
        showLoading();
        new ChangePhoneReq() {
            @Override
            public void onChangePhoneSuc(boolean suc) {
                // Loading is not dismissed here; refreshUserInfo closes it in either of its
                // callbacks, so one indicator covers both requests.
                ToastUtils.showShortToast("手机号更换成功");
                refreshUserInfo();
            }

            @Override
            public void onChangePhoneFail(String msg) {
                dismissLoading();
                ToastUtils.showShortToast(msg);
            }
        }.changePhone(phone, code);
    }

    /**
     * The stored user still holds the old number, so it is fetched again with the current token.
     */
    private void refreshUserInfo() {
        new GetUserInfoReq() {
            @Override
            public void onGetUserInfoSuc(UserInfo infoBean) {
                dismissLoading();
                UserController.setLoginSuc(infoBean);
                finish();
            }

            @Override
            public void onGetUserInfoFail(String errorMessage) {
                // A failed reload still closes the page, since the number change itself already
                // succeeded; the stored user then still holds the old number.
                dismissLoading();
                finish();
            }
        }.getUserInfo();
    }

    private void startTimer() {
        // Cancelling first keeps a single timer, so a second send cannot leave two countdowns
        // writing to the same label.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Disabled while counting so no new code can be requested before the 60 seconds pass;
        // onFinish enables it again.
        mTvGetCap.setEnabled(false);
        // 60 000 ms in total with a 1 000 ms tick, so the label steps down roughly once per
        // second.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: with 59 400 ms left the label shows "59s".
                mTvGetCap.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                mTvGetCap.setEnabled(true);
                mTvGetCap.setText("获取验证码");
            }
        };
        mCountDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the timer would keep ticking after the screen is gone and keep writing to
        // its views.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
