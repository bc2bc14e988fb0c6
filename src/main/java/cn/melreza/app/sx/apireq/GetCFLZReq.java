/*
 * Fetches the prescription-transfer page data with an empty request body. It parses the response
 * into a CflzBean and passes it on. The callbacks reuse the onGetCbxx names but carry this bean.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.CflzBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

/**
 * 获取处方流转页面
 */
public abstract class GetCFLZReq {




    /**
     * Offline calls stop at the toast and no callback fires.
     */
    public void getH5(){
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        // Posted as an empty JSON object, so the server identifies the user from whatever
        // MyHttpUtil sends beyond the body.
        JSONObject params = new JSONObject();
        MyHttpUtil.httpPost("/web/pw/locUser/getPrescription", params, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String getData=result.getData();
                if(getData!=null){
                    try {
                        CflzBean model= GsonUtil.GsonToBean(getData.toString(), CflzBean.class);
                        // If the parser returns null, neither callback fires and the caller is
                        // left waiting.
                        if(model!=null){
                            onGetCbxxSuc(model);
                        }
                    }catch (Exception ex){
                        // The message begins with the anonymous callback's class name, followed by
                        // the JSON error string resource.
                        onGetCbxxFail(this.getClass().getName()+MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }else{
                    // Null data is reported as a failure with an empty message.
                    onGetCbxxFail("");
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onGetCbxxFail(msg);
            }
        });
    }
    public abstract void onGetCbxxSuc(CflzBean bean);
    public abstract void onGetCbxxFail(String errmsg);

}
