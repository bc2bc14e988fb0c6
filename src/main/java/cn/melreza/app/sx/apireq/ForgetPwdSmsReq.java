/*
 * Asks the server to send a password-change SMS code to a mobile number. getCode checks the
 * network, posts only the mobile field, and reports through onSendCpSuc or onSendCpFail.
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
 * 发送修改密码短信验证码
 */
public abstract class ForgetPwdSmsReq {

    /**
     * Offline calls end at the toast and fire no callback.
     */
    public void getCode(String mobile){
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params = new JSONObject();
        // Unlike the reset requests, no OtherParmsUtil fields are added here.
        params.put("mobile",mobile);
        MyHttpUtil.httpPost("/app/login/forward/sms/sendChangePwdSms", params, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // Non-null data means success; null data reports an empty failure message.
                if(result.getData()!=null){
                    onSendCpSuc(true);
                }else{
                    onSendCpFail("");
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onSendCpFail(msg);
            }
        });
    }

    public abstract void onSendCpSuc(boolean isSuc);
    public abstract void onSendCpFail(String errmsg);
}
