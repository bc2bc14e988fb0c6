/*
 * Asks the server to send an SMS verification code for a phone-number change, and reports the
 * outcome through two abstract callbacks.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

/**
 * introduce:更换手机号
 */
public abstract class ChangePhoneSmsReq {

    /**
     * 请求接口发送更换手机号验证码
     */
    public void getCode(String userName) {

        // When offline, a toast is shown and the method returns with neither callback called.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // The userName argument is sent under the key mobile.
        jsonObject.put("mobile", userName);

        MyHttpUtil.httpPost("/app/login/forward/sms/sendChangeMobileSms", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                // Non-null data means success and onSendCpSuc is always given true. Null data
                // fails with an empty message, and the result code is not read.
                if (data != null) {
                    onSendCpSuc(true);
                } else {
                    onSendCpFail("");
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onSendCpFail(msg);
            }
        });
    }


    /**
     * 回调 发送验证码 成功
     */
    public abstract void onSendCpSuc(boolean suc);

    /**
     * 回调 发送验证码 失败
     */
    public abstract void onSendCpFail(String msg);

}
