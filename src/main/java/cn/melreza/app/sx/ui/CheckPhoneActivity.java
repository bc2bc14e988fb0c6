/*
 * Verifies the user's phone by SMS code before login completes. The tip comes from an
 * InitLoginBean passed as JSON in the "loginInfo" extra; the code request and the check each
 * validate the number in the field when tapped, and a passed check returns RESULT_OK to the
 * caller.
 */
package cn.melreza.app.sx.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.apireq.LoginCheckSmsReq;
import cn.melreza.app.sx.apireq.LoginSendSmsReq;
import cn.melreza.app.sx.model.InitLoginBean;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.dorleren.baseandroiddevlibrary.utils.ValidateUtils;
import com.google.gson.Gson;

/**
 * 登录前验证手机号（更换设备或异地登录时）。验证通过返回 RESULT_OK。
 */
public class CheckPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvGetCap;
    private CountDownTimer mCountDownTimer;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarTransparent();
        ((TextView) findViewById(R.id.tv_centertitle)).setText("手机号验证");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
        mTvGetCap = findViewById(R.id.tv_getcap);
        mTvGetCap.setOnClickListener(this);
        // A missing extra hands null to Gson, which returns null, so loginInfo can be null here.
        InitLoginBean loginInfo = new Gson().fromJson(getIntent().getStringExtra("loginInfo"), InitLoginBean.class);
        TextView tvTip = findViewById(R.id.tv_tip);
        // Anything other than a confirmed device change, including a missing extra, shows the
        // remote-login tip.
        if (loginInfo != null && loginInfo.isChangeDev()) {
            tvTip.setText("检测到您在新设备上登录，为保障账号安全，请验证手机号");
        } else {
            tvTip.setText("检测到您在异地登录，为保障账号安全，请验证手机号");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_check_phone;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_getcap) {
            getCapCode();
        } else if (v.getId() == R.id.btn_next) {
            checkCode();
        }
    }

    /**
     * Same validation as checkCode, so no code is requested for a number the check would reject.
     */
    private void getCapCode() {
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast("请输入手机号");
            return;
        }
        if (!ValidateUtils.isPhoneNum(phone)) {
            ToastUtils.showShortToast("手机号格式不正确");
            return;
        }
        showLoading();
        new LoginSendSmsReq() {
            @Override
            public void onSendSmsSuc(boolean flag) {
                dismissLoading();
                ToastUtils.showShortToast("验证码发送成功");
                // The 60-second countdown starts only after the server confirms the send; a
                // failure leaves the button usable at once.
                startTimer();
            }

            @Override
            public void onSendSmsFail(String errmsg) {
                dismissLoading();
                ToastUtils.showShortToast(errmsg);
            }
        }.getCode(phone);
    }

    private void checkCode() {
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        // Checks run as number present, number format, code present; the first failure toasts and
        // stops.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast("请输入手机号");
            return;
        }
        if (!ValidateUtils.isPhoneNum(phone)) {
            ToastUtils.showShortToast("手机号格式不正确");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToast("请输入验证码");
            return;
        }
        showLoading();
        new LoginCheckSmsReq() {
            @Override
            public void onCheckSmsSuc(boolean flag) {
                dismissLoading();
                // The caller learns of success only through RESULT_OK; leaving by iv_back or the
                // system back finishes without setting a result, which the caller receives as
                // RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onCheckSmsFail(String errmsg) {
                dismissLoading();
                ToastUtils.showShortToast(errmsg);
            }
        }.checkSms(phone, code);
    }

    private void startTimer() {
        // Cancelling first keeps a single timer, so a repeated send does not leave two countdowns
        // writing to the label.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mTvGetCap.setEnabled(false);
        // Counts 60 seconds in 1-second ticks; with 42 700 ms left the label reads "42s" because
        // integer division drops the fraction.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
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
        // Stops the countdown so it does not touch views after the activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
