/*
 * Shows a centered, window-wide notice with a fixed title and the content text passed in. It
 * reuses the login_xieyi_pop layout, hides the positive button, and relabels the negative button
 * as the only way to acknowledge the notice. The close icon and that button both dismiss it.
 */
package cn.melreza.app.sx.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.melreza.app.sx.R;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

public class LoginProblemPop extends CenterPopupView {
    private TextView tv_title;
    private TextView tv_protocol;
    private String content;
    private TextView btn_pos, btn_neg;
    private final View.OnClickListener onClickListener;

    public LoginProblemPop(Context context, String content , View.OnClickListener onClickListener) {
        super(context);
        this.onClickListener = onClickListener;
        // Shown as given in tv_protocol; setText accepts a null value here.
        this.content = content;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        btn_pos = (TextView) findViewById(R.id.btn_pos);
        btn_neg = (TextView) findViewById(R.id.btn_neg);
        tv_title.setText("温馨提示");
        // Only the negative button remains visible, so the dialog offers a single acknowledgement
        // action.
        btn_pos.setVisibility(GONE);
        btn_neg.setText("我知道了");
        tv_protocol.setText(content);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_neg).setOnClickListener(v -> dismiss());
    }

    @Override
    protected int getMaxWidth() {
        // Returns the window width so the dialog can span the full window width.
        return XPopupUtils.getWindowWidth(getContext());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.login_xieyi_pop;
    }
}
