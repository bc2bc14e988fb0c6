/*
 * Fetches an insurance-status record and delivers it as an InsuranceStatueBean to a subclass.
 * getInsuranceStatue sends an empty JSON body once a network connection is confirmed. The HTTP
 * helper then calls back, and the anonymous ResultCallback routes each outcome to one of the two
 * abstract hooks: a parsed bean, a parse exception, a missing data field or a transport error.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.InsuranceStatueBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class GetInsuranceStatueReq {

    public void getInsuranceStatue() {
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            // When offline, only a toast is shown and no hook runs.
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        // The body carries no fields.
        JSONObject jsonObject=new JSONObject();

        MyHttpUtil.httpPost("/web/pw/judgeIsInsure", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                if(data!=null){
                    try {
                        InsuranceStatueBean insuranceStatueBean = GsonUtil.GsonToBean(data.toString(), InsuranceStatueBean.class);
                        // When parsing yields null, neither hook is called and the caller receives
                        // no notification.
                        if(insuranceStatueBean!=null){
                            onInsuranceStatueSuc(insuranceStatueBean);
                        }
                    } catch (Exception e) {
                        // The class name here is that of the anonymous ResultCallback, because
                        // this refers to the callback, followed by the JSON-error string.
                        onInsuranceStatueFail(this.getClass().getName()+MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }else{
                    // Null data is a failure with an empty message.
                    onInsuranceStatueFail("");
                }
            }

            @Override
            public void onError(Result result, String errMessage) {
                onInsuranceStatueFail(errMessage);
            }
        });


    }

    public abstract void onInsuranceStatueSuc(InsuranceStatueBean insuranceStatueBean);

    public abstract void onInsuranceStatueFail(String errMessage);

}
