/*
 * Submits a new phone number together with its SMS verification code, and reports the outcome
 * through two abstract callbacks.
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
public abstract class ChangePhoneReq {

    /**
     * 请求接口更换手机号
     */
    public void changePhone(String userName, String code) {

        // When offline, a toast is shown and the method returns with neither callback called.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // userName is sent under acct and code under verifyCode.
        jsonObject.put("acct", userName);
        jsonObject.put("verifyCode", code);

        MyHttpUtil.httpPost("/app/login/forward/userAccount/updateTel", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                // Any non-null data counts as success, whatever it holds, and onChangePhoneSuc is
                // always given true. The result code is not read. Null data fails with an empty
                // message.
                if (data != null) {
                    onChangePhoneSuc(true);
                } else {
                    onChangePhoneFail("");
                }
            }

            @Override
            public void onError(Result result, String msg) {
                // HTTP-layer errors pass their message through unchanged.
                onChangePhoneFail(msg);
            }
        });
    }


    /**
     * 回调 更换手机号 成功
     */
    public abstract void onChangePhoneSuc(boolean suc);

    /**
     * 回调 更换手机号 失败
     */
    public abstract void onChangePhoneFail(String msg);

}
