/*
 * Runs a face verification through AliPayMotionUtil and reports the outcome to the caller with
 * setResult. The button starts the flow with a fixed return URI. When the activity later receives
 * a new intent, it asks for the motion link of the certify id the util reports. Success from
 * either path ends in dealMotionResult.
 */
package cn.melreza.app.sx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.AuthResultBean;
import cn.melreza.app.sx.motion.AliPayMotionUtil;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

/**
 * 刷脸界面
 */

public class MotionFaceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result code handed to the caller on success; it comes with no result data.
     */
    public static final int RESULT_CODE_MOTION = 1000;
    public static final String RESULT_TAG_MOTION = "motionResult";

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_real_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarTransparent(); //设置沉浸式状态栏
        ((TextView) findViewById(R.id.tv_centertitle)).setText(getResources().getString(R.string.string_change_rlsb));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_motionface).setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AliPayMotionUtil aliPayMotionUtil = new AliPayMotionUtil() {
            @Override
            protected void onMotionSuc(AuthResultBean authResultBean) {
                dealMotionResult(authResultBean);
            }

            @Override
            protected void onMotionFail(String msg) {
                ToastUtils.showLongToast(msg);
                MotionFaceActivity.this.finish();
            }
        };
        // The id is read from a helper created just now, not from the one started in onClick. When
        // the id is empty, this intent does nothing.
        if (!TextUtils.isEmpty(aliPayMotionUtil.getmCertifyId())) {
            aliPayMotionUtil.getMotionLink(aliPayMotionUtil.getmCertifyId());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_motionface) {
            new AliPayMotionUtil() {

                @Override
                protected void onMotionSuc(AuthResultBean authResultBean) {
                    dealMotionResult(authResultBean);
                }

                @Override
                protected void onMotionFail(String msg) {
                    // Failure shows the message and finishes without calling setResult, so the
                    // caller receives RESULT_CANCELED.
                    ToastUtils.showLongToast(msg);
                    MotionFaceActivity.this.finish();
                }
            }.startMotion(this, "hnyb://cn.melreza.app.hainan/from?type=110"); //点击刷脸
        }
    }

    /**
     * 处理人脸识别结果
     */
    private void dealMotionResult(AuthResultBean bean) {
        // The auth result bean is not passed on. The caller learns of success only from the result
        // code 1000 and gets no data intent.
        setResult(RESULT_CODE_MOTION);
        finish();
    }


}
