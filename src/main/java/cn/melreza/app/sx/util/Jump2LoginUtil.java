/*
 * Sends the user to a sign-in screen. It opens the fingerprint unlock screen when a stored
 * per-mobile switch is on and a stored access token is non-empty, and the regular login screen
 * otherwise. The second overload does the same but shows a toast on the login-screen paths.
 */
package cn.melreza.app.sx.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.ui.FingerUnlockActivity;
import cn.melreza.app.sx.ui.LoginActivity;

import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;

public class Jump2LoginUtil {

    public void jump2Login(Activity context){
        try {
            // The switch is read under a fixed prefix plus the user's mobile and defaults to false
            // when absent. A UserException while reading the user falls back to the login screen.
            if (Hawk.get("HNYBSWICHFINGERUNLOCK"+UserController.getUserInfo().getMobile(), false)) {
                // The cast lets TextUtils.isEmpty take the generic stored value; a missing token
                // reads as null, which counts as empty.
                if(!TextUtils.isEmpty((CharSequence) Hawk.get("HNYBACCESSTOKEN"))) {
                    context.startActivity(new Intent(context, FingerUnlockActivity.class));
                }else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            } else {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        } catch (UserException e) {
            e.printStackTrace();
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    public void jump2Login(Activity context, String msg){
        try {
            if (Hawk.get("HNYBSWICHFINGERUNLOCK"+UserController.getUserInfo().getMobile(), false)) {
                if(!TextUtils.isEmpty((CharSequence) Hawk.get("HNYBACCESSTOKEN"))) {
                    context.startActivity(new Intent(context, FingerUnlockActivity.class));
                }else {
                    // With the switch on but no token, it shows the string_finger_timeout text
                    // instead of msg.
                    ToastUtils.showLongToast(context.getString(R.string.string_finger_timeout));
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            } else {
                ToastUtils.showLongToast(msg);
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        } catch (UserException e) {
            e.printStackTrace();
            ToastUtils.showLongToast(msg);
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

}
