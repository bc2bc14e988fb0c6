/*
 * Gate before changing the mobile number: the user enters an ID card number, the server returns
 * the mobile registered to it, and only when that equals the logged-in user's mobile does
 * ChangePhoneActivity open. The current mobile is read once in initView and shown masked by
 * SensitiveInfoUtils.
 */
package cn.melreza.app.sx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.apireq.GetPhoneByCertNoReq;
import cn.melreza.app.sx.util.SensitiveInfoUtils;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.user.UserInfo;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.dorleren.baseandroiddevlibrary.utils.ValidateUtils;

/**
 * 更换手机号：身份证用户先核对本人身份证号，账号一致后进入 ChangePhoneActivity。
 */
public class ChangePhoneTypeActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtCertNo;
    /**
     * Stays empty when the stored user cannot be read, so a server result carrying a real number
     * cannot match it; the null check at the comparison covers getMobile returning null.
     */
    private String mMobile = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarTransparent();
        ((TextView) findViewById(R.id.tv_centertitle)).setText("更换手机号");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        mEtCertNo = findViewById(R.id.et_certno);
        try {
            mMobile = UserController.getUserInfo().getMobile();
        } catch (UserException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_phone)).setText("当前手机号：" + SensitiveInfoUtils.mobile(mMobile) + "，请输入本人身份证号验证身份");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_change_phone_type;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_next) {
            nextStep();
        }
    }

    private void nextStep() {
        String certNo = mEtCertNo.getText().toString().trim();
        if (TextUtils.isEmpty(certNo)) {
            ToastUtils.showShortToast("请输入身份证号");
            return;
        }
        // Checked locally first, so a malformed number never reaches the server.
        if (!ValidateUtils.isIdCard(certNo)) {
            ToastUtils.showShortToast("身份证号格式不正确");
            return;
        }
        showLoading();
        new GetPhoneByCertNoReq() {
            @Override
            public void onPhoneSuc(UserInfo phoneBean) {
                dismissLoading();
                // The number on record for this ID must be the logged-in user's own.
                if (mMobile != null && mMobile.equals(phoneBean.getMobile())) {
                    startActivity(new Intent(ChangePhoneTypeActivity.this, ChangePhoneActivity.class));
                    // Finishing removes this check from the back stack, so back from
                    // ChangePhoneActivity does not reopen it.
                    finish();
                } else {
                    // On a mismatch the user stays here and can retry with another number.
                    ToastUtils.showShortToast("身份证号与当前账号不一致");
                }
            }

            @Override
            public void onPhoneFail(String errmsg) {
                dismissLoading();
                ToastUtils.showShortToast(errmsg);
            }
        }.getPhone(certNo);
    }
}
