/*
 * Runs a face check through the Alipay verify SDK and reports the outcome to subclasses through
 * onMotionSuc or onMotionFail. Each start method builds the SDK service and requests camera and
 * phone-state permissions. In onGetAllPermissionSuc it sets the scene code and asks the server for
 * a certify id, which is handed to the SDK. A 9000 answer triggers a server result query and, if
 * requested, a link fetch before success is reported. The loading popup is static and shared by
 * all instances, and startLiveMotion relies on mService having been built by a start method first.
 */
package cn.melreza.app.sx.motion;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import cn.melreza.app.commonlib.permission.PermissionManager;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.apireq.AliMotionParamReq;
import cn.melreza.app.sx.apireq.AliMotionResultReq;
import cn.melreza.app.sx.apireq.GetEcActiveReq;
import cn.melreza.app.sx.model.AuthResultBean;
import cn.melreza.app.sx.model.MotionParamBean;

import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.alipay.mobile.android.verify.sdk.interfaces.IService;
import com.dorleren.baseandroiddevlibrary.view.LoadingPop;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付宝人脸识别的工具类
 */
public abstract class AliPayMotionUtil {
    /**
     * 调用支付宝SDK的服务API
     */
    public IService mService;
    /**
     * 调用认证的业务场景码
     */
    public String mBizCode = "";
    /**
     * 认证id
     */
    private String mCertifyId = "";

    /**
     * Static, so every instance and subclass shares one popup: showing from one instance closes a
     * popup opened by another, and a dismiss from any instance hides it.
     */
    private static BasePopupView loadingdialog;

    /**
     * 获取业务场景
     *
     * @param activity 环境
     */
    public void getBizCode(Activity activity) {
        // The activity is not used and the code is fixed. The method is public and not final, so
        // an override that leaves mBizCode empty makes startLiveMotion fail with the init message.
        mBizCode = "FACE_SDK";
    }

    /**
     * Returns the id recorded by a 9001 response. Every SDK response first resets it to empty, so
     * it is non-empty only while the latest response was 9001.
     */
    public String getmCertifyId() {
        return mCertifyId;
    }

    /**
     * 登录后启动人脸识别
     *
     * @param context
     * @param returnUrl
     */
    public void startMotion(final Activity context, final String returnUrl) {
        // Built before permissions are requested so it exists when startLiveMotion later uses it.
        // Calling a start method again replaces it.
        mService = ServiceFactory.create(context).build();
        new PermissionManager() {
            @Override
            protected int getRequestCode() {
                return 0;
            }

            @Override
            protected void onPermissDenied(List<String> ps) {
            }

            @Override
            protected void onGetAllPermissionSuc(List<String> ps) {
                getBizCode(context);
                // With no identity data, this overload sends three empty strings, asks for the
                // link after a successful check, and uses the logged-in request (unLogin false).
                getUrlAndCertifyId(context, returnUrl, "", "", "", true, false);
            }
        }.getPermissionGroups(context, "人脸识别需要获取相机跟设备状态权限", Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 启动人脸识别
     *
     * @param context       环境
     * @param returnUrl     完成后返回的URL
     * @param needGetLinkUrl 是否需要在成功之后拿到链接
     */
    public void startMotion(final Activity context, final String returnUrl, final String idnum, final String certType, final String name,
                            final boolean needGetLinkUrl) {
        mService = ServiceFactory.create(context).build();
        new PermissionManager() {
            @Override
            protected int getRequestCode() {
                return 0;
            }

            @Override
            protected void onPermissDenied(List<String> ps) {
            }

            @Override
            protected void onGetAllPermissionSuc(List<String> ps) {
                getBizCode(context);
                // Same path as the overload above, but forwards the caller's identity data and
                // link choice, still with unLogin false.
                getUrlAndCertifyId(context, returnUrl, idnum, certType, name, needGetLinkUrl, false);
            }
        }.getPermissionGroups(context, "人脸识别需要获取相机跟设备状态权限", Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 未登录启动
     *
     * @param context
     * @param returnUrl
     */
    public void startMotionUnLogin(final Activity context, final String returnUrl, final String idnum, final String certType, final String name,
                                   final boolean needGetLinkUrl) {
        mService = ServiceFactory.create(context).build();
        new PermissionManager() {
            @Override
            protected int getRequestCode() {
                return 0;
            }

            @Override
            protected void onPermissDenied(List<String> ps) {
            }

            @Override
            protected void onGetAllPermissionSuc(List<String> ps) {
                getBizCode(context);
                // Differs from the method above only in passing unLogin true to the parameter
                // request.
                getUrlAndCertifyId(context, returnUrl, idnum, certType, name, needGetLinkUrl, true);
            }
        }.getPermissionGroups(context, "人脸识别需要获取相机跟设备状态权限", Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 从服务端获取相关参数
     *
     * @param returnUrl
     */
    private void getUrlAndCertifyId(final Activity context, String returnUrl, final String idnum, String certType, String name,
                                    final boolean needGetLinkUrl, boolean unLogin) {
        // Shown before the request and dismissed in whichever callback runs, so the popup stays up
        // while the server call is pending.
        showLoadingthis(context);
        AliMotionParamReq getMotionParamRequest = new AliMotionParamReq() {

            @Override
            public void onGetMotionParamSuc(MotionParamBean motionParamBean) {
                dismissLoadingthis();
                startLiveMotion(context, motionParamBean, idnum, needGetLinkUrl);
            }

            @Override
            public void onGetMotionParamFail(String errorMsg) {
                dismissLoadingthis();
                onMotionFail(errorMsg);
            }

        };
        // The argument order here is bizCode, returnUrl, idnum, name, certType, which puts name
        // before certType, unlike this method's own parameter list.
        getMotionParamRequest.getMotionParam(mBizCode, returnUrl, idnum, name, certType, unLogin);
    }

    /**
     * 启动支付宝人脸识别功能
     *
     * @param context          环境
     * @param motionParamBean 服务端接口返回的参数
     * @param needGetLinkUrl    是否需要再次调用接口拿到重定向链接
     */
    private void startLiveMotion(final Activity context, final MotionParamBean motionParamBean, final String idnum,
                                 final boolean needGetLinkUrl) {
        // An empty code means no scene code was set, and the SDK is not started in that case.
        if ("".equals(mBizCode)) {
            onMotionFail(context.getString(R.string.string_init_fail));
            return;
        }
        // Without a certify id from the server, the SDK call is skipped and the failure is
        // reported instead.
        if (TextUtils.isEmpty(motionParamBean.getCertifyId())) {
            onMotionFail(context.getString(R.string.string_empty_param));
            return;
        }

        // The SDK receives only these two entries; returnUrl went to the server request, not here.
        Map<String, Object> facade = new HashMap<>();
        facade.put("bizCode", mBizCode);
        facade.put("certifyId", motionParamBean.getCertifyId());
        mService.startService(facade, true, new ICallback() {
            @Override
            public void onResponse(Map<String, String> map) {
                // A missing key gives null, which matches none of the codes and ends in the last
                // else branch.
                String resultStatus = map.get("resultStatus");
                // Cleared on every response so that a stale id from an earlier 9001 is not
                // returned by getmCertifyId.
                mCertifyId = "";

                if ("9000".equals(resultStatus)) {
                    // 查询认证结果期间显示加载框
                    showLoadingthis(context);
                    // Status 9000 is not taken as success by itself: the server result is queried
                    // with the same certify id before either callback fires.
                    AliMotionResultReq getMotionResultRequest = new AliMotionResultReq() {
                        @Override
                        public void onGetMotionResultSuc() {
                            // When a link is wanted, the popup is left showing and getMotionLink's
                            // callbacks dismiss it, so one spinner covers both server calls.
                            if (needGetLinkUrl) {
                                getMotionLink(motionParamBean.getCertifyId());
                            } else {
                                dismissLoadingthis();
                                AuthResultBean authResultBean = new AuthResultBean();
                                authResultBean.setCertifyId(motionParamBean.getCertifyId());
                                // Without the link step, the result carries an empty link rather
                                // than null.
                                authResultBean.setLinkUrl("");
                                onMotionSuc(authResultBean);
                            }
                        }

                        @Override
                        public void onGetMotionResultFail(String errorMsg) {
                            dismissLoadingthis();
                            onMotionFail(errorMsg);
                        }
                    };
                    getMotionResultRequest.getMotionResult(motionParamBean.getCertifyId());

                } else if ("6001".equals(resultStatus)) {
                    // 用户取消操作
                    onMotionFail(context.getString(R.string.string_yb_yhqxjc));

                } else if ("6002".equals(resultStatus)) {
                    // 网络连接异常
                    onMotionFail(context.getString(R.string.string_yb_wlyc));

                } else if ("6003".equals(resultStatus)) {
                    // 业务异常：用户因为特定原因刷脸不通过
                    onMotionFail("业务异常。（用户因为特定原因刷脸不通过）。");
                } else if ("6004".equals(resultStatus)) {
                    // 刷脸频次过高或失败次数过多
                    onMotionFail("刷脸频次过高或失败次数过多，请您稍等再试。");
                } else if ("6005".equals(resultStatus)) {
                    // API 限流中
                    onMotionFail("API 限流中");
                } else if ("4000".equals(resultStatus)) {
                    // 系统错误
                    onMotionFail(context.getString(R.string.string_yb_xtyc));

                } else if ("4001".equals(resultStatus)) {
                    // 客户端接入异常
                    onMotionFail("客户端接入异常");

                } else if ("4002".equals(resultStatus)) {
                    // 没有赋予摄像头权限
                    onMotionFail("没有赋予摄像头权限");

                } else if ("4003".equals(resultStatus)) {
                    // 非权限问题的启动摄像头失败，可能是硬件问题或者 OS 问题
                    onMotionFail("非权限问题的启动摄像头失败，可能是硬件问题或者 OS 问题");

                } else if ("9001".equals(resultStatus)) {
                    // 记录认证id
                    mCertifyId = motionParamBean.getCertifyId();

                } else {
                    dismissLoadingthis();
                }
            }
        });

    }

    /**
     * 认证结果查询成功后调用本方法获取开户链接
     */
    public void getMotionLink(final String certifyId) {
        // Called after a successful result query. The popup shown for that query is still up and
        // is dismissed here in both callbacks.
        GetEcActiveReq getMotionResultRequest = new GetEcActiveReq() {
            @Override
            public void onGetMotionResultSuc(AuthResultBean authResultBean) {
                dismissLoadingthis();
                // A reply with a null or empty link counts as a failed check even though the
                // request itself succeeded; for example, a bean with linkUrl "" goes to
                // onMotionFail.
                if (TextUtils.isEmpty(authResultBean.getLinkUrl())) {
                    onMotionFail("人脸检测未通过");
                } else {
                    // The server bean's certify id is overwritten with the one used for the check,
                    // so onMotionSuc on this path receives that id.
                    authResultBean.setCertifyId(certifyId);
                    onMotionSuc(authResultBean);
                }
            }

            @Override
            public void onGetMotionResultFail(String errorMsg) {
                dismissLoadingthis();
                onMotionFail(errorMsg);
            }
        };
        getMotionResultRequest.getMotionResult(certifyId);
    }

    /**
     * 人脸识别失败
     *
     * @param errorMsg
     */
    protected abstract void onMotionFail(String errorMsg);

    /**
     * 人脸识别成功
     */
    protected abstract void onMotionSuc(AuthResultBean authResultBean);

    /**
     * Shows the loading popup over the given activity. Any previous popup is dismissed first so
     * only one stays referenced. Exceptions are printed and swallowed, so callers never see a
     * failure.
     */
    public void showLoadingthis(Activity activity) {
        try {
            if (loadingdialog != null) {
                loadingdialog.dismiss();
                loadingdialog = null;
            }

            // No dim background, and a tap outside does not close the popup, so it stays until a
            // dismiss call or another way XPopup offers.
            loadingdialog = new XPopup.Builder(activity).hasShadowBg(false).dismissOnTouchOutside(false).
                    asCustom(new LoadingPop(activity)).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the reference too, so the dismissed popup does not hold on to its screen.
     */
    public void dismissLoadingthis() {
        try {
            // With nothing shown the field is null and the call does nothing, so callers may
            // invoke it more than once.
            if (loadingdialog != null) {
                loadingdialog.dismiss();
                loadingdialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
