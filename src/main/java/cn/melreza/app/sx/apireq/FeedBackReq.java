/*
 * Sends the user's feedback text and image ids to the consult endpoint, along with the logged-in
 * user's ID number, name and phone. The result goes to the two abstract callbacks that a subclass
 * implements. feedback first checks the network, then builds the JSON body and posts it
 * asynchronously.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

/**
 * 提交意见反馈
 */
public abstract class FeedBackReq {
    /**
     * With no network it shows a toast and returns, and neither callback fires.
     */
    public void feedback(String opinions,String imagesUrl){
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params = new JSONObject();
        params.put("csltCont",opinions);
        try {
            // Each getUserInfo call can throw. On UserException the remaining user fields are left
            // out, but the request is still sent with csltCont and fileIds.
            params.put("inqerIdcard",UserController.getUserInfo().getCertNo());
            params.put("inqerName",UserController.getUserInfo().getName());
            params.put("inqerTel",UserController.getUserInfo().getMobile());
        } catch (UserException e) {
            e.printStackTrace();
        }
        params.put("fileIds", imagesUrl);
        MyHttpUtil.httpPost("/app/helper/forward/helper/insertConsult", params, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // Any non-null data counts as success, whatever it contains. Null data goes to
                // onFeedBackFail with an empty message.
                if(result.getData()!=null){
                    onFeedBackSuc(true);
                }else{
                    onFeedBackFail("");
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onFeedBackFail(msg);
            }
        });
    }
    public abstract void onFeedBackSuc(boolean isSuc);
    public abstract void onFeedBackFail(String errmsg);


}
