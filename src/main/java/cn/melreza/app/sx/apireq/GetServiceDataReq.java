/*
 * Fetches the list of service functions for a city, optionally narrowed by a phone number, and
 * parses it into ServiceDataBean objects. getServiceData checks connectivity, builds the request
 * with cityCode and a fixed android channel, posts it, and reports through onGetServiceDataSuc or
 * onGetServiceDataFail.
 */
package cn.melreza.app.sx.apireq;

import android.text.TextUtils;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.ServiceDataBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.List;

public abstract class GetServiceDataReq {
    public GetServiceDataReq() {

    }

    public void getServiceData(String phoneNo, String cityCode) {
        // With no network, only the toast is shown and no hook is called.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params = new JSONObject();
        // TextUtils.isEmpty treats null and zero-length text alike, so in both cases mobile is
        // left out of the request rather than sent empty. cityCode, by contrast, is always put.
        if (!TextUtils.isEmpty(phoneNo)) {
            params.put("mobile", phoneNo);
        }
        params.put("cityCode", cityCode);
        params.put("channel", "android");
        MyHttpUtil.httpPost("/api/menu/selectServeFunctions", params, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                if (data != null) {
                    try {
                        // The reply's data is read as a JSON list regardless of the result code. A
                        // non-null list goes to onGetServiceDataSuc.
                        List<ServiceDataBean> serviceDataBeans = GsonUtil.jsonToList(data.toString(), ServiceDataBean.class);
                        if (serviceDataBeans != null) {
                            onGetServiceDataSuc(serviceDataBeans);
                        }
                    } catch (Exception ex) {
                        // A parse error carries the anonymous callback's class name before the
                        // JSON-error string.
                        onGetServiceDataFail(getClass().getName() + MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                } else {
                    onGetServiceDataFail("");
                }
            }

            @Override
            public void onError(Result result, String errorMessage) {
                onGetServiceDataFail(errorMessage);
            }
        });
    }

    public abstract void onGetServiceDataSuc(List<ServiceDataBean> serviceDataBeans);

    public abstract void onGetServiceDataFail(String errMsg);
}
