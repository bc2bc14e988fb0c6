/*
 * Queries a person's current status by certificate number and pool-area number, and delivers a
 * parsed PsnStatusBean. getPsnStatus checks connectivity, posts certNo and poolareaNo, then turns
 * the reply into one object for onGetPsnStatusSuc or a message for onGetPsnStatusFail. Both
 * arguments are put into the request as given.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.PsnStatusBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class GetPsnStatusReq {
    public GetPsnStatusReq() {

    }

    public void getPsnStatus(String certNo, String poolareaNo) {
        // Offline, the toast is shown and the method returns without calling either hook.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params = new JSONObject();
        params.put("certNo", certNo);
        params.put("poolareaNo", poolareaNo);
        MyHttpUtil.httpPost("/web/pw/queryPsnCurrentStatus", params, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                if (data != null) {
                    try {
                        // Only a non-null parsed bean reaches onGetPsnStatusSuc. A thrown parse
                        // error goes to onGetPsnStatusFail with the class-name prefix.
                        PsnStatusBean psnStatusBean = GsonUtil.GsonToBean(data.toString(), PsnStatusBean.class);
                        if (psnStatusBean != null) {
                            onGetPsnStatusSuc(psnStatusBean);
                        }
                    } catch (Exception ex) {
                        onGetPsnStatusFail(getClass().getName() + MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                } else {
                    // Unlike most of the other requests here, null data yields a fixed literal
                    // message rather than an empty one.
                    onGetPsnStatusFail("暂无结果数据返回");
                }
            }

            @Override
            public void onError(Result result, String errorMessage) {
                onGetPsnStatusFail(errorMessage);
            }
        });
    }

    public abstract void onGetPsnStatusSuc(PsnStatusBean psnStatusBean);

    public abstract void onGetPsnStatusFail(String errorInfo);
}
