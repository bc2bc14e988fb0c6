/*
 * Asks the server to send an SMS code to a phone number. getCode checks connectivity, posts the
 * number as mobile, and reports a zero result code through onSendSmsSuc(true) and anything else
 * through onSendSmsFail.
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

public abstract class LoginSendSmsReq {
    public LoginSendSmsReq() {

    }

    public void getCode(String phoneNo) {
        // Without a network the method only shows a toast and returns, so no hook runs.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params = new JSONObject();
        params.put("mobile", phoneNo);
        MyHttpUtil.httpPost("/app/login/forward/acct/sendMessageValiad", params, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // Success is judged by code 0 alone. Any other code passes on the server message,
                // and onError passes on the transport error text.
                if (result.getCode() == 0) {
                    onSendSmsSuc(true);
                } else {
                    onSendSmsFail(result.getMessage());
                }
            }

            @Override
            public void onError(Result result, String errorMessage) {
                onSendSmsFail(errorMessage);
            }
        });
    }

    public abstract void onSendSmsSuc(boolean flag);

    public abstract void onSendSmsFail(String errmsg);
}
