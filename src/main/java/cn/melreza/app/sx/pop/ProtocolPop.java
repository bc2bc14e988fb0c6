/*
 * Shows the first-use agreement popup: a long consent text whose bracketed titles link to in-app
 * web pages, plus an agree button and a cancel button. Agreeing stores a true PROTOCOL_STATUS flag
 * in Hawk, dismisses the popup and then runs the listener. Cancelling finishes the hosting
 * activity instead of only closing the popup. Callers pass either a plain click listener or a
 * Protocol implementation.
 */
package cn.melreza.app.sx.pop;

import android.app.Activity;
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
import com.orhanobut.hawk.Hawk;

//用户协议与隐私政策
public class ProtocolPop extends CenterPopupView {

    private TextView tv_protocol;
    private final View.OnClickListener onClickListener;

    public ProtocolPop(Context context, View.OnClickListener onClickListener) {
        super(context);
        this.onClickListener = onClickListener;
    }

    public ProtocolPop(Context context, Protocol protocol) {
        // The cast selects the listener constructor and adapts protocolCallback into an
        // OnClickListener, so both constructors fill the same field.
        this(context, (View.OnClickListener) protocol::protocolCallback);
    }

    public interface Protocol {
        void protocolCallback(View v);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_protocol = findViewById(R.id.tv_protocol);
        initProtocol();
        findViewById(R.id.tv_confirm).setOnClickListener(view -> {
            // The flag is written before dismiss and before the listener, so it is already saved
            // when the callback runs.
            Hawk.put("PROTOCOL_STATUS", true);
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        });
        // The popup must be built with an Activity context; any other Context type makes this cast
        // throw ClassCastException.
        findViewById(R.id.tv_cancel).setOnClickListener(view -> ((Activity) getContext()).finish());
    }


    @Override
    protected int getMaxWidth() {
        //气泡的宽度
        return XPopupUtils.getWindowWidth(getContext());
    }

    private void initProtocol() {
        SpannableString spannableString = new SpannableString("感谢您信任并使用陕西医保APP，依据最新的法律要求，我们更新了用户协议、隐私政策。请您仔细阅读，充分理解《用户协议》" +
                "和《隐私政策》各条款并确认了解我们对您的个人信息的处理原则。\n如您同意《用户协议》和《隐私政策》，请点击“同意”后使用我们的产品和服务，我们依法全力保护您的个人信息安全。");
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

        // Indices count characters of the joined text, including the newline. In the second
        // sentence, 《用户协议》 occupies 93..98 and 《隐私政策》 occupies 100..105, leaving 和 at 99 unlinked.
        // The first pair of titles, at 52..57 and 59..64, gets no span. Any change to the text
        // shifts these positions.
        spannableString.setSpan(click, 93, 99, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(click1, 100, 106, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorPrimary)), 93, 99,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorPrimary)), 100, 106,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Taps reach the ClickableSpans only through LinkMovementMethod, and the transparent
        // highlight removes the pressed-link background.
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
        tv_protocol.setHighlightColor(Color.TRANSPARENT);
        tv_protocol.setText(spannableString);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_protocol;
    }
}
