/*
 * Asks the server whether the logged-in user must pass face verification, sending that user's
 * certificate number. It delivers either a parsed CheckResult or a failure message to the
 * subclass. Unlike an offline check, which ends silently after a toast, a missing login is
 * reported through the failure callback.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.CheckResult;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.user.UserInfo;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

/**
 * introduce:检查用户是否需要人脸认证
 */
public abstract class CheckUserNeedFaceReq {

    public void checkUserNeedFace() {

        // When offline, a toast is shown and the method returns with neither callback called.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        // The whole request sits inside the try, so if the user info cannot be read, nothing is
        // sent and the failure is reported.
        try {
            UserInfo userInfo = UserController.getUserInfo();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("idcard", userInfo.getCertNo());

            MyHttpUtil.httpPost("/web/pw/locUser/checkUserNeedFace", jsonObject, new ResultCallback() {
                @Override
                public void onSuccess(Result result) {
                    // Success needs both code 0 and non-null data. Every other case reports the
                    // server message, which may be null or empty.
                    if (result.getCode() == 0 && result.getData() != null) {
                        try {
                            // There is no null check on the parsed value, so a null CheckResult
                            // would reach onCheckUserNeedFaceSuc as null. A parse exception prints
                            // its trace and reports a fixed text.
                            CheckResult checkResult = GsonUtil.GsonToBean(result.getData(), CheckResult.class);
                            onCheckUserNeedFaceSuc(checkResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onCheckUserNeedFaceFail("数据解析异常");
                        }
                    } else {
                        onCheckUserNeedFaceFail(result.getMessage());
                    }
                }

                @Override
                public void onError(Result result, String msg) {
                    onCheckUserNeedFaceFail(msg);
                }
            });
        } catch (UserException e) {
            e.printStackTrace();
            // The failure message is the login-first string resource.
            onCheckUserNeedFaceFail(MyAppliciation.getAppliciationContext().getString(R.string.string_loginfirst));
        }
    }


    /**
     * 回调 检查是否需要人脸认证 成功
     */
    public abstract void onCheckUserNeedFaceSuc(CheckResult bean);

    /**
     * 回调 检查是否需要人脸认证 失败
     */
    public abstract void onCheckUserNeedFaceFail(String msg);

}
