/*
 * Refreshes the session and user data in two chained requests: it logs in again with the stored
 * user's mobile number and password, saves the returned tokens, then fetches the user info. A
 * failure at either step, or no stored user, ends in onRefershUserInfoFail. The fetched UserInfo
 * is passed to the subclass and is not written to storage here.
 */
package com.dorleren.baseandroiddevlibrary.user;

import com.orhanobut.hawk.Hawk;

/**
 * 重新获取用户数据并保存
 */
public abstract class RefreshUserInfoUtil {
    public void refreshUserInfo(){
        try{
            String acc = UserController.getUserInfo().getMobile();
            String psw = Hawk.get("HNYBPERSONALINFO", "");
            new LoginReq(){
                @Override
                public void onLoginSuc(LoginBean loginBean) {
                    //保存token
                    Hawk.put("HNYBACCESSTOKEN",loginBean.getAccessToken());
                    Hawk.put("HNYBREFRESHTOKEN",loginBean.getRefreshToken());
                    // The user-info request starts only after the tokens are saved, so it is sent
                    // after login completes; the loginBean argument goes unused.
                    getUserInfo(loginBean);
                }

                @Override
                public void onLoginFail(String errorMessage) {
                    onRefershUserInfoFail(errorMessage);
                }
            }.login(psw,acc,false,false);
        }catch (UserException e){
            e.printStackTrace();
            onRefershUserInfoFail("未获取到用户数据");
        }
    }

    private void getUserInfo(LoginBean loginBean){
        new GetUserInfoReq(){
            @Override
            public void onGetUserInfoSuc(UserInfo infoBean) {
                if(infoBean!=null){
                    onRefershUserInfoSuc(infoBean);
                }
            }

            @Override
            public void onGetUserInfoFail(String errorMessage) {
                onRefershUserInfoFail(errorMessage);
            }
        }.getUserInfo();
    }

    public abstract void onRefershUserInfoSuc(UserInfo infoBean);

    public abstract void onRefershUserInfoFail(String errorMessage);
}
