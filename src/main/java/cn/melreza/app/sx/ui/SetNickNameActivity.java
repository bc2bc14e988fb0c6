/*
 * Returns a trimmed, non-empty nickname to the activity that started it, under the "nickName"
 * extra with RESULT_OK; back finishes with no result.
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
 * 设置昵称：昵称随结果返回，本页不保存。
 */
public class SetNickNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEtNickName;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarTransparent();
        ((TextView) findViewById(R.id.tv_centertitle)).setText("设置昵称");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        mEtNickName = findViewById(R.id.et_nickname);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_set_nick_name;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_save) {
            // Trimming first means input of only spaces counts as empty and is refused.
            String nickName = mEtNickName.getText().toString().trim();
            if (TextUtils.isEmpty(nickName)) {
                ToastUtils.showShortToast("请输入昵称");
                return;
            }
            // Only a caller that started this page for a result receives the name.
            setResult(RESULT_OK, new Intent().putExtra("nickName", nickName));
            finish();
        }
    }
}
