/*
 * Posts an empty body to the logout endpoint and reports through onLogoutSuc or onLogoutFail;
 * unlike the other requests here, it makes no network check first.
 */
package com.dorleren.baseandroiddevlibrary.user;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;

public abstract class LogoutReq {
    public void logout() {

            JSONObject object = new JSONObject();
        MyHttpUtil.httpPost("/app/login/forward/login/logout", object, new ResultCallback() {
                @Override
                public void onSuccess(Result result) {
                    // Only the presence of data is checked and its content is never read, so
                    // success always passes true.
                    if(result.getData()!=null){
                        onLogoutSuc(true);
                    }else{
                        onLogoutFail("");
                    }
                }

                @Override
                public void onError(Result result, String errorMessage) {
                    onLogoutFail(errorMessage);
                }
            });

    }

    public abstract void onLogoutSuc(boolean isLogout);

    public abstract void onLogoutFail(String errorMessage);
}
