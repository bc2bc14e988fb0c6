/*
 * Base template for menu-item navigation. checkJump stops with a toast when the network is down,
 * then maps the item's login flag to a VerifyCondition level and runs that verification. On pass,
 * checkToken either requests user info first or goes straight on, and in each case ends in the
 * subclass's startJump with the condition VerifyCondition reported. On failure only the message is
 * toasted.
 */
package cn.melreza.app.sx.jumptask;

import android.app.Activity;
import android.text.TextUtils;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.MenuData;
import cn.melreza.app.sx.util.VerifyCondition;

import com.dorleren.baseandroiddevlibrary.user.GetUserInfoReq;
import com.dorleren.baseandroiddevlibrary.user.UserInfo;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class JumpTask {

    /**
     * Public entry point; startJump is reached only after both the network check and the condition
     * check pass.
     */
    public void checkJump(Activity activity, MenuData data) {
        if (!NetWorkUtil.isNetworkConnected(activity)) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        verifyCondition(activity, data);
    }

    private void verifyCondition(Activity context, MenuData data) {

        // A null or empty flag counts as "0". Any value other than "0" or "1" also leaves
        // needLogin false, so "2" verifies with CONDITION_NOLOGIN.
        String isNeedLogin = "0";
        if (!TextUtils.isEmpty(data.getIsNeedLogin())) {
            isNeedLogin = data.getIsNeedLogin();
        }
        boolean needLogin = false;
        if ("0".equals(isNeedLogin)) {
            needLogin = false;
        } else if ("1".equals(isNeedLogin)) {
            needLogin = true;
        }
        new VerifyCondition() {
            @Override
            public void onPass(int condition) {
                checkToken(context, data, condition);
            }

            @Override
            public void onFail(String message) {
                ToastUtils.showShortToast(message);
            }
        }.verify(context, needLogin ? VerifyCondition.CONDITION_NEED_LOGIN : VerifyCondition.CONDITION_NOLOGIN);
    }

    /**
     * Both the success and the failure callbacks of the user-info request call startJump, so the
     * request's outcome never blocks the jump; only CONDITION_NOLOGIN skips the request.
     */
    private void checkToken(Activity context, MenuData data, int condition) {
        //验证token
        if (condition != VerifyCondition.CONDITION_NOLOGIN) {
            new GetUserInfoReq()
            {
                @Override
                public void onGetUserInfoSuc(UserInfo userInfo) {
                    startJump(context,data, condition);
                }
                @Override
                public void onGetUserInfoFail(String errorMessage) {
                    startJump(context,data, condition);
                }
            }.getUserInfo();
        } else {
            startJump(context,data, condition);
        }
    }

    /**
     * Subclasses do the actual navigation; condition is the value passed to onPass.
     */
    public abstract void startJump(Activity context , MenuData data, int condition);
}
