/*
 * Posts a phone number to the registration-SMS endpoint and reports the outcome through two
 * abstract callbacks. Only the presence of reply data decides success.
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

public abstract class RegistSmsReq {

    public void getCode(String phone){
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject object = new JSONObject();
        // The number is sent under mobile, and OtherParmsUtil adds no fields here.
        object.put("mobile",phone);

        MyHttpUtil.httpPost("/app/login/forward/sms/sendRegSms", object, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // Non-null data passes true to the success callback. Null data goes to the failure
                // callback with an empty message.
                if (result.getData() != null){
                    onSendCpSuc(true);
                }else {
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
    public abstract void onSendCpFail(String msg);

}
