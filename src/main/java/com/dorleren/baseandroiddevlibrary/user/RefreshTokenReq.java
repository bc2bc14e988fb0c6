/*
 * Gets fresh tokens by logging in again with the stored user's mobile number and the stored
 * password, then saves the returned access and refresh tokens.
 */
package com.dorleren.baseandroiddevlibrary.user;

import com.orhanobut.hawk.Hawk;

/**
 * 刷新过期的token
 */
public abstract class RefreshTokenReq {
    public void refreshToken(){
        try{
            // Throws UserException when no user is stored, which ends in onRefreshFail without any
            // request.
            String acc = UserController.getUserInfo().getMobile();
            String psw = Hawk.get("HNYBPERSONALINFO", "");
            new LoginReq(){
                @Override
                public void onLoginSuc(LoginBean loginBean) {
                    //保存token
                    Hawk.put("HNYBACCESSTOKEN",loginBean.getAccessToken());
                    Hawk.put("HNYBREFRESHTOKEN",loginBean.getRefreshToken());
                    // Runs after both puts, so the handler can already read the new tokens.
                    onRefreshSuc();
                }

                @Override
                public void onLoginFail(String errorMessage) {
                    onRefreshFail(errorMessage);
                }
            }.login(psw,acc,false,true);
        }catch (UserException e){
            e.printStackTrace();
            onRefreshFail("未获取到用户数据");
        }
    }

    public abstract void onRefreshSuc();

    public abstract void onRefreshFail(String errorMessage);
}
