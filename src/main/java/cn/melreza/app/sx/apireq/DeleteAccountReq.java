/*
 * Cancels the account. It posts the password and the stored access token, plus whatever fields
 * OtherParmsUtil adds, and reports the outcome through two abstract callbacks.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.OtherParmsUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;

/**
 * introduce:注销账号
 */
public abstract class DeleteAccountReq {

    /**
     * 请求接口注销账号
     * @param password 账号密码
     */
    public void delete(String password) {

        // When offline, a toast is shown and the method returns with neither callback called.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // The password is sent exactly as passed in, with no encoding in this method.
        jsonObject.put("password", password);
        // The token is read from Hawk storage under a fixed key.
        jsonObject.put("accessToken", Hawk.get("HNYBACCESSTOKEN"));
        //添加所需要但又没有的参数
        new OtherParmsUtil().setOtherParam(jsonObject);

        // The body posted here already contains whatever OtherParmsUtil wrote into it just before.
        MyHttpUtil.httpPost("/app/login/forward/acct/userCancel", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                // Non-null data counts as success, and onDeleteSuc carries no data. Null data
                // fails with an empty message, and the result code is not read.
                if (data != null) {
                    onDeleteSuc();
                } else {
                    onDeleteFail("");
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onDeleteFail(msg);
            }
        });
    }


    /**
     * 回调 注销账号 成功
     */
    public abstract void onDeleteSuc();

    /**
     * 回调 注销账号 失败
     */
    public abstract void onDeleteFail(String msg);

}
