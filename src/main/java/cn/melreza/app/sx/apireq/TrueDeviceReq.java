/*
 * Posts an account and password to the isNeedEquipLogin endpoint and hands the parsed
 * InitLoginBean to a subclass. trueDevice builds the body inside a try, posts it, and then parses
 * the reply. Failures reach onTrueDeviceFail except when parsing returns null.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.InitLoginBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.BaseAppliciation;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.OtherParmsUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class TrueDeviceReq {

    public void trueDevice(String pwd, String account){
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject object = new JSONObject();
        // An exception while building the body is only printed. The request is still posted with
        // whatever fields were set before the exception.
        try {
            object.put("acct", account);
            object.put("pwd", pwd);
            //添加其他参数
            OtherParmsUtil otherParmsUtil = new OtherParmsUtil();
            otherParmsUtil.setOtherParam(object);
        }catch (Exception e){
            e.printStackTrace();
        }

        MyHttpUtil.httpPost("/app/login/forward/acct/isNeedEquipLogin", object, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String json = result.getData();

                if (json != null){
                    try {
                        InitLoginBean bean = GsonUtil.GsonToBean(json.toString(),InitLoginBean.class);
                        // A null parse result calls neither callback.
                        if (bean != null) {
                            onTrueDeviceSuc(bean);
                        }
                    }catch (Exception e){
                        // This message comes from the BaseAppliciation context and has no
                        // class-name prefix, unlike the other request classes.
                        onTrueDeviceFail(BaseAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }

                }else {
                    // Null data gives the failure callback an empty message.
                    onTrueDeviceFail("");
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onTrueDeviceFail(msg);
            }
        });
    }

    public abstract void onTrueDeviceSuc(InitLoginBean initLoginBean);
    public abstract void onTrueDeviceFail(String msg);
}
