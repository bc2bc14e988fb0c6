/*
 * Checks an SMS code against a mobile number as a step of password recovery. On success it passes
 * the returned PersonalBean to a subclass.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.PersonalBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

/**
 * introduce:找回密码---1
 */
public abstract class CheckPhoneByPwdReq {

    /**
     * 验证码效验
     */
    public void checkVersion(String userName, String code) {

        // When offline, a toast is shown and the method returns with neither callback called.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobile", userName);
        jsonObject.put("code", code);

        MyHttpUtil.httpPost("/app/login/forward/acct/sendMessageValiadByFindBackPwd", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // Only code 0 counts as success, and its data is parsed with fastjson into
                // PersonalBean. An exception from that parse is not caught in this method. Any
                // other code passes the server message, which may be null or empty.
                if (result.getCode() == 0) {
                    PersonalBean data = JSONObject.parseObject(result.getData(), PersonalBean.class);
                    onCheckPhoneSuc(data);
                } else {
                    onCheckPhoneFail(result.getMessage());
                }
            }

            @Override
            public void onError(Result result, String msg) {
                // HTTP-layer errors pass their message through unchanged.
                onCheckPhoneFail(msg);
            }
        });
    }


    /**
     * 回调 验证码效验 成功
     */
    public abstract void onCheckPhoneSuc(PersonalBean bean);

    /**
     * 回调 验证码效验 失败
     */
    public abstract void onCheckPhoneFail(String msg);

}
