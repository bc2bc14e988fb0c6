/*
 * Posts an empty body to the start-picture endpoint and passes the parsed SplashBean to a single
 * callback; there is no failure callback. No network, null data, a null bean, a parse exception
 * and an HTTP error all end without any call. A subclass therefore cannot rely on onQuerySplashSuc
 * to continue its flow.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.SplashBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class SplashInfoReq {

    public void querySplashInfo(){
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        // The body is empty, and OtherParmsUtil is not used.
        JSONObject object = new JSONObject();

        MyHttpUtil.httpPost("/api/menu/selectStarPicture", object, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String json = result.getData();

                if (json != null){
                    try {
                        SplashBean bean = GsonUtil.GsonToBean(json.toString(),SplashBean.class);
                        if (bean != null) {
                            onQuerySplashSuc(bean);
                        }
                    }catch (Exception e){
                    }

                }
            }

            // The error message is dropped, and no callback runs.
            @Override
            public void onError(Result result, String msg) {
            }
        });
    }

    public abstract void onQuerySplashSuc(SplashBean bean);
}
