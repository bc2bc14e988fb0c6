/*
 * Submits a person's name and ID-card number for identity verification and reports the outcome
 * through two abstract callbacks. realName adds fixed type and state codes and a token read from
 * Hawk, lets OtherParmsUtil add its fields, and then posts the body. The reply's data is checked
 * only for null.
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
import com.orhanobut.hawk.Hawk;

public abstract class RealnameReq {

    public void realName(String name, String idCard){
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject object = new JSONObject();
        // certType and crtfState are fixed strings sent on every call. Their meaning is set by the
        // server.
        object.put("certType","1");
        object.put("crtfState","2");
        object.put("certNo", idCard);
        object.put("name",name);
        // The token is read from Hawk under HNYBACCESSTOKEN with no default, so this call relies
        // on a token having been stored under that key beforehand.
        object.put("accessToken", Hawk.get("HNYBACCESSTOKEN"));

        //添加其他参数
        OtherParmsUtil otherParmsUtil = new OtherParmsUtil();
        otherParmsUtil.setOtherParam(object);

        MyHttpUtil.httpPost("/app/login/forward/userPerson/identify", object, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {

                // Non-null data passes true to the success callback without reading its content.
                // Null data calls the failure callback with an empty message.
                if (result.getData() != null){
                    onRealNameSuc(true);
                }else {
                    onRealNameFail("");
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onRealNameFail(msg);
            }
        });
    }

    public abstract void onRealNameSuc(boolean isSuc);
    public abstract void onRealNameFail(String msg);

}
