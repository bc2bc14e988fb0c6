/*
 * Loads one page of WdbjBean items from one of four server lists, chosen by a type code. getBj
 * first checks the network. It then builds a body from the logged-in user's certificate number, a
 * business-type code read from Hawk, the page number and a fixed page size. It picks the URL from
 * the type and posts the request. The response is parsed and passed to one of the two abstract
 * hooks.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.WdbjBean;
import cn.melreza.app.sx.pop.ChooseYwlxPop;
import cn.melreza.app.sx.ui.MyBanJianActivity;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;

public abstract class GetMybjReq {



    /**
     * @param pageNum
     * @param Type    查询办件的类型
     */
    public void getBj(int pageNum, int Type){
        // When offline, only a toast is shown and neither hook is called.
        if(!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // If the user info throws UserException, the failure is reported and nothing is sent.
            jsonObject.put("certno", UserController.getUserInfo().getCertNo());
        } catch (UserException e) {
            e.printStackTrace();
            // The login-first string is sent through the failure hook, so subclasses receive it
            // like any other failure message.
            onGetBjListFail(MyAppliciation.getAppliciationContext().getString(R.string.string_loginfirst));
            return;
        }

        // The business type is read from Hawk under the key HNYBYWLX. When nothing is stored
        // there, the default bean from ChooseYwlxPop supplies the code.
        jsonObject.put("bizType",Hawk.get("HNYBYWLX", ChooseYwlxPop.DEFAULT_YWLXBEAN).getYwlxCode());
        jsonObject.put("pageNum", pageNum);
        // The page size is fixed at 10 for every list type.
        jsonObject.put("pageSize", 10);


        String url;
        // Type is compared against MyBanJianActivity's four constants. Any other value falls back
        // to the same all-items URL used for BJ_TYPE_ALL.
        if(Type== MyBanJianActivity.BJ_TYPE_ALL){
            url="/app/handing/getMyAllHandingItem";
        }else if(Type== MyBanJianActivity.BJ_TYPE_DSH){
            url="/app/handing/getMyWaitingHandingItem";
        }else if(Type== MyBanJianActivity.BJ_TYPE_YSH){
            url="/app/handing/getMyAlreadyHandingItem";
        }else if(Type== MyBanJianActivity.BJ_TYPE_CX){
            url="/app/handing/getMyRevokeHandingItem";
        }else{
            url="/app/handing/getMyAllHandingItem";
        }

        MyHttpUtil.httpPost(url,jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                if(data!=null){
                    try {
                        WdbjBean wdbjBean = GsonUtil.GsonToBean(data.toString(), WdbjBean.class);
                        // A null parse result calls neither hook.
                        if(wdbjBean!=null){
                            onGetBjListSuc(wdbjBean);
                        }
                    } catch (Exception e) {
                        // If parsing throws, the message is the anonymous callback's class name
                        // followed by the JSON-error string.
                        onGetBjListFail(this.getClass().getName()+MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }else{
                    // Null data is reported as a failure with an empty message.
                    onGetBjListFail("");
                }
            }

            @Override
            public void onError(Result result, String errMessage) {
                // Transport errors forward the helper's message unchanged.
                onGetBjListFail(errMessage);
            }
        });
    }

    public abstract void onGetBjListSuc(WdbjBean bjList);

    public abstract void onGetBjListFail(String errMessage);

}
