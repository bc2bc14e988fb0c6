/*
 * Keeps the login state in Hawk storage and announces changes on the default EventBus. Login
 * stores the UserInfo and a logged-in flag and posts a sticky event. Logout first sends LogoutReq,
 * and on success or failure alike it saves the mobile number as the account to prefill, clears the
 * flag and posts the logout event. getUserInfo throws UserException when no user is stored, and
 * the refresh helpers rely on this.
 */
package com.dorleren.baseandroiddevlibrary.user;

import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

public class UserController {
    //设置登录成功
    public static void setLoginSuc(UserInfo userInfo){
        Hawk.put("HNYBUSER_INFO", userInfo);//用户个人信息
        Hawk.put("HNYBis_logined", true);//是否已登录
        // Posted sticky, so subscribers that register after login still receive the last event.
        EventBus.getDefault().postSticky("login_suc_event");
    }
    //设置登出成功
    public static void setLogoutSuc(){
        new LogoutReq() {
            @Override
            public void onLogoutSuc(boolean isLogout) {
                //自动填充登陆账号
                try{
                    // The stored UserInfo is still readable here, because logout never deletes it.
                    Hawk.put("HNYBUSER_ACCT",UserController.getUserInfo().getMobile());
                }catch (UserException e){
                    e.printStackTrace();
                }
                Hawk.delete("HNYBis_logined");
                // The access token is deleted only on the success path, and the refresh token is
                // left on both paths.
                Hawk.delete("HNYBACCESSTOKEN");
                Hawk.put("HNYBIS_OLDMAN_MAIN",false);
                EventBus.getDefault().post("logout_suc_event");
            }

            @Override
            public void onLogoutFail(String errorMessage) {
                //自动填充登陆账号
                try{
                    Hawk.put("HNYBUSER_ACCT",UserController.getUserInfo().getMobile());
                }catch (UserException e){
                    e.printStackTrace();
                }
                Hawk.delete("HNYBis_logined");
                // On failure the access token stays stored, but the flag is cleared and the same
                // logout event is posted as on success.
                Hawk.put("HNYBIS_OLDMAN_MAIN",false);
                EventBus.getDefault().post("logout_suc_event");
            }
        }.logout();
    }

    //登出完成回调
    public interface OnLogoutListenner{
        void onLogoutSucListenner();
    }

    /**
     * 设置登出成功，完成后通过回调通知
     * @param onLogoutListenner 回调
     */
    public static void setLogoutSuc(OnLogoutListenner onLogoutListenner){
        new LogoutReq() {
            @Override
            public void onLogoutSuc(boolean isLogout) {
                //自动填充登陆账号
                try{
                    Hawk.put("HNYBUSER_ACCT",UserController.getUserInfo().getMobile());
                }catch (UserException e){
                    e.printStackTrace();
                }
                Hawk.delete("HNYBis_logined");
                Hawk.delete("HNYBACCESSTOKEN");
                Hawk.put("HNYBIS_OLDMAN_MAIN",false);
                EventBus.getDefault().post("logout_suc_event");
                // Called after the event is posted, on the failure path as well.
                if(onLogoutListenner!=null){
                    onLogoutListenner.onLogoutSucListenner();
                }
            }

            @Override
            public void onLogoutFail(String errorMessage) {
                //自动填充登陆账号
                try{
                    Hawk.put("HNYBUSER_ACCT",UserController.getUserInfo().getMobile());
                }catch (UserException e){
                    e.printStackTrace();
                }
                Hawk.delete("HNYBis_logined");
                Hawk.put("HNYBIS_OLDMAN_MAIN",false);
                EventBus.getDefault().post("logout_suc_event");
                if(onLogoutListenner!=null){
                    onLogoutListenner.onLogoutSucListenner();
                }
            }
        }.logout();
    }


    public static boolean isLogin(){
        // Defaults to false when the flag was never set or was deleted on logout.
        return Hawk.get("HNYBis_logined", false);
    }

    /**
     * 获取用户数据，获取不到时抛出异常
     * @return
     * @throws UserException
     */
    public static UserInfo getUserInfo() throws UserException {
        UserInfo userInfo = Hawk.get("HNYBUSER_INFO");
        if(userInfo!=null){
            return userInfo;
        }else{
            // Also thrown after clearUserInfo, since that deletes the same key.
            throw new UserException();
        }

    }

    /**
     * 清除已获取的用户数据
     */
    public static void clearUserInfo(){
        Hawk.delete("HNYBUSER_INFO");
    }
}
