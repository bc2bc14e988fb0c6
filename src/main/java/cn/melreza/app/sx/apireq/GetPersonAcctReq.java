/*
 * Fetches a personal-account record for the logged-in user and delivers it as an OldHomeModel to a
 * subclass. getAcct checks connectivity and then nests the user's certificate number, name and
 * certificate type under a data key. It posts that body and routes the parsed response, or an
 * error message, to one of the two abstract hooks.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.OldHomeModel;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class GetPersonAcctReq {

    public void getAcct() {


        // When offline, only a toast is shown and no hook is called.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject params=new JSONObject();

        JSONObject data=new JSONObject();
        try {
            // All three getUserInfo calls sit in one try, so if any of them throws, the partly
            // filled data object is dropped.
            data.put("certNo", UserController.getUserInfo().getCertNo());
            data.put("name", UserController.getUserInfo().getName());
            // If UserException is thrown, the failure is reported and nothing is sent.
            data.put("idCardType", UserController.getUserInfo().getCertType());
        } catch (UserException e) {
            e.printStackTrace();
            // The login-first string is sent through the failure hook like any other failure
            // message.
            onGetPersonAcctFail(MyAppliciation.getAppliciationContext().getString(R.string.string_loginfirst));
            return;
        }

        // The user fields sit one level down, so the body has the shape
        // {"data":{"certNo":…,"name":…,"idCardType":…}} instead of a flat object.
        params.put("data",data);



        MyHttpUtil.httpPost("/person/search/personalAccount", params, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // This data is the response string. Inside the anonymous callback it shadows
                // getAcct's JSONObject of the same name.
                String data = result.getData();
                if(data!=null){
                    try {
                        OldHomeModel oldHomeModel = GsonUtil.GsonToBean(data.toString(), OldHomeModel.class);
                        if(oldHomeModel!=null){
                            // A null parse result calls neither hook.
                            onGetPersonAcctSuc(oldHomeModel);
                        }
                    } catch (Exception e) {
                        // If parsing throws, the message is the anonymous callback's class name
                        // followed by the JSON-error string.
                        onGetPersonAcctFail(this.getClass().getName()+MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }else{
                    // Null data is reported as a failure with an empty message.
                    onGetPersonAcctFail("");
                }
            }

            @Override
            public void onError(Result result, String errMessage) {
                onGetPersonAcctFail(errMessage);
            }
        });


    }

    public abstract void onGetPersonAcctSuc(OldHomeModel oldHomeModel);

    public abstract void onGetPersonAcctFail(String errMessage);

}
