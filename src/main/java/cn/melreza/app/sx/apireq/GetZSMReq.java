/*
 * Resolves a trace code into a TraceBean by posting it, with urlType 1, to one endpoint. GetZSM
 * checks connectivity and sends the request. On a zero result code it parses the data and passes
 * it to onGetZSMSuc; other outcomes go to onGetZSMFail with a message.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.TraceBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class GetZSMReq {
    public GetZSMReq() {

    }

    public void GetZSM(String traceCode) {
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params = new JSONObject();
        params.put("traceCode", traceCode);
        params.put("urlType", "1");
        MyHttpUtil.httpPost("/web/pw/locUser/getDrugTraceCode", params, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // Code 0 goes straight to parsing, with no separate check on data. Any other code
                // forwards the server's own message.
                if (result.getCode() == 0) {
                    try {
                        TraceBean traceBean = GsonUtil.GsonToBean(result.getData(), TraceBean.class);
                        onGetZSMSuc(traceBean);
                    } catch (Exception ex) {
                        // The stack trace is printed, and the localized JSON-error string is
                        // reported without a class-name prefix.
                        ex.printStackTrace();
                        onGetZSMFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                } else {
                    onGetZSMFail(result.getMessage());
                }
            }

            @Override
            public void onError(Result result, String errorMessage) {
                onGetZSMFail(errorMessage);
            }
        });
    }

    public abstract void onGetZSMSuc(TraceBean traceBean);

    public abstract void onGetZSMFail(String errMsg);
}
