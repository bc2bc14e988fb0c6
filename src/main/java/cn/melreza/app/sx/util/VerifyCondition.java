/*
 * Gates an action behind up to three checks (login, real-name authentication and face
 * verification) and reports the outcome through the subclass's onPass or onFail. getCondition maps
 * three "1"/"0" flags to a condition code, and verify runs the checks in order for that code,
 * stopping at the first one that is not met. Login and real-name checks run synchronously. The
 * face step can continue asynchronously through a motion check, an identify request and a
 * user-info refresh before onPass runs. One static loading popup is shared by all instances while
 * those requests run.
 */
package cn.melreza.app.sx.util;

import android.app.Activity;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.apireq.IDentifyReq;
import cn.melreza.app.sx.model.AuthResultBean;
import cn.melreza.app.sx.motion.AliPayMotionUtil;
import cn.melreza.app.sx.pop.RealNamePop;

import com.dorleren.baseandroiddevlibrary.user.RefreshUserInfoUtil;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.user.UserInfo;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.dorleren.baseandroiddevlibrary.view.LoadingPop;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public abstract class VerifyCondition {


    public static final int CONDITION_NEED_LOGIN = 1;
    public static final int CONDITION_NEED_LOGIN_REALAUTH = 2;
    public static final int CONDITION_NEED_LOGIN_REALAUTH_REALMAN = 3;
    public static final int CONDITION_NOLOGIN = 0;

    public static final String NEED = "1";
    public static final String UNNEED = "0";


    /**
     * For example: ("0", any, any) gives 0; ("1","0","0") gives 1; ("1","1","0") gives 2;
     * ("1","1","1") gives 3; ("1","0","1") or a null needLogin gives -1.
     */
    public static int getCondition(String needLogin, String needRealAuth, String needRealMan) {
        if (UNNEED.equals(needLogin)) {//无需登录
            return CONDITION_NOLOGIN;
        } else if (NEED.equals(needLogin) &&//需要登陆
                UNNEED.equals(needRealAuth) &&//不需要实名
                UNNEED.equals(needRealMan)) {//不需要人脸
            return CONDITION_NEED_LOGIN;
        } else if (NEED.equals(needLogin) &&//需要登陆
                NEED.equals(needRealAuth) &&//需要实名
                UNNEED.equals(needRealMan)) {//不需要人脸
            return CONDITION_NEED_LOGIN_REALAUTH;
        } else if (NEED.equals(needLogin) &&//需要登陆
                NEED.equals(needRealAuth) &&//需要实名
                NEED.equals(needRealMan)) {//需要人脸
            return CONDITION_NEED_LOGIN_REALAUTH_REALMAN;
        } else {
            return -1;
        }
    }

    /***
     * 1.判断是否登录
     * 2.判断是否实名
     * 3.是否需要人脸校验
     *
     * @param context
     * @param code
     */
    public void verify(Activity context, int code) {
        // A code not listed here, such as 4, matches no case, and neither onPass nor onFail is
        // called.
        switch (code) {
            case CONDITION_NOLOGIN: {//不需要登陆
                onPass(CONDITION_NOLOGIN);
            }
            break;
            case CONDITION_NEED_LOGIN: {//需要登陆
                // A failed login check has already called onFail and opened the login screen, so
                // no else branch is needed.
                if (jungeLogin(context)) {
                    onPass(CONDITION_NEED_LOGIN);
                }
            }
            break;
            case CONDITION_NEED_LOGIN_REALAUTH: {//需要登陆和实名
                // Because of short-circuiting, real-name status is checked only for logged-in
                // users, so the real-name popup never appears before login.
                if (jungeLogin(context) && jungeAuth(context)) {
                    onPass(CONDITION_NEED_LOGIN_REALAUTH);
                }
            }
            break;
            case CONDITION_NEED_LOGIN_REALAUTH_REALMAN: {//需要登陆、实名、人脸
                if (jungeLogin(context) && jungeAuth(context)) {
                    // jungeRealMan may finish asynchronously, so verify can return before onPass
                    // or onFail is called.
                    jungeRealMan(context);
                }
            }
            break;
            case -1: {//未知
                onFail("未知环境");
            }
            break;
        }
    }

    private boolean jungeLogin(Activity context) {
        if (UserController.isLogin()) {//已登陆
            return true;
        } else {//未登录
            // onFail runs before the login screen is opened, so the caller is told first.
            onFail(context.getString(R.string.string_loginfirst));
            Jump2LoginUtil jump2LoginUtil = new Jump2LoginUtil();
            jump2LoginUtil.jump2Login(context);
            return false;
        }
    }

    private boolean jungeAuth(Activity activity) {
        // 判断是否实名
        try {
            // A state of "2" passes here but still triggers the face flow in jungeRealMan, while
            // "1" passes both checks.
            boolean isNameAuth = "2".equals(UserController.getUserInfo().getCrtfState()) ||
                    "1".equals(UserController.getUserInfo().getCrtfState());
            if (isNameAuth) {//已经实名了
                return true;
            } else {
                //弹出实名的页面
                new XPopup.Builder(activity).asCustom(new RealNamePop(activity) {
                    @Override
                    protected void onReaNameSuc(boolean isRealName) {
                        // A successful real-name step refreshes and caches the user info but does
                        // not call onPass; verify has to be called again to continue.
                        showLoading(activity);
                        //实名成功了之后要去更新一下用户的数据
                        new RefreshUserInfoUtil() {
                            @Override
                            public void onRefershUserInfoSuc(UserInfo userInfo) {
                                dismissLoading();
                                //更新缓存中的用户数据
                                UserController.setLoginSuc(userInfo);
                                ToastUtils.showLongToast(activity.getString(R.string.string_sm_realsuc));
                            }

                            @Override
                            public void onRefershUserInfoFail(String failMessage) {
                                dismissLoading();
                                ToastUtils.showLongToast(failMessage);
                            }
                        }.refreshUserInfo();
                    }

                    @Override
                    protected void onReaNameFail(String errMessage) {
                        onFail(errMessage);
                    }
                }).show();
                // onFail is called at once while the popup is still open; a later onReaNameFail
                // calls onFail again.
                onFail(activity.getString(R.string.string_sm_smplease));
                return false;
            }
        } catch (UserException e) {
            // If the user info cannot be read, false is returned without calling onFail.
            e.printStackTrace();
        }
        return false;
    }

    private void jungeRealMan(Activity activity) {
        try {
            //1.人脸是否通过
            if ("1".equals(UserController.getUserInfo().getCrtfState())) {//已认证
                onPass(CONDITION_NEED_LOGIN_REALAUTH_REALMAN);
            } else {//未人脸
                goRealMan(activity);
            }
        } catch (UserException e) {
            // If the user info cannot be read, neither onPass nor onFail is called.
            e.printStackTrace();
        }
    }

    //提示并进行人脸认证
    private void goRealMan(Activity activity) {
        // Through the swapped button texts in showConfirmCusDialog, "立即认证" ends up on the confirm
        // button. The empty cancel listener means declining reports nothing.
        PopDialogUtil.showConfirmCusDialog(activity,
                "",
                activity.getString(R.string.string_motion_firse),
                "立即认证", "取消", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Loading is shown before the motion check and dismissed on every exit
                        // path: success, motion failure, identify failure and refresh failure.
                        showLoading(activity);
                        new AliPayMotionUtil() {
                            @Override
                            protected void onMotionSuc(AuthResultBean bean) {
                                // After a successful motion check, the identity is confirmed with
                                // the server and the user info is refreshed.
                                new IDentifyReq() {
                                    @Override
                                    public void onIdentifySuc(boolean success) {
                                        new RefreshUserInfoUtil() {
                                            @Override
                                            public void onRefershUserInfoSuc(UserInfo userInfo) {

                                                dismissLoading();

                                                //更新人脸信息
                                                UserController.setLoginSuc(userInfo);
                                                // onPass runs only after the refreshed info is
                                                // cached, so a later verify sees the updated state
                                                // and skips the face step.
                                                onPass(CONDITION_NEED_LOGIN_REALAUTH_REALMAN);
                                            }

                                            @Override
                                            public void onRefershUserInfoFail(String failMessage) {
                                                onFail(failMessage);
                                                dismissLoading();
                                            }
                                        }.refreshUserInfo();

                                    }

                                    @Override
                                    public void onIdentifyFail(String msg) {
                                        onFail(msg);
                                        dismissLoading();
                                    }
                                }.identify();
                            }

                            @Override
                            protected void onMotionFail(String msg) {
                                onFail(msg);
                                dismissLoading();

                            }
                        }.startMotion(activity, "");
                    }
                },
                new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Static, so it is shared by every instance; showLoading dismisses any popup still tracked
     * before creating a new one, so only one is tracked at a time.
     */
    private static BasePopupView loadingdialog;

    /***
     * @param context
     */
    public void showLoading(Activity context) {
        try {
            if (loadingdialog != null) {
                loadingdialog.dismiss();
                loadingdialog = null;
            }
            loadingdialog = new XPopup.Builder(context)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new LoadingPop(context)).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoading() {
        try {
            if (loadingdialog != null) {
                // The field is not cleared, so a later showLoading dismisses this popup a second
                // time before replacing it.
                loadingdialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called with a user-facing message whenever a check is not met or a request fails.
     */
    public abstract void onFail(String msg);

    /**
     * Receives the condition code that was satisfied, from 0 to 3.
     */
    public abstract void onPass(int CONDITION);
}
