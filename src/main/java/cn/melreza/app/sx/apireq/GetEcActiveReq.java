/*
 * Queries the server for the electronic credential activation status of a certification attempt.
 * It sends the stored access token and certifyId and parses the reply into an AuthResultBean. The
 * result goes to onGetMotionResultSuc or, on failure, onGetMotionResultFail.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.AuthResultBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;

/**
 * 获取电子凭证激活状态
 */
public abstract class GetEcActiveReq {

    /**
     * When offline only a toast appears; no callback follows.
     */
    public void getMotionResult(String certifyId){
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params = new JSONObject();
        // The token is read from Hawk under HNYBACCESSTOKEN at call time, so it must be stored
        // before this request is made.
        params.put("accessToken", Hawk.get("HNYBACCESSTOKEN"));
        params.put("certifyId",certifyId);

        MyHttpUtil.httpPost("/web/pw/locUser/getActiveEcStatusH5", params, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String getData=result.getData();
                if(getData!=null){
                    try {
                        AuthResultBean model= GsonUtil.GsonToBean(getData.toString(), AuthResultBean.class);
                        // A null parse result fires neither callback.
                        if(model!=null){
                            onGetMotionResultSuc(model);
                        }
                    }catch (Exception ex){
                        // Parse failures report the anonymous callback's class name followed by
                        // the JSON error string resource.
                        onGetMotionResultFail(this.getClass().getName()+MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }else{
                    // Null data counts as failure with an empty message.
                    onGetMotionResultFail("");
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onGetMotionResultFail(msg);
            }
        });
    }
    public abstract void onGetMotionResultSuc(AuthResultBean authResultBean);
    public abstract void onGetMotionResultFail(String errmsg);

}
