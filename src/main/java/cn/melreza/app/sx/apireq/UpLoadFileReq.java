/*
 * Uploads a base64 image with a file name and hands the reply, parsed into UplodaFileBean, to a
 * subclass. It uses the same endpoint and body as NewUpLoadFileReq and differs only in how the
 * reply is parsed and reported. uploadFile checks connectivity, posts, and routes the result to
 * onUploadFileSuc or onUploadFileFail.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.UplodaFileBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class UpLoadFileReq {

    public void uploadFile(String base64, String name){
        // With no network only a toast is shown and no callback runs.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject object = new JSONObject();
        // base64 must be bare. The data-URI header is added here, so input that already carries
        // one gets it twice.
        object.put("base64String", "data:image/jpg;base64," + base64);
        object.put("fileName",name);

        MyHttpUtil.httpPost("/app/helper/forward/helper/insertConsultFile", object, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String json = result.getData();

                if (json != null){
                    try {
                        UplodaFileBean bean = GsonUtil.GsonToBean(json.toString(),UplodaFileBean.class);
                        // If parsing returns null, neither callback runs.
                        if (bean != null) {
                            onUploadFileSuc(bean);
                        }
                    }catch (Exception e){
                        // The prefix is the callback's class name, such as
                        // cn.melreza.app.sx.apireq.UpLoadFileReq$1, followed by the JSON-error
                        // string.
                        onUploadFileFail(this.getClass().getName() + MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }

                }else {
                    // Null data passes an empty message here, whereas NewUpLoadFileReq passes the
                    // JSON-error text.
                    onUploadFileFail("");
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onUploadFileFail(msg);
            }
        });
    }

    public abstract void onUploadFileSuc(UplodaFileBean bean);
    public abstract void onUploadFileFail(String msg);
}
