/*
 * Resets a password from a certificate number, new password and mobile number. resetPwd checks the
 * network, fills the JSON body, lets OtherParmsUtil add its shared fields, then posts. The outcome
 * reaches the subclass only through onResetSuc or onResetFail.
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
 * 通过证件号重置密码
 */
public abstract class ForgetPwdByFaceReq {
    /**
     * Returns after a toast when offline, without calling either callback.
     */
    public void resetPwd(String certNo, String newPwd, String mobile){
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params = new JSONObject();
        params.put("certNo",certNo);
        params.put("newPwd",newPwd);
        params.put("mobile",mobile);
        // Runs on params before httpPost, so whatever it adds to the body is sent with the
        // request.
        new OtherParmsUtil().setOtherParam(params);
        MyHttpUtil.httpPost("/app/login/forward/acct/findBackPwdByCertNo", params, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // Success is decided only by data being non-null. isSuc is always true here.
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
