/*
 * Asks the server for the outcome of a face-verification session and reports pass or fail through
 * two abstract callbacks that a subclass implements.
 */
package cn.melreza.app.sx.apireq;

import android.text.TextUtils;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

/**
 * introduce:查询人脸认证结果
 */
public abstract class AliMotionResultReq {

    /**
     * 请求接口
     */
    public void getMotionResult(String outOrderNo) {

        // When offline, a toast is shown and the method returns with neither callback called.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // The argument is sent under the key certifyId.
        jsonObject.put("certifyId", outOrderNo);

        MyHttpUtil.httpPost("/app/ali/face/checkFaceCertifyId", jsonObject, new ResultCallback() {

            @Override
            public void onSuccess(Result result) {
                // Only result code 0 counts as success. Any other code reaches
                // onGetMotionResultFail with the server message, or with the fixed fallback text
                // when that message is null or empty.
                if (result.getCode() == 0) {
                    onGetMotionResultSuc();
                } else {
                    String msg = !TextUtils.isEmpty(result.getMessage()) ? result.getMessage() : "人脸回调失败，请重新认证";
                    onGetMotionResultFail(msg);
                }

            }

            @Override
            public void onError(Result result, String msg) {
                // Errors raised by the HTTP layer pass their message straight through.
                onGetMotionResultFail(msg);
            }
        });
    }

    /**
     * 回调 人脸认证结果 成功
     */
    public abstract void onGetMotionResultSuc();

    /**
     * 回调 人脸认证结果 失败
     */
    public abstract void onGetMotionResultFail(String msg);

}
