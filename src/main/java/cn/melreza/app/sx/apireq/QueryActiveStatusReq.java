/*
 * Queries the server for an activation status and passes the parsed AuthResultBean to a subclass
 * only when the bean carries a link URL. queryStatus posts a body with one fixed field. The
 * callback parses the data, checks getLinkUrl, and then calls onGetActiveStatusSuc or
 * onGetActiveStatusFail. OtherParmsUtil is not used, so no extra parameters are added.
 */
package cn.melreza.app.sx.apireq;

import android.text.TextUtils;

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

public abstract class QueryActiveStatusReq {

    public void queryStatus(){
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject object = new JSONObject();
        // appType is fixed and is the only field sent.
        object.put("appType", "haiapp");

        MyHttpUtil.httpPost("/web/pw/locUser/getEcStatusApp", object, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String json = result.getData();

                if (json != null){
                    try {
                        AuthResultBean bean = GsonUtil.GsonToBean(json.toString(),AuthResultBean.class);
                        // A null or empty link URL sends a fixed Chinese message to the failure
                        // callback. If parsing returns null, the getLinkUrl call throws, and the
                        // catch below reports it as a prefixed JSON error.
                        if (!TextUtils.isEmpty(bean.getLinkUrl()))
                        onGetActiveStatusSuc(bean);
                        else {
                            onGetActiveStatusFail("医保电子凭证未激活");
                        }
                    }catch (Exception e){
                        onGetActiveStatusFail(this.getClass().getName() + MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }

                }else {
                    // Null data produces the same class-prefixed message as a parse exception, so
                    // both cases look alike to the caller.
                    onGetActiveStatusFail(this.getClass().getName() + MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onGetActiveStatusFail(msg);
            }
        });
    }

    public abstract void onGetActiveStatusSuc(AuthResultBean bean);
    public abstract void onGetActiveStatusFail(String msg);
}
