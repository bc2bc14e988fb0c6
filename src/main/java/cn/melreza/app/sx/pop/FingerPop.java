package cn.melreza.app.sx.pop;

import android.content.Context;

import cn.melreza.app.sx.R;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * Asks for a fingerprint while the check runs. Cancel closes it and tells the subclass.
 */
public abstract class FingerPop extends CenterPopupView {

    public FingerPop(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_finger_cancel).setOnClickListener(view -> {
            dismiss();
            onCancelClicked();
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_finger;
    }

    public abstract void onCancelClicked();
}
