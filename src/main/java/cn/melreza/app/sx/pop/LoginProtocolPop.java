/*
 * Shows a centred consent popup whose text has two tappable links, each opening an in-app web
 * page. The confirm button closes the popup and then passes the click to the listener given at
 * construction. onCreate looks up the text view before calling initProtocol, because initProtocol
 * writes the styled text into it; it then wires the three buttons, and the close icon and negative
 * button only dismiss.
 */
package cn.melreza.app.sx.pop;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.web.WebViewActivity;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

//登录协议
public class LoginProtocolPop extends CenterPopupView {
    private TextView tv_protocol;
    /**
     * Optional callback for the confirm button; null is allowed and is simply skipped.
     */
    private final View.OnClickListener onClickListener;

    public LoginProtocolPop(Context context, View.OnClickListener onClickListener) {
        super(context);
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_protocol = findViewById(R.id.tv_protocol);
        initProtocol();
        // Dismissal starts before the callback, so the listener runs while the popup is already
        // closing and receives the button view as its argument.
        findViewById(R.id.btn_pos).setOnClickListener(view -> {
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
        findViewById(R.id.btn_neg).setOnClickListener(view -> dismiss());
    }


    /**
     * Returns the window width as the width limit XPopup uses for this popup, so the popup may
     * span the whole window.
     */
    @Override
    protected int getMaxWidth() {
        //气泡的宽度
        return XPopupUtils.getWindowWidth(getContext());
    }

    private void initProtocol() {
        SpannableString spannableString = new SpannableString("为了更好地保障您的合法权益，请您阅读并同意以下协议《用户注册协议》《隐私政策》");
        // Each span opens the matching agreement page through WebViewActivity.lunch;
        // updateDrawState keeps the parent's link styling except the underline.
        ClickableSpan click = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                WebViewActivity.lunch(getContext(), "用户协议", "https://jszx.ybj.shaanxi.gov.cn/hsa-local-prod/web/app/#/home-module/personRegisterAgreement", true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//取消下划线
            }
        };
        ClickableSpan click1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivity.lunch(getContext(), "隐私政策", "https://jszx.ybj.shaanxi.gov.cn/hsa-local-prod/web/app/#/home-module/privacyPolicyContent", true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//取消下划线
            }
        };

        // Offsets are character indices into the literal above: 25..33 covers the 8 characters
        // 《用户注册协议》 and 33..39 covers the 6 characters 《隐私政策》, ending at the text's length of 39.
        // Any edit to the text must recount them, or setSpan may throw or mark the wrong words.
        spannableString.setSpan(click, 25, 33, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(click1, 33, 39, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorPrimary)), 25, 33,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorPrimary)), 33, 39,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Taps reach the ClickableSpans only through LinkMovementMethod, and the transparent
        // highlight removes the background shown on a pressed link.
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
        tv_protocol.setHighlightColor(Color.TRANSPARENT);
        tv_protocol.setText(spannableString);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.login_xieyi_pop;
    }
}
