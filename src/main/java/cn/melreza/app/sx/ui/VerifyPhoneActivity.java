/*
 * Collects a phone number and a verification code, checks them in order, and opens ShowSucActivity
 * with a success title once all checks pass.
 */
package cn.melreza.app.sx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melreza.app.sx.R;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.dorleren.baseandroiddevlibrary.utils.ValidateUtils;

public class VerifyPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtPhone;
    private EditText mEtCode;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarTransparent();
        ((TextView)findViewById(R.id.tv_centertitle)).setText(getResources().getString(R.string.string_bank_xxyz));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_verify_phone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_next:
                nextStep();
                break;
        }
    }

    /**
     * 提交信息 下一步
     */
    private void nextStep() {
        // Both inputs are trimmed, so input made only of spaces counts as empty.
        String phoneStr = mEtPhone.getText().toString().trim();
        String codeStr = mEtCode.getText().toString().trim();
        // Checks run in order: phone empty, phone format, then code empty. The first failure shows
        // its toast and returns, so at most one message appears per tap.
        if (TextUtils.isEmpty(phoneStr))
        {
            ToastUtils.showLongToast(getResources().getString(R.string.string_bank_sjhhint));
            return;
        }else if (!ValidateUtils.isPhoneNum(phoneStr))
        {
            ToastUtils.showLongToast(getResources().getString(R.string.string_change_notphone));
            return;
        }
        // The code is only checked for being non-empty; its content is not validated here.
        if (TextUtils.isEmpty(codeStr))
        {
            ToastUtils.showLongToast(getResources().getString(R.string.string_bank_yzmhint));
            return;
        }
        //提交成功后跳转提交成功界面
        Intent intent = new Intent(this, ShowSucActivity.class);
        // ShowSucActivity reads its title from the "suc_title" extra.
        intent.putExtra("suc_title", getResources().getString(R.string.string_suc_tjcg));
        startActivity(intent);
    }
}
