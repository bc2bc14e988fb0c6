/*
 * Posts an empty JSON body to the personal info endpoint and parses the reply into a UserInfo. A
 * subclass, usually anonymous, supplies both abstract callbacks and calls getUserInfo once, and
 * the result arrives later through onGetUserInfoSuc or onGetUserInfoFail.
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
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class GetUserInfoReq {
    public void getUserInfo() {
        // With no network only a toast is shown and neither callback runs, so a caller waiting on
        // one gets no reply.
        if (!NetWorkUtil.isNetworkConnected(BaseAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject object = new JSONObject();
        MyHttpUtil.httpPost("/app/login/forward/userPerson/queryPsnInfo", object, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                // A null data payload counts as failure with an empty message; if parsing returns
                // null, no callback fires at all.
                if(data!=null){
                    try{
                        UserInfo infoBean = GsonUtil.GsonToBean(data.toString(),UserInfo.class);
                        if(infoBean!=null){
                            onGetUserInfoSuc(infoBean);
                        }
                    }catch (Exception e){
                        // Parsing errors are reported with the localized JSON error text, not the
                        // exception message.
                        onGetUserInfoFail(BaseAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }else{
                    onGetUserInfoFail("");
                }
            }

            @Override
            public void onError(Result result, String errorMessage) {
                onGetUserInfoFail(errorMessage);
            }
        });

    }

    public abstract void onGetUserInfoSuc(UserInfo infoBean);

    public abstract void onGetUserInfoFail(String errorMessage);
}
