/*
 * Changes the account password. Both old and new passwords are SHA-256 encoded on the device
 * before posting, and the outcome goes to two abstract callbacks.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.SecurityUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

/**
 * introduce:修改密码
 */
public abstract class ChangePwdReq {

    /**
     * 请求接口修改密码
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     */
    public void changePwd(String oldPwd, String newPwd) {

        // When offline, a toast is shown and the method returns with neither callback called.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // Both values go through sha256Encode here, so callers must pass plain text. A value that
        // is already encoded would be encoded a second time.
        jsonObject.put("oldPwd", SecurityUtil.sha256Encode(oldPwd));
        jsonObject.put("newPwd", SecurityUtil.sha256Encode(newPwd));

        MyHttpUtil.httpPost("/app/login/forward/acct/changePwd", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                // Success depends only on non-null data, and onChangePwdSuc always gets true. Null
                // data fails with an empty message.
                if (data != null) {
                    onChangePwdSuc(true);
                } else {
                    onChangePwdFail("");
                }
            }

            @Override
            public void onError(Result result, String msg) {
                // HTTP-layer errors pass their message through unchanged.
                onChangePwdFail(msg);
            }
        });
    }


    /**
     * 回调 修改密码 成功
     */
    public abstract void onChangePwdSuc(boolean suc);

    /**
     * 回调 修改密码 失败
     */
    public abstract void onChangePwdFail(String msg);

}
