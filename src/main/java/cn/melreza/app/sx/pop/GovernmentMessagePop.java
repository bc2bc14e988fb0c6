/*
 * Shows a centered message dialog that is as wide as the window. Confirm closes it and then runs
 * the supplied listener, passing the tapped view. Cancel and the close icon only dismiss it.
 */
package cn.melreza.app.sx.pop;

import android.content.Context;
import android.view.View;

import cn.melreza.app.sx.R;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

public class GovernmentMessagePop extends CenterPopupView {

    private final View.OnClickListener onConfirmListener;

    public GovernmentMessagePop(Context context, View.OnClickListener onConfirmListener) {
        super(context);
        // May be null, in which case confirm just closes the dialog.
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            dismiss();
            if(onConfirmListener != null) {
                onConfirmListener.onClick(v);
            }
        });
        // One listener is shared by both cancel and the close icon, because both only dismiss.
        View.OnClickListener dismissListener = v -> dismiss();
        findViewById(R.id.btn_cancel).setOnClickListener(dismissListener);
        findViewById(R.id.iv_close).setOnClickListener(dismissListener);
    }

    @Override
    protected int getMaxWidth() {
        // Returns the window width so the dialog can span the full window width.
        return XPopupUtils.getWindowWidth(getContext());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.government_message_pop;
    }
}
