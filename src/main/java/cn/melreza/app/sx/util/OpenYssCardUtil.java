/*
 * Decides whether a face check is needed before opening the electronic insurance credential page,
 * then queries activation status and navigates on the result. startYssCard branches on the stored
 * "IS_OFFSITE" flag. When it is set, the server's insurance status decides, and only off-site
 * insured users must pass a motion check. Otherwise location permission is requested and the
 * province is resolved; only outside Shaanxi, or without a location fix, does checkFace ask the
 * server whether a face scan is needed. Every successful path ends in queryStatus, which reports
 * through the subclass's onYssCardActivedStatus before opening a page.
 */
package cn.melreza.app.sx.util;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import cn.melreza.app.commonlib.permission.PermissionManager;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.apireq.CheckUserNeedFaceReq;
import cn.melreza.app.sx.apireq.GetInsuranceStatueReq;
import cn.melreza.app.sx.apireq.QueryActiveStatusReq;
import cn.melreza.app.sx.model.AuthResultBean;
import cn.melreza.app.sx.model.CheckResult;
import cn.melreza.app.sx.model.InsuranceStatueBean;
import cn.melreza.app.sx.motion.AliPayMotionUtil;
import cn.melreza.app.sx.ui.OpenYssCardActivity;
import cn.melreza.app.sx.web.WebViewActivity;

import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.orhanobut.hawk.Hawk;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * @包名： cn.melreza.app.sx.util
 */
public abstract class OpenYssCardUtil {

    /**
     * isTabBar is passed unchanged through every branch so that queryStatus can choose between the
     * top link and the normal link at the end.
     */
    public void startYssCard(final Activity activity, final boolean isTabBar) {
        // Defaults to false when nothing has been stored, so users without the flag go down the
        // location branch.
        boolean isOffSite = Hawk.get("IS_OFFSITE", false);
        if (isOffSite) {
            new GetInsuranceStatueReq() {
                @Override
                public void onInsuranceStatueSuc(InsuranceStatueBean bean) {
                    if (bean.isOffsite()) {//异地参保

                        // The status query waits until the user confirms and the motion check
                        // succeeds; a failed check only shows a toast, so no page is opened.
                        PopDialogUtil.showConfirmDialog(activity, "安全提示", "您未在陕西省内进行参保，为了保障您的账号安全，" +
                                        "需要进行人脸校验", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        //去做人脸校验
                                        new AliPayMotionUtil() {
                                            @Override
                                            protected void onMotionSuc(AuthResultBean bean) {
                                                //通过后查询状态
                                                queryStatus(activity, isTabBar);
                                            }

                                            @Override
                                            protected void onMotionFail(String msg) {
                                                ToastUtils.showShortToast(msg);
                                            }
                                        }.startMotion(activity, "");
                                    }
                                });


                    } else {
                        //本地参保
                        queryStatus(activity, isTabBar);
                    }
                }

                @Override
                public void onInsuranceStatueFail(String msg) {
                    // A failed status request only shows a toast; no fallback to the location
                    // branch happens.
                    ToastUtils.showShortToast(msg);
                }
            }.getInsuranceStatue();
        } else {
            //需要做定位判断，如果定位到了陕西则不需要人脸校验，直接查询状态
            new PermissionManager() {
                @Override
                protected int getRequestCode() {
                    return 0;
                }

                @Override
                protected void onGetAllPermissionSuc(List<String> permissions) {
                    LocationUtils locationUtils = new LocationUtils(activity);
                    Location location = locationUtils.getLocation();
                    // A null location, for example when no fix is available yet, is handled the
                    // same way as being outside the province: the face-need check runs.
                    if (location != null) {
                        double latitude = location.getLatitude();//纬度
                        double longitude = location.getLongitude();//经度
                        String provinceName = locationUtils.getProvinceName(latitude, longitude);
                        // Relies on getProvinceName returning a non-null name; any name containing
                        // the Shaanxi characters, such as a full administrative name, skips the
                        // face step.
                        if (provinceName.contains("陕西")) {//是陕西省内
                            queryStatus(activity, isTabBar);
                        } else {
                            //进行活体校验
                            checkFace(activity, isTabBar);
                        }
                    } else {
                        //进行活体校验
                        checkFace(activity, isTabBar);
                    }

                }

                // Empty, so refusing location permission ends the flow with no face check, no
                // status query and no callback.
                @Override
                protected void onPermissDenied(List<String> permissions) {

                }
            }.getPermissionGroups(activity, "访问医保电子凭证，需要申请定位权限，获取当前位置信息", Permission.Group.LOCATION);

        }
    }

    /**
     * The server decides: getNeedFace() equal to 1 prompts for a scan, and any other value,
     * including 0, goes straight to queryStatus.
     */
    private void checkFace(Activity activity, boolean isTabBar) {
        new CheckUserNeedFaceReq() {
            @Override
            public void onCheckUserNeedFaceSuc(CheckResult bean) {
                if (bean.getNeedFace() == 1) {//需要刷脸
                    // The motion check starts only from the confirm button, and queryStatus runs
                    // only after onMotionSuc.
                    new XPopup.Builder(activity).asConfirm("温馨提示", "当前为异地展码，为保证账户资金安全，需要进行扫脸认证", () -> {
                        new AliPayMotionUtil() {
                            @Override
                            protected void onMotionSuc(AuthResultBean bean) {
                                //通过后查询状态
                                queryStatus(activity, isTabBar);
                            }

                            @Override
                            protected void onMotionFail(String msg) {
                                ToastUtils.showShortToast(msg);
                            }
                        }.startMotion(activity, "");
                    }).show();
                } else {
                    //查询状态
                    queryStatus(activity, isTabBar);
                }
            }

            @Override
            public void onCheckUserNeedFaceFail(String msg) {
                ToastUtils.showShortToast(msg);
            }
        }.checkUserNeedFace();
    }


    /**
     * On success, reports activated with an empty message and then opens the link. On failure,
     * reports not activated with the server message and opens OpenYssCardActivity. The callback
     * always runs before navigation.
     */
    public void queryStatus(Activity activity, boolean isTabBar) {
        new QueryActiveStatusReq() {
            @Override
            public void onGetActiveStatusSuc(AuthResultBean bean) {
                onYssCardActivedStatus("", true);
                // For example, a call from the tab bar uses getTopLinkUrl(); any other call uses
                // getLinkUrl().
                String url = isTabBar ? bean.getTopLinkUrl() : bean.getLinkUrl();
                jump2Ybdzpz(activity, url);
            }

            @Override
            public void onGetActiveStatusFail(String msg) {
                onYssCardActivedStatus(msg, false);
                // A failed status query is taken to mean the card still needs activating, so the
                // activation screen opens.
                activity.startActivity(new Intent(activity, OpenYssCardActivity.class));

            }
        }.queryStatus();
    }


    /**
     * A null or empty url does nothing, so a bean without the chosen link opens no page even
     * though activation was already reported.
     */
    public static void jump2Ybdzpz(Activity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            WebViewActivity.lunch(activity,
                    activity.getString(R.string.string_service_qhybfwpt), url, false
            );
        }
    }

    /**
     * Called once per queryStatus result, with isActived true and an empty msg on success, or
     * false and the server message on failure.
     */
    public abstract void onYssCardActivedStatus(String msg, boolean isActived);
}
