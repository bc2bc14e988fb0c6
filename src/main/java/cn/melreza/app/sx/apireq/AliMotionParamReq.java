/*
 * Asks the server for the parameters that start a face-verification session and passes the parsed
 * MotionParamBean to a subclass. getMotionParam checks connectivity first. It then builds a JSON
 * body from either the logged-in user's stored identity or the values passed in, and posts it to
 * one of two endpoints chosen by noToken. The outcome is reported through the two abstract
 * callbacks. A caller subclasses it, implements both callbacks and then calls getMotionParam; the
 * class keeps no state between calls.
 */
package cn.melreza.app.sx.apireq;

import android.text.TextUtils;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.MotionParamBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.ApiConfig;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * introduce:请求人脸认证初始化参数
 */
public abstract class AliMotionParamReq {

    /**
     * Public certificate-type strings; getMotionParam copies its certType argument into the body
     * as given and never compares it with these.
     */
    public static final String IDENTITY_CARD = "IDENTITY_CARD";

    public static final String RESIDENCE_PERMIT_TAIWAN = "RESIDENCE_PERMIT_TAIWAN";

    public static final String HOME_VISIT_PERMIT_TAIWAN = "HOME_VISIT_PERMIT_TAIWAN";

    public static final String RESIDENCE_PERMIT_HK_MC = "RESIDENCE_PERMIT_HK_MC";

    public static final String HOME_VISIT_PERMIT_HK_MC = "HOME_VISIT_PERMIT_HK_MC";

    /**
     * 请求接口
     */
    public void getMotionParam(String bizCode, String outOrderNo, String idcard, String name, String certType, boolean noToken) {

        // When offline, a toast is shown and the method returns without calling either callback,
        // so the caller gets no reply at all.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bizCode", bizCode);
        jsonObject.put("isNew", "1");
        // An empty or null idcard selects the stored user info; otherwise name, idcard and
        // certType come from the arguments. If reading the user info throws, any fields put before
        // the throw stay, the rest are absent, and the request is still sent.
        if (TextUtils.isEmpty(idcard)) {
            //使用UserInfo里面的身份证号
            try {
                jsonObject.put("name", UserController.getUserInfo().getName());
                jsonObject.put("idcard", UserController.getUserInfo().getCertNo());
                jsonObject.put("certType", UserController.getUserInfo().getCertType());
                // returnUrl ends with the same certificate number that is sent as idcard.
                jsonObject.put("returnUrl", ApiConfig.BASE_SERVICE_URL + "/ec/checkFaceInfo?certNo=" + UserController.getUserInfo().getCertNo());
            } catch (UserException e) {
                e.printStackTrace();
            }
        } else {
            //手动输入的
            jsonObject.put("name", name);
            jsonObject.put("idcard", idcard);
            jsonObject.put("certType", certType);
            // For example, idcard "A123" gives BASE_SERVICE_URL + "/ec/checkFaceInfo?certNo=A123".
            jsonObject.put("returnUrl", ApiConfig.BASE_SERVICE_URL + "/ec/checkFaceInfo?certNo=" + idcard);
        }

        // noToken true posts to initFaceAuthNoToken and false posts to initFaceAuth; the body is
        // identical either way.
        MyHttpUtil.httpPost(noToken ? "/app/ali/face/initFaceAuthNoToken" :  "/app/ali/face/initFaceAuth", jsonObject, new ResultCallback() {

            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                if (data != null) {
                    try {
                        MotionParamBean bean = GsonUtil.GsonToBean(data.toString(), MotionParamBean.class);
                        // If the parser yields null, neither callback runs.
                        if (bean != null) {
                            onGetMotionParamSuc(bean);
                        }
                    } catch (Exception e) {
                        // Inside the anonymous callback getClass() names the callback class, so
                        // the message is that class name followed by the JSON-error string
                        // resource.
                        onGetMotionParamFail(getClass().getName() + MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                } else {
                    // Null data counts as failure with an empty message.
                    onGetMotionParamFail("");
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onGetMotionParamFail(msg);
            }
        });
    }

    /**
     * 生成商户订单号
     * 前缀+时间戳
     */
    private String getOutOrderNumber() {
        // Calendar is read before Date below, so the second timestamp is equal to or later than
        // the first; both are epoch milliseconds joined as decimal text after the prefix.
        Calendar cal = Calendar.getInstance();
        long timeInMillis = cal.getTimeInMillis();
        return "QHYLBZ"+new Date().getTime()+timeInMillis;
    }

    /**
     * 回调 获取人脸认证参数 成功
     */
    public abstract void onGetMotionParamSuc(MotionParamBean params);

    /**
     * 回调 获取人脸认证参数 失败
     */
    public abstract void onGetMotionParamFail(String msg);

}
