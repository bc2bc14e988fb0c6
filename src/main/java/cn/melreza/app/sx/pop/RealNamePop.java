/*
 * Collects a name and an identity card number in a centred popup, checks them locally and submits
 * them through RealnameReq, leaving the handling of the outcome to the subclass. Subclasses
 * implement the two abstract hooks. Whichever request callback fires, its hook runs first and the
 * popup is then dismissed.
 */
package cn.melreza.app.sx.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.apireq.RealnameReq;

import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.dorleren.baseandroiddevlibrary.utils.ValidateUtils;
import com.lxj.xpopup.core.CenterPopupView;

public abstract class RealNamePop extends CenterPopupView implements View.OnClickListener {
    private EditText mEtName;
    private EditText mEtCer;

    public RealNamePop(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Only btn_next is routed to onClick, so the popup, acting as its own listener, handles
        // just that button.
        findViewById(R.id.btn_next).setOnClickListener(this);
        mEtName = findViewById(R.id.et_name);
        mEtCer = findViewById(R.id.et_cer);

    }

    @Override
    public void onClick(View view) {
        // Checks run in order and stop at the first failure, each showing a toast and keeping the
        // popup open: empty name, then empty number, then a number that ValidateUtils.isIdCard
        // rejects. No request is sent unless all three pass.
        String name = mEtName.getText().toString();
        String cer = mEtCer.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(getResources().getString(R.string.string_regist_qsrzsxm));
            return;
        }
        if (TextUtils.isEmpty(cer)) {
            ToastUtils.showShortToast(getResources().getString(R.string.string_regist_qsrsfzh));
            return;
        }
        if (!ValidateUtils.isIdCard(cer)) {
            ToastUtils.showShortToast(getResources().getString(R.string.string_regist_qsrzqdsfzh));
            return;
        }

        new RealnameReq() {
            @Override
            public void onRealNameSuc(boolean isAlreadyCorrect) {
                RealNamePop.this.onReaNameSuc(isAlreadyCorrect);
                RealNamePop.this.dismiss();

            }

            @Override
            public void onRealNameFail(String errorMessage) {
                RealNamePop.this.onReaNameFail(errorMessage);
                RealNamePop.this.dismiss();

            }
        }.realName(name, cer);
    }

    protected abstract void onReaNameFail(String errorMessage);

    protected abstract void onReaNameSuc(boolean isAlreadyCorrect);

    @Override
    protected int getImplLayoutId() {
        return R.layout.realname_pop_item;
    }
}
