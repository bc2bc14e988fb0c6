/*
 * Loads a list of PreciseImgBean image entries from one endpoint. getImg checks connectivity,
 * posts, parses the reply's data as a JSON list, then calls onGetPimgSuc with the list or
 * onGetPimgFail with a message. No user information is read, so there is no login check.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.PreciseImgBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.List;

public abstract class GetPreciseImgReq {
    public GetPreciseImgReq() {

    }

    public void getImg() {
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        // The params object stays empty, so the endpoint is called with no fields.
        JSONObject params = new JSONObject();
        MyHttpUtil.httpPost("/app/web/dzpz/getTagPic", params, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // Success depends only on data being non-null. The result code is not consulted.
                String data = result.getData();
                if (data != null) {
                    try {
                        List<PreciseImgBean> preciseImageBean = GsonUtil.jsonToList(data.toString(), PreciseImgBean.class);
                        onGetPimgSuc(preciseImageBean);
                    } catch (Exception ex) {
                        // A parse failure reports the anonymous callback's class name joined to
                        // the JSON-error string.
                        onGetPimgFail(getClass().getName() + MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                } else {
                    onGetPimgFail("");
                }
            }

            @Override
            public void onError(Result result, String errorMessage) {
                onGetPimgFail(errorMessage);
            }
        });
    }

    public abstract void onGetPimgSuc(List<PreciseImgBean> preciseImgBeans);

    public abstract void onGetPimgFail(String errmsg);
}
