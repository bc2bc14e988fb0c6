/*
 * Lets the user choose recovery by SMS or by identity check and opens the matching screen. A
 * RadioGroup listener keeps checkType set to one of the two constants, starting with the mobile
 * one. The button reads it and starts ForgetPwdActivity or ForgetPwdByFaceActivity. This screen
 * stays open behind the one it starts, so Back returns here.
 */
package cn.melreza.app.sx.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melreza.app.sx.R;

import com.jaeger.library.StatusBarUtil;
import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;

public class ForgetPwdTypeActivity extends BaseActivity implements View.OnClickListener {
    private RadioGroup radioGroup;
    public static final String FORGET_PWD_TYPE_MOBILE = "mobile";
    public static final String FORGET_PWD_TYPE_FACE = "face";
    /**
     * Starts as mobile to match the initial choice. Any checked id other than rb_mobile switches
     * it to face.
     */
    private String checkType = FORGET_PWD_TYPE_MOBILE;
    private RadioButton rbMobile;
    private RadioButton rbFace;

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setColor(this, Color.WHITE, 1);
        TextView tvCenterTitle = findViewById(R.id.tv_centertitle);
        tvCenterTitle.setText("找回密码");
        findViewById(R.id.iv_back).setOnClickListener(this);
        radioGroup = findViewById(R.id.radio);
        rbMobile = findViewById(R.id.rb_mobile);
        rbFace = findViewById(R.id.rb_face);

        findViewById(R.id.btn_change).setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_mobile) {
                    checkType = FORGET_PWD_TYPE_MOBILE;
                } else {
                    checkType = FORGET_PWD_TYPE_FACE;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.btn_change) {
            // The == compares references. It holds because checkType is only ever assigned these
            // two constants.
            if (checkType == FORGET_PWD_TYPE_MOBILE) {
                startActivity(new Intent(ForgetPwdTypeActivity.this, ForgetPwdActivity.class));
            } else {
                // Copies this activity's own extras onto the new intent, because
                // ForgetPwdByFaceActivity reads phone, name and certNo from its extras.
                startActivity(new Intent(ForgetPwdTypeActivity.this, ForgetPwdByFaceActivity.class).putExtras(getIntent()));
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_forget_pwd_type;
    }


}
