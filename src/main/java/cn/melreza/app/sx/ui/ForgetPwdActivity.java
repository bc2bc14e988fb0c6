/*
 * First step of password recovery by phone: the user enters a phone number, asks for an SMS code
 * and submits both. getCapCode checks the number and sends the code request through
 * ForgetPwdSmsReq. On success, startTImer disables the "get code" text for 60 seconds and shows a
 * live countdown. toRegist checks the phone and a six-character code, verifies them with
 * CheckPhoneByPwdReq, and hands the phone plus the returned certificate number and name to
 * ForgetPwdByFaceActivity. A loading indicator is shown before each request and dismissed in both
 * the success and the failure callback.
 */
package cn.melreza.app.sx.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.apireq.CheckPhoneByPwdReq;
import cn.melreza.app.sx.apireq.ForgetPwdSmsReq;
import cn.melreza.app.sx.model.PersonalBean;

import com.jaeger.library.StatusBarUtil;
import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.utils.CenterToastUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.dorleren.baseandroiddevlibrary.utils.ValidateUtils;
import com.lxj.xpopup.util.KeyboardUtils;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtPhone;
    private EditText mEtCapCode;
    private TextView mTvGetCap;
    /**
     * At most one countdown is kept here. startTImer replaces it and onDestroy cancels it.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setColor(this, Color.WHITE, 1);
        ((TextView) findViewById(R.id.tv_centertitle)).setText(getResources().getString(R.string.string_find_pwd));
        mEtPhone = findViewById(R.id.et_account);
        mEtCapCode = findViewById(R.id.et_cap);
        findViewById(R.id.btn_regist).setOnClickListener(this);
        mTvGetCap = findViewById(R.id.tv_getcap);
        mTvGetCap.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden for every click routed here, before the view id decides which
        // action runs.
        KeyboardUtils.hideSoftInput(view);
        if (view.getId() == R.id.btn_regist) {
            toRegist();
        } else if (view.getId() == R.id.tv_getcap) {
            getCapCode();
        }
    }

    /**
     * An empty input and a number failing isPhoneNum each stop here with their own toast, so no
     * request is sent.
     */
    private void getCapCode() {
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            CenterToastUtil.showShortToast(getResources().getString(R.string.string_regist_phonehint));
            return;
        }
        if (!ValidateUtils.isPhoneNum(phone)) {
            CenterToastUtil.showShortToast(getResources().getString(R.string.string_change_notphone));
            return;
        }
        showLoading();
        new ForgetPwdSmsReq() {
            @Override
            public void onSendCpSuc(boolean isCanReset) {
                ToastUtils.showShortToast("验证码发送成功");
                dismissLoading();
                // The countdown starts only after the server confirms the send. A failed send
                // leaves the button enabled, so the user can try again.
                startTImer();
            }

            @Override
            public void onSendCpFail(String failReason) {
                CenterToastUtil.showShortToast(failReason);
                dismissLoading();
            }
        }.getCode(phone);
    }

    /**
     * Seconds left shown on the button. onTick shows the value and then decrements it, so the
     * first tick shows "60s" and leaves 59. onFinish resets it to 60 for the next run.
     */
    int count = 60;

    private void startTImer() {
        // Cancels a running countdown before starting a new one, so two timers never write to the
        // same label.
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // Stays disabled while counting, so no further code can be requested until onFinish
        // re-enables it.
        mTvGetCap.setEnabled(false);
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                mTvGetCap.setText(count + "s");
                count--;
            }

            @Override
            public void onFinish() {
                mTvGetCap.setEnabled(true);
                mTvGetCap.setText("获取验证码");
                count = 60;
            }
        };
        mCountDownTimer.start();
    }

    private void toRegist() {
        String phone = mEtPhone.getText().toString().trim();
        String capCode = mEtCapCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            CenterToastUtil.showShortToast(getResources().getString(R.string.string_regist_qsrsjh));
            return;
        }
        if (!ValidateUtils.isPhoneNum(phone)) {
            CenterToastUtil.showShortToast(getResources().getString(R.string.string_login_erroraccount));
            return;
        }
        if (TextUtils.isEmpty(capCode)) {
            CenterToastUtil.showShortToast(getResources().getString(R.string.string_regist_qsryzm));
            return;
        }
        // The code must be exactly 6 characters after trimming. checkVersion receives both the
        // phone and the code.
        if (capCode.length() != 6) {
            ToastUtils.showShortToast(getResources().getString(R.string.string_error_msgcode));
            return;
        }
        showLoading();
        new CheckPhoneByPwdReq() {
            @Override
            public void onCheckPhoneSuc(PersonalBean psnBean) {
                dismissLoading();
                // certNo and name from the server let the next screen compare what the user types
                // against this account.
                Intent intent = new Intent(ForgetPwdActivity.this, ForgetPwdByFaceActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("certNo", psnBean.getCertNo());
                intent.putExtra("name", psnBean.getName());
                startActivity(intent);
                // Finishing removes this screen, so Back from the next step skips it.
                finish();
            }

            @Override
            public void onCheckPhoneFail(String failReason) {
                dismissLoading();
                CenterToastUtil.showShortToast(failReason);
            }
        }.checkVersion(phone, capCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks do not keep updating the label of a destroyed
        // activity.
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_forget_pwd;
    }


}
