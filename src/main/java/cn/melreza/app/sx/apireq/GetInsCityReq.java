/*
 * Requests a list of cities and delivers it as CityBean objects to a subclass. Calling getInsCity
 * first checks connectivity and then posts an empty JSON body. Later, the callback passes either
 * the parsed list or an error message to one of the two abstract methods.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.CityBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.List;

public abstract class GetInsCityReq {

    public void getInsCity() {
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            // When offline, only a toast appears and no hook is called.
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsonObject = new JSONObject();

        MyHttpUtil.httpPost("/web/pw/queryInsCityCodePsnList", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                if (data != null) {
                    try {
                        // The parsed list goes to the success hook without a null check, so
                        // whatever jsonToList returns is treated as success.
                        List<CityBean> cityBeans = GsonUtil.jsonToList(data.toString(), CityBean.class);
                        onGetInsCitySuc(cityBeans);
                    } catch (Exception e) {
                        // The message is the anonymous callback's class name plus the JSON-error
                        // string, since this refers to the ResultCallback.
                        onGetInsCityFail(this.getClass().getName() + MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                } else {
                    // A missing data field becomes a failure with an empty string as the message.
                    onGetInsCityFail("");
                }
            }

            @Override
            public void onError(Result result, String errMessage) {
                // Transport errors pass the helper's message straight through.
                onGetInsCityFail(errMessage);
            }
        });


    }

    public abstract void onGetInsCitySuc(List<CityBean> cityBeans);

    public abstract void onGetInsCityFail(String errMessage);

}
