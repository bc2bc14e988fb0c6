/*
 * Runs account registration: initView wires the form fields, the agreement checkbox and the click
 * handlers, and onClick routes the three active buttons to sending an SMS code, choosing a
 * certificate type, or submitting. getCapCode validates the phone number and, once the send
 * succeeds, starts a 60-second countdown that disables the code button. toRegist checks the fields
 * in a fixed order and stops at the first failure with a toast. It then either calls registerReq
 * directly or first runs face verification through AliPayMotionUtil, depending on
 * LocalData.unUseAlipayFace for the chosen type. On success the account is stored with Hawk and
 * the login screen replaces this one.
 */
package cn.melreza.app.sx.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.adapter.LocalWheelAdapter;
import cn.melreza.app.sx.apireq.RegistReq;
import cn.melreza.app.sx.apireq.RegistSmsReq;
import cn.melreza.app.sx.listener.OnWheelSelectedListener;
import cn.melreza.app.sx.model.AuthResultBean;
import cn.melreza.app.sx.model.LocalData;
import cn.melreza.app.sx.model.LocalDataBean;
import cn.melreza.app.sx.motion.AliPayMotionUtil;
import cn.melreza.app.sx.util.WheelSelectDialog;
import cn.melreza.app.sx.views.PwdEdittext;
import cn.melreza.app.sx.web.WebViewActivity;

import com.jaeger.library.StatusBarUtil;
import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.utils.SecurityUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.dorleren.baseandroiddevlibrary.utils.ValidateUtils;
import com.orhanobut.hawk.Hawk;

import java.util.List;

/**
 * 注册页
 *
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtPhone;
    private EditText mEtCapCode;
    private PwdEdittext mEtPwd;
    private PwdEdittext mEtConfirmPwd;
    private EditText mEtRealName;
    private EditText mEtIdCard;
    private CheckBox mCkAgree;
    private TextView mTvGetCap;
    private CountDownTimer mCountDownTimer;//计时器
    private Dialog cardTypeDialog;//证件类型选择
    private TextView tvCertType;
    /**
     * Key of the certificate type picked in the wheel dialog. It stays null until a choice is
     * made, which toRegist rejects, and it is sent with the registration request.
     */
    private String certType;

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setColor(this, Color.WHITE,1);
        TextView tv = findViewById(R.id.tv_centertitle);
        tv.setText(getResources().getString(R.string.string_regist));
        mEtPhone = findViewById(R.id.et_account);
        mEtCapCode = findViewById(R.id.et_cap);
        mEtPwd = findViewById(R.id.pwd_input);
        // The same hint and show-password setup is applied to both password boxes. Their typed
        // text is read later through getmEtPwd() in toRegist.
        mEtPwd.setHint(getResources().getString(R.string.string_regist_pwdhint));
        mEtPwd.setIsShowPwdControl(true);

        mEtConfirmPwd = findViewById(R.id.surepwd_input);
        mEtConfirmPwd.setHint(getResources().getString(R.string.string_regist_surepwdhint));
        mEtConfirmPwd.setIsShowPwdControl(true);
        mEtRealName = findViewById(R.id.et_realname);
        mEtIdCard = findViewById(R.id.et_idcard);
        mCkAgree = findViewById(R.id.ck_agree);

        // The register button, the code button and the type label all use this activity's onClick,
        // which dispatches on view id.
        findViewById(R.id.btn_regist).setOnClickListener(this);
        mTvGetCap = findViewById(R.id.tv_getcap);
        mTvGetCap.setOnClickListener(this);
        tvCertType=findViewById(R.id.tv_idcard_type);
        tvCertType.setOnClickListener(this);

        //无障碍化的描述
        mCkAgree.setContentDescription("阅读并同意《用户协议》和《隐私政策》");
        // 用户协议
        findViewById(R.id.tv_yhxy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the agreement page in WebViewActivity with a fixed title and false as the
                // last argument. The privacy link below uses the same pattern.
                WebViewActivity.lunch(RegistActivity.this,"用户协议","https://jszx.ybj.shaanxi.gov.cn/hsa-local-prod/web/app/#/home-module/personRegisterAgreement",false);
            }
        });
        // 隐私政策
        findViewById(R.id.tv_yszc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.lunch(RegistActivity.this,"隐私政策","https://jszx.ybj.shaanxi.gov.cn/hsa-local-prod/web/app/#/home-module/privacyPolicyContent",false);
            }
        });

        // 返回
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

       // Keeps the accessibility description in step with the checkbox. Each change replaces the
       // initial text set above with a checked or unchecked text, so screen readers announce the
       // current state.
       mCkAgree.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                mCkAgree.setContentDescription("已阅读并同意《用户协议》和《隐私政策》");
            }else{
                mCkAgree.setContentDescription("未阅读并同意《用户协议》和《隐私政策》");
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_regist;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_regist) {
            toRegist();
        }else if (id == R.id.tv_getcap) {
            getCapCode();
        }else if (id==R.id.tv_idcard_type){
            getCertType();
        }
    }

    /**
     * Seconds left, shown on the code button. onTick shows the value and then decrements it, and
     * onFinish resets it to 60 for the next send.
     */
    int count = 60;

    /**
     * 获取验证码
     */
    private void getCapCode() {
        // The number is checked for empty and then for format before any request. Each failure
        // shows its own string resource and returns before showLoading is called.
        String account = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShortToast(getResources().getString(R.string.string_regist_phonehint));
            return;
        }
        if (!ValidateUtils.isPhoneNum(account)) {
            ToastUtils.showShortToast(getResources().getString(R.string.string_change_notphone));
            return;
        }
        // showLoading is balanced by dismissLoading in both callbacks. The countdown only starts
        // after a successful send, so a failed send leaves the button enabled for another try.
        showLoading();
        RegistSmsReq sendCpReq = new RegistSmsReq() {

            @Override
            public void onSendCpSuc(boolean isSuc) {
                ToastUtils.showShortToast("验证码发送成功");
                dismissLoading();
                startTImer();
            }

            @Override
            public void onSendCpFail(String errorMsg) {
                ToastUtils.showLongToast(errorMsg);
                dismissLoading();
            }
        };
        sendCpReq.getCode(account);
    }
    /**
     * 验证码发送倒计时
     */
    private void startTImer() {
        // Cancels any countdown still running, so two timers never write to the button at once.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        mTvGetCap.setEnabled(false);
        // 60,000 ms in 1,000 ms steps gives about one tick per second. With count starting at 60
        // the button reads 60s, 59s and so on until onFinish re-enables it.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer update views after the activity is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * 获取证件类型
     */
    private void getCertType(){
        // The dialog is built only once and then reused. Later taps just call show(), and the
        // listener keeps the localDataBeans list it captured.
        if(cardTypeDialog == null){
            List<LocalDataBean> localDataBeans = LocalData.getCardTypeList();
            //初始化弹窗
            cardTypeDialog = WheelSelectDialog.showSelectWheelDialog(RegistActivity.this,
                    new LocalWheelAdapter<>(localDataBeans),
                    new OnWheelSelectedListener() {
                        @Override
                        public void onItemSelectedListener(int position) {
                            // The wheel position indexes the same list given to the adapter. The
                            // label shows the item's value, while certType keeps its key for
                            // validation and for the request.
                            cardTypeDialog.dismiss();
                            LocalDataBean localDataBean = localDataBeans.get(position);
                            tvCertType.setText(localDataBean.getValue()); // 显示证件类型
                            certType = localDataBean.getKey();// 证件类型
                        }
                    });
        }
        cardTypeDialog.show();
    }

    private void toRegist(){
        // Consent to the agreement is checked before any field is read.
        if(!mCkAgree.isChecked()){ //未阅读用户协议和隐私政策
            ToastUtils.showShortToast(getResources().getString(R.string.string_regist_pagree));
            return;
        }
        String account = mEtPhone.getText().toString().trim();
        String cap = mEtCapCode.getText().toString().trim();
        String pwd = mEtPwd.getmEtPwd().getText().toString().trim();
        String surePwd = mEtConfirmPwd.getmEtPwd().getText().toString().trim();
        String name = mEtRealName.getText().toString().trim();
        String idcard = mEtIdCard.getText().toString().trim();
        // Checks run in this order: phone empty, phone format, code empty, code length of exactly
        // 6, password empty, isLetterDigit, confirmation empty, confirmation equal to the
        // password, name, certificate type, then the number. The first failure toasts and returns;
        // for example, a 5-digit code stops at the length check even if the password is blank.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShortToast(getResources().getString(R.string.string_regist_qsrsjh));
            return;
        }
        if (!ValidateUtils.isPhoneNum(account)) {
            ToastUtils.showShortToast(getResources().getString(R.string.string_login_erroraccount));
            return;
        }
        if (TextUtils.isEmpty(cap)) {
            ToastUtils.showShortToast(getResources().getString(R.string.string_regist_qsryzm));
            return;
        }
        if (cap.length() != 6) {
            ToastUtils.showShortToast(getResources().getString(R.string.string_error_msgcode));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShortToast(getResources().getString(R.string.string_regist_qsrmm));
            return;
        }
        if (!ValidateUtils.isLetterDigit(pwd)) {
            ToastUtils.showShortToast(getResources().getString(R.string.string_login_errorpwd));
            return;
        }
        if (TextUtils.isEmpty(surePwd)) {
            ToastUtils.showShortToast(getResources().getString(R.string.string_regist_qzcsrmm));
            return;
        }
        if (!pwd.equals(surePwd)){
            ToastUtils.showShortToast(getResources().getString(R.string.string_pwd_equals));
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(getResources().getString(R.string.string_regist_qsrzsxm));
            return;
        }
        // certType is set only through the wheel dialog, so this check catches a user who never
        // opened it.
        if (TextUtils.isEmpty(certType)){
            ToastUtils.showShortToast("请选择证件类型");
            return;
        }
        // Type "01" must be non-empty and pass ValidateUtils.isIdCard. Any other type only needs a
        // non-empty number.
        if("01".equals(certType)){ // 居民身份证
            if (TextUtils.isEmpty(idcard)) {
                ToastUtils.showShortToast(getResources().getString(R.string.string_regist_qsrsfzh));
                return;
            }
            boolean isIdNum = ValidateUtils.isIdCard(idcard);
            if (!isIdNum) {
                ToastUtils.showShortToast(getResources().getString(R.string.string_regist_qsrzqdsfzh));
                return;
            }
        }else{
            if (TextUtils.isEmpty(idcard)) {
                ToastUtils.showShortToast("请输入证件号码");
                return;
            }
        }

        // The certificate type decides whether face verification is skipped. When verification is
        // needed, registration is sent only from onMotionSuc, so a failed verification sends
        // nothing.
        if(LocalData.unUseAlipayFace(certType)){ //不需要使用支付宝刷脸注册
            registerReq(account,pwd,idcard,name,cap);
        }else{// 需要使用支付宝刷脸注册
            // This loading indicator covers verification and is dismissed in both callbacks;
            // registerReq then shows its own.
            showLoading();
            AliPayMotionUtil aliPayMotionUtil = new AliPayMotionUtil() {
                @Override
                protected void onMotionSuc(AuthResultBean authResultBean) { //刷脸成功
                    dismissLoading();
                    registerReq(account,pwd,idcard,name,cap);
                }

                @Override
                protected void onMotionFail(String msg) { //刷脸失败
                    dismissLoading();
                    ToastUtils.showShortToast(msg);
                }
            };
            //注册不需要传入用户信息
            aliPayMotionUtil.startMotionUnLogin(RegistActivity.this,"",idcard,certType,name,false);
        }
    }

    /**
     * The password is sent as SecurityUtil.sha256Encode(pwd), not as typed. certType is read from
     * the field when the request is built rather than passed in as a parameter.
     */
    private void registerReq(String account,String pwd,String idcard,String name,String cap){
        showLoading();
        RegistReq registReq = new RegistReq() {
            @Override
            public void onRegistSuc(boolean isSuc) {
                dismissLoading();
                ToastUtils.showLongToast(getString(R.string.string_regist_suc));
                Hawk.put("HNYBUSER_ACCT", account);//注册成功后登录账号存入缓存
                // LoginActivity is started before finish(), so back navigation does not return to
                // the filled-in form.
                startActivity(new Intent(RegistActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onRegistFail(String errorMsg) {
                // On failure the form keeps its input for a retry, and the error message from the
                // callback is shown as is.
                dismissLoading();
                ToastUtils.showLongToast(errorMsg);
            }
        };
        registReq.regist(SecurityUtil.sha256Encode(pwd),account,idcard,certType,name,cap);
    }



}
