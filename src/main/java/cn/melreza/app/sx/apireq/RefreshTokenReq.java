/*
 * Sends the access and refresh tokens held in Hawk to the login endpoint and hands the parsed
 * LoginBean to a subclass. refreshToken reads both tokens, lets OtherParmsUtil add fields, posts,
 * and then parses the reply. Nothing here writes to Hawk, so keeping any new tokens is up to the
 * onRefreshSuc implementation.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.user.LoginBean;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.OtherParmsUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;

public abstract class RefreshTokenReq {

    public void refreshToken(String token,String account){
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject object = new JSONObject();
        // Both tokens default to empty strings when their key is absent. The request is still sent
        // in that case, and the server decides the outcome.
        object.put("accessToken", Hawk.get("HNYBACCESSTOKEN",""));
        object.put("refreshToken",Hawk.get("HNYBREFRESHTOKEN","") );

        //添加其他参数
        OtherParmsUtil otherParmsUtil = new OtherParmsUtil();
        otherParmsUtil.setOtherParam(object);

        MyHttpUtil.httpPost("/app/login/forward/acct/login", object, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String json = result.getData();

                if (json != null){
                    try {
                        LoginBean bean = GsonUtil.GsonToBean(json.toString(),LoginBean.class);
                        // If parsing yields null, neither onRefreshSuc nor onRefreshFail runs for
                        // this call.
                        if (bean != null) {
                            onRefreshSuc(bean);
                        }
                    }catch (Exception e){
                        // The prefix is the anonymous callback's class name, such as
                        // cn.melreza.app.sx.apireq.RefreshTokenReq$1.
                        onRefreshFail(this.getClass().getName() + MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }

                }else {
                    // Null data reaches the failure callback with an empty message, unlike a parse
                    // exception, which carries the class-prefixed JSON-error text.
                    onRefreshFail("");
                }
            }

            @Override
            public void onError(Result result, String msg) {
                // onError forwards the library's message unchanged.
                onRefreshFail(msg);
            }
        });
    }

    public abstract void onRefreshSuc(LoginBean bean);
    public abstract void onRefreshFail(String msg);

}
