/*
 * Password input row that wraps an EditText and an eye icon, and toggles the text between masked
 * and plain when the icon is tapped. The icon's tag holds the state: "0" is masked and "1" is
 * visible. Each tap flips the tag, the transformation method, the icon image and the spoken
 * description together. The views are found only in the attribute constructor, so setHint,
 * setIsShowPwdControl and getmEtPwd rely on the view having been inflated from XML.
 */
package cn.melreza.app.sx.views;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import cn.melreza.app.sx.R;

public class PwdEdittext extends RelativeLayout implements View.OnClickListener {
    private EditText mEtPwd;
    private ImageView mIvShowPwd;

    /**
     * Builds an empty layout with no children; mEtPwd and mIvShowPwd are set only by the
     * two-argument constructor.
     */
    public PwdEdittext(Context context) {
        super(context);
    }

    public PwdEdittext(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View rootView = inflate(getContext(), R.layout.et_pwd_layout, this);
        mEtPwd = rootView.findViewById(R.id.et_pwd_sh);
        mIvShowPwd = rootView.findViewById(R.id.iv_ispwdvisible);
        // Starts in the masked state to match the EditText; onClick reads this tag to decide which
        // way to switch.
        mIvShowPwd.setTag("0");
        mIvShowPwd.setOnClickListener(this);
    }

    public void setHint(String hint) {
        mEtPwd.setHint(hint);
    }

    public void setIsShowPwdControl(boolean isShow) {
        if (isShow) {
            mIvShowPwd.setVisibility(VISIBLE);
        } else {
            // GONE takes the toggle out of the layout, so the user has no way to reveal the text.
            mIvShowPwd.setVisibility(GONE);
        }
    }

    public EditText getmEtPwd() {
        return mEtPwd;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_ispwdvisible) {
            // Tag "0" means the text is masked now, so this branch shows the plain text, stores
            // "1" and swaps in the psd_invisible icon; the else branch does the reverse.
            if (mIvShowPwd.getTag().equals("0")) {
                mEtPwd.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                mIvShowPwd.setTag("1");
                mIvShowPwd.setImageResource(R.mipmap.psd_invisible);
                // Changing the transformation method can move the cursor, so the selection is put
                // back at the end of the text; for the text "abc" the cursor goes to index 3.
                mEtPwd.setSelection(mEtPwd.getText().toString().length());
            } else {
                mEtPwd.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                mIvShowPwd.setTag("0");
                mIvShowPwd.setImageResource(R.mipmap.psd_visible);
                mEtPwd.setSelection(mEtPwd.getText().toString().length());
            }
            // The description follows the new tag: "0" (masked) announces the show-password string
            // and "1" announces the hide-password string, so a screen reader names the action the
            // next tap will take.
            mIvShowPwd.setContentDescription(mIvShowPwd.getTag().equals("0") ? getResources().getString(R.string.string_talk_show_pwd) : getResources().getString(R.string.string_talk_hide_pwd));
        }
    }
}
