/*
 * Verifies an SMS code for a phone number. checkSms checks connectivity and posts mobile and code.
 * A zero result code goes to onCheckSmsSuc(true); anything else goes to onCheckSmsFail with the
 * server's message or the transport error.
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

public abstract class LoginCheckSmsReq {
    public LoginCheckSmsReq() {

    }

    public void checkSms(String phoneNo, String sms) {
        // Offline, a toast is shown and no callback fires.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params = new JSONObject();
        params.put("mobile", phoneNo);
        params.put("code", sms);
        MyHttpUtil.httpPost("/app/login/forward/acct/sendMessageValiadByCheck", params, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // Only the result code decides here. The reply's data is ignored, so the flag
                // passed on success is always true.
                if (result.getCode() == 0) {
                    onCheckSmsSuc(true);
                } else {
                    onCheckSmsFail(result.getMessage());
                }
            }

            @Override
            public void onError(Result result, String errorMessage) {
                onCheckSmsFail(errorMessage);
            }
        });
    }

    public abstract void onCheckSmsSuc(boolean flag);

    public abstract void onCheckSmsFail(String errmsg);
}
