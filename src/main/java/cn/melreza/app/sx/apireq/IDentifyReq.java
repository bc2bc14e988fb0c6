/*
 * Submits the signed-in user's name, certificate type and certificate number for identity
 * confirmation, along with a stored access token and a fixed crtfState of 1. identify checks
 * connectivity, gathers the values from Hawk and UserController, and posts them. It calls
 * onIdentifySuc(true) when the reply carries data and onIdentifyFail otherwise.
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
import com.orhanobut.hawk.Hawk;

public abstract class IDentifyReq {
    public IDentifyReq() {

    }

    public void identify() {
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params = new JSONObject();
        // The token is read from Hawk under the HNYBACCESSTOKEN key before the user check, with an
        // empty-string default when no value is stored.
        params.put("accessToken", Hawk.get("HNYBACCESSTOKEN",""));
        // All four puts share one try. If getUserInfo throws, the failure is reported and nothing
        // is sent.
        try {
            params.put("name", UserController.getUserInfo().getName());
            params.put("certType", UserController.getUserInfo().getCertType());
            params.put("certNo", UserController.getUserInfo().getCertNo());
            params.put("crtfState", "1");
        } catch (UserException ex) {
            ex.printStackTrace();
            // The login-first message tells the caller that a signed-in user is needed.
            onIdentifyFail(MyAppliciation.getAppliciationContext().getString(R.string.string_loginfirst));
            return;
        }
        MyHttpUtil.httpPost("/app/login/forward/userPerson/identify", params, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // The outcome rests only on data being non-null. The result code is not checked
                // and the data is not parsed, so onIdentifySuc always receives true.
                if (result.getData() != null) {
                    onIdentifySuc(true);
                } else {
                    onIdentifyFail("");
                }
            }

            @Override
            public void onError(Result result, String errorMessage) {
                onIdentifyFail(errorMessage);
            }
        });
    }

    public abstract void onIdentifySuc(boolean flag);

    public abstract void onIdentifyFail(String errmsg);
}
