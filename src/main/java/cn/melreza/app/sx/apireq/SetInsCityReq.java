/*
 * Posts a city code to the server and reports the result through two callbacks. Success here is
 * decided by the result code, not by the data.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class SetInsCityReq {

    public void setInsCity(String code){
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject object = new JSONObject();
        object.put("code",code);

        MyHttpUtil.httpPost("/web/pw/setInsCityCodePsnList", object, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // Only code 0 reaches onSetInsCitySuc, with the fixed text success. For any other
                // code in onSuccess, neither callback runs.
                if (result.getCode() == 0 ){
                    onSetInsCitySuc("success");
                }
            }

            @Override
            public void onError(Result result, String msg) {
                // onError is the only path that leads to onSetInsCityFail.
                onSetInsCityFail(msg);
            }
        });
    }

    public abstract void onSetInsCitySuc(String bean);

    public abstract void onSetInsCityFail(String msg);

}
