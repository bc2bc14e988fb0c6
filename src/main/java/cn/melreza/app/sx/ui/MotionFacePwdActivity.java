/*
 * Lets a user run a face verification with identity details passed in by the caller, and reports
 * success back to that caller as a result code. initView stores the idNum, name and certType
 * extras. Tapping the verify button hands them to an AliPayMotionUtil subclass: its success
 * callback goes to dealMotionResult, and its failure callback shows the message and closes the
 * screen. When a new intent arrives, a fresh util with the same callbacks is built, and a
 * non-empty certify id from it is passed to getMotionLink.
 */
package cn.melreza.app.sx.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.AuthResultBean;
import cn.melreza.app.sx.motion.AliPayMotionUtil;

import com.jaeger.library.StatusBarUtil;
import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public class MotionFacePwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result code set on success, for a caller that launched this screen for a result.
     */
    public static final int RESULT_CODE_MOTION = 1000;

    private String idNum;
    private String name;
    private String certType;
    public static final String RESULT_TAG_MOTION = "motionResult";

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setColor(this, Color.WHITE, 1);
        idNum = getIntent().getStringExtra("idNum");
        name = getIntent().getStringExtra("name");
        certType = getIntent().getStringExtra("certType");
        TextView tvTitle = (TextView) findViewById(R.id.tv_centertitle);
        tvTitle.setText(getResources().getString(R.string.string_change_rlsb));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_motionface).setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AliPayMotionUtil motionUtil = new AliPayMotionUtil() {
            @Override
            protected void onMotionSuc(AuthResultBean authResultBean) {
                dealMotionResult(authResultBean);
            }

            @Override
            protected void onMotionFail(String msg) {
                ToastUtils.showLongToast(msg);
                finish();
            }
        };
        // TextUtils.isEmpty treats null and "" alike, so in either case the flow does not continue
        // and the screen stays as it is.
        if (!TextUtils.isEmpty(motionUtil.getmCertifyId())) {
            motionUtil.getMotionLink(motionUtil.getmCertifyId());
        }


    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_motionface_pwd;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_motionface) {
            AliPayMotionUtil motionUtil = new AliPayMotionUtil() {
                @Override
                protected void onMotionSuc(AuthResultBean authResultBean) {
                    dealMotionResult(authResultBean);
                }

                @Override
                protected void onMotionFail(String msg) {
                    ToastUtils.showLongToast(msg);
                    finish();
                }
            };
            // idNum, certType and name come straight from the launching intent and are null if
            // those extras were absent; the empty string and false are passed through unchanged.
            motionUtil.startMotionUnLogin(MotionFacePwdActivity.this, "", idNum, certType, name, false);

        }
    }

    /**
     * Only the result code goes back; the bean is not attached to the result, and the activity
     * closes right after.
     */
    private void dealMotionResult(AuthResultBean authResultBean) {
        setResult(RESULT_CODE_MOTION);
        finish();
    }
}
