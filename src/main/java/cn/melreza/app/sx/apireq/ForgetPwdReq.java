/*
 * Resets a password using an account name and SMS code. resetPwd checks the network, builds the
 * body, adds OtherParmsUtil's shared fields and posts it. Non-null data reports success; anything
 * else reaches onResetFail.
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

/**
 * 通过验证码重置密码
 */
public abstract class ForgetPwdReq {
    /**
     * When offline, the user sees only a toast and no callback runs.
     */
    public void resetPwd(String username, String code, String newPwd, String mobile){
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params = new JSONObject();
        params.put("acct",username);
        params.put("vCode",code);
        // Always sent as the string "0". The certificate-number reset in ForgetPwdByFaceReq sends
        // no findType at all.
        params.put("findType","0");
        params.put("newPwd",newPwd);
        // Applied after all the explicit fields are set and before the post, so its additions go
        // out with them.
        new OtherParmsUtil().setOtherParam(params);
        MyHttpUtil.httpPost("/app/login/forward/acct/findBackPwd", params, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // Null data gives onResetFail an empty message, so callers cannot tell it apart
                // from a server error by text.
                if(result.getData()!=null){
                    onResetSuc(true);
                }else{
                    onResetFail("");
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onResetFail(msg);
            }
        });

    }

    public abstract void onResetSuc(boolean isSuc);
    public abstract void onResetFail(String errmsg);

}
