/*
 * Activates a card through a verification flow and shows an agreement line with a clickable range
 * that opens a bundled HTML page in WebViewActivity. Tapping the activate button starts
 * verification through an AliPayMotionUtil subclass, passing a hnyb scheme URI; on success,
 * dealMotionResult hands the result's link URL to OpenYssCardUtil. onNewIntent, run when the
 * activity receives a new intent, builds a fresh helper and, if it reports a non-empty certify id,
 * fetches the link for that id, with success taking the same dealMotionResult path.
 */
package cn.melreza.app.sx.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.AuthResultBean;
import cn.melreza.app.sx.motion.AliPayMotionUtil;
import cn.melreza.app.sx.util.OpenYssCardUtil;
import cn.melreza.app.sx.web.WebViewActivity;

import com.jaeger.library.StatusBarUtil;
import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

/**
 * 激活医保电子凭证
 */
public class OpenYssCardActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_open_yss_card;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setColor(this, Color.WHITE, 1);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_active).setOnClickListener(this);
        showProxy();

    }

    private void showProxy() {
        String agree = this.getString(R.string.string_yb_xy);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(agree);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.lunch(OpenYssCardActivity.this, "医保电子凭证相关协议", "file:///android_asset/superbig.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in a fixed blue; because super is not called, ClickableSpan's
                // default link colour and underline are not applied.
                ds.setColor(Color.parseColor("#3B71E8"));
            }
        };
        // Only characters 2 through 24 of string_yb_xy become the link, since end index 25 is
        // exclusive; the resource text must be at least 25 characters long or setSpan throws.
        spannableString.setSpan(clickableSpan, 2, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tv_proxy = findViewById(R.id.tv_proxy);
        tv_proxy.setText(spannableString);
        // LinkMovementMethod routes taps on the text to the span's onClick; without it the span is
        // styled but does not respond.
        tv_proxy.setMovementMethod(LinkMovementMethod.getInstance());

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
            protected void onMotionFail(String errorMsg) {
                ToastUtils.showLongToast(errorMsg);
            }
        };
        // Link fetching runs only when the helper returns a non-empty certify id; otherwise the
        // new intent causes nothing beyond the base handling.
        if (!TextUtils.isEmpty(motionUtil.getmCertifyId())) {
            motionUtil.getMotionLink(motionUtil.getmCertifyId());
        }
    }

    private void dealMotionResult(AuthResultBean authResultBean) {
        showLoading();
        OpenYssCardUtil.jump2Ybdzpz(this, authResultBean.getLinkUrl());
        dismissLoading();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_active) {
            // Uses the same callbacks as onNewIntent, except that failure also dismisses the
            // loading indicator before showing the error toast.
            new AliPayMotionUtil() {
                @Override
                protected void onMotionSuc(AuthResultBean authResultBean) {
                    dealMotionResult(authResultBean);
                }

                @Override
                protected void onMotionFail(String errorMsg) {
                    dismissLoading();
                    ToastUtils.showLongToast(errorMsg);
                }
            }.startMotion(this, "hnyb://cn.melreza.app.hainan.ysscard/ysscard?type=110");
        }
    }
}
