/*
 * Sends an account login request and parses the reply into a LoginBean, reporting through abstract
 * callbacks that the subclass implements. The body carries the account, password and two flags,
 * plus whatever OtherParmsUtil adds to the same object before the post. The token and user-info
 * refresh helpers reuse it with their own callbacks.
 */
package com.dorleren.baseandroiddevlibrary.user;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.BaseAppliciation;
import com.dorleren.baseandroiddevlibrary.R;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.OtherParmsUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class LoginReq {

    /**
     * The password comes before the account here, the reverse of the JSON keys below, and the
     * refresh helpers call it as login(psw, acc, ...).
     */
    public void login(String psw,String acc,boolean isChangeDev,boolean isOffsite) {
        // Offline, a toast is shown and neither onLoginSuc nor onLoginFail is called.
        if (!NetWorkUtil.isNetworkConnected(BaseAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject object = new JSONObject();
        object.put("acct",acc);
        object.put("pwd",psw);
        object.put("isChangeDev",isChangeDev);
        object.put("isOffsite",isOffsite);
        //配置其他参数
        OtherParmsUtil otherParmsUtil = new OtherParmsUtil();
        // Must run before httpPost so that its additions are sent in the same body.
        otherParmsUtil.setOtherParam(object);
        MyHttpUtil.httpPost("/app/login/forward/acct/login", object, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                if(data!=null){
                    try{
                        LoginBean loginBean = GsonUtil.GsonToBean(data.toString(),LoginBean.class);
                        if(loginBean!=null){
                            onLoginSuc(loginBean);
                        }
                    }catch (Exception e){
                        onLoginFail(BaseAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }else{
                    // Null data is a failure with an empty message, and a parse that yields null
                    // calls neither callback.
                    onLoginFail("");
                }
            }

            @Override
            public void onError(Result result, String errorMessage) {
                onLoginFail(errorMessage);
            }
        });

    }

    public abstract void onLoginSuc(LoginBean loginBean);

    public abstract void onLoginFail(String errorMessage);

}
