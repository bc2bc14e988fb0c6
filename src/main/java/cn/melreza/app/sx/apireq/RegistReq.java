/*
 * Registers an account from a password, phone, certificate number and type, name and SMS code, and
 * reports the outcome through two abstract callbacks. regist maps its arguments to the server's
 * field names, lets OtherParmsUtil add fields, and posts the body. The reply is then checked only
 * for non-null data.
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

public abstract class RegistReq {

    public void regist(String pwd,String tel,String cardNumber,String cardType,String name,String code){
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        // Argument order differs from field order: cardNumber goes to certNo, name to psnName,
        // cardType to certType and code to msnCode. All six parameters are Strings, so swapped
        // arguments still compile.
        JSONObject object = new JSONObject();
        object.put("pwd", pwd);
        object.put("tel", tel);
        object.put("certNo", cardNumber);
        object.put("psnName", name);
        object.put("certType", cardType);
        object.put("msnCode", code);

        //添加其他参数
        OtherParmsUtil otherParmsUtil = new OtherParmsUtil();
        otherParmsUtil.setOtherParam(object);

        MyHttpUtil.httpPost("/app/login/forward/acct/registerAndLogin", object, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // Non-null data passes true to the success callback. Null data calls the failure
                // callback with an empty message.
                if (result.getData() != null){
                    onRegistSuc(true);
                }else {
                    onRegistFail("");
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onRegistFail(msg);
            }
        });
    }

    public abstract void onRegistSuc(boolean isSuc);
    public abstract void onRegistFail(String msg);

}
