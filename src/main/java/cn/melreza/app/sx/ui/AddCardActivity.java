/*
 * Collects a bank card number, checks it locally, and on a pass replaces itself with
 * VerifyPhoneActivity. The number is only checked here: it is not put into the Intent or kept in a
 * field beyond the EditText.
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

/**
 * 添加银行卡：填写卡号后进入 VerifyPhoneActivity 验证预留手机号。
 */
public class AddCardActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtCard;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarTransparent();
        ((TextView) findViewById(R.id.tv_centertitle)).setText("添加银行卡");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        mEtCard = findViewById(R.id.et_card);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_add_card;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_next) {
            String card = mEtCard.getText().toString().trim();
            if (TextUtils.isEmpty(card)) {
                ToastUtils.showShortToast("请输入银行卡号");
                return;
            }
            // String.matches must cover the whole input, so only 16 to 19 digits pass: a 16-digit
            // number is accepted, while 15 digits or a number with spaces or dashes is rejected.
            if (!card.matches("\\d{16,19}")) {
                ToastUtils.showShortToast("银行卡号格式不正确");
                return;
            }
            // Finishing after the start removes this screen from the back stack, so back from the
            // next page does not return here.
            startActivity(new Intent(this, VerifyPhoneActivity.class));
            finish();
        }
    }
}
