/*
 * Shows a centered dialog for entering a new password twice, with an eye icon beside each field
 * that toggles between masked and plain text. Each icon's tag string records its field's state:
 * "0" means masked and "1" means plain. When the confirm button is pressed, inputPwd validates the
 * two entries in a fixed order and hands the password to the registered listener only if every
 * check passes. The dialog does not close itself on success, so the listener decides whether to
 * dismiss it.
 */
package cn.melreza.app.sx.pop;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.melreza.app.sx.R;

import com.dorleren.baseandroiddevlibrary.utils.CenterToastUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.dorleren.baseandroiddevlibrary.utils.ValidateUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class ChangePwdPop extends CenterPopupView implements View.OnClickListener {
    /**
     * Receives the validated password; while it is null, the confirm button does nothing.
     */
    OnSureClickedListener onSureClickedListener;
    EditText etPwd,etPwdAgain;
    ImageView ivPwd,ivPwdAgain;
    Context context;
    public void setOnSureClickedListener(OnSureClickedListener onSureClickedListener) {
        this.onSureClickedListener = onSureClickedListener;
    }

    public ChangePwdPop(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        // The views exist only after the layout is inflated, so these lookups and the listeners
        // below must stay in onCreate and not in the constructor.
        etPwd = (EditText) findViewById(R.id.pwd_input);
        etPwdAgain = (EditText) findViewById(R.id.surepwd_input);
        ivPwd = (ImageView) findViewById(R.id.iv_pwd);
        ivPwdAgain = (ImageView) findViewById(R.id.iv_pwd_again);
        ivPwd.setOnClickListener(this);
        ivPwdAgain.setOnClickListener(this);
        // Both fields start masked, so both tags start at "0" to match; onClick reads the tag to
        // decide which way to toggle.
        ivPwd.setTag("0");
        ivPwdAgain.setTag("0");
        findViewById(R.id.btn_pos).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_change_pwd;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismiss();
        } else if (view.getId() == R.id.btn_pos) {
            if (onSureClickedListener != null){
                inputPwd();
            }
        }
        else if (view.getId() == R.id.iv_pwd) {
            // In this branch "0" becomes "1" and the field turns to plain text; the else branch
            // reverses this. Moving the selection afterwards keeps the cursor at the end of the
            // text after the transformation changes.
            if (ivPwd.getTag().equals("0")) {
                ivPwd.setTag("1");
                ivPwd.setImageResource(R.mipmap.psd_invisible);
                etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                etPwd.setSelection(etPwd.getText().toString().length());
            } else {
                ivPwd.setTag("0");
                ivPwd.setImageResource(R.mipmap.psd_visible);
                etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                etPwd.setSelection(etPwd.getText().toString().length());

            }
        } else if (view.getId() == R.id.iv_pwd_again) {
            if (ivPwdAgain.getTag().equals("0")) {
                ivPwdAgain.setTag("1");
                ivPwdAgain.setImageResource(R.mipmap.psd_invisible);
                etPwdAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                etPwdAgain.setSelection(etPwdAgain.getText().toString().length());

            } else {
                ivPwdAgain.setTag("0");
                ivPwdAgain.setImageResource(R.mipmap.psd_visible);
                etPwdAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                etPwdAgain.setSelection(etPwdAgain.getText().toString().length());
            }
        }
    }

    /**
     * Checks run in order: password present, password passes isLetterDigit, confirmation present,
     * then both equal. The first failure shows its message and returns. Both values are trimmed
     * first, so " abc123" and "abc123" count as equal. For example, "abc123" with "abc124" passes
     * the first three checks, fails at equals, and the listener is not called.
     */
    private void inputPwd() {
        String pwd = etPwd.getText().toString().trim();
        String pwdAgain = etPwdAgain.getText().toString().trim();
        if(TextUtils.isEmpty(pwd)){
            ToastUtils.showShortToast(getResources().getString(R.string.string_regist_qsrmm));
            return;
        }
        if(!ValidateUtils.isLetterDigit(pwd)){
            ToastUtils.showShortToast(getResources().getString(R.string.string_login_errorpwd));
            return;
        }
        if(TextUtils.isEmpty(pwdAgain)){
            ToastUtils.showShortToast(getResources().getString(R.string.string_regist_qzcsrmm));
            return;
        }
        if(!pwd.equals(pwdAgain)){
            CenterToastUtil.showShortToast(getResources().getString(R.string.string_login_notsame));
            return;
        }
        // This is called only from onClick after the null check, so the listener is known to be
        // set here.
        onSureClickedListener.onSureClicked(pwd);
    }

    public interface OnSureClickedListener{
        void onSureClicked(String pwd);
    }
}
