/*
 * Fetches an image code from the server and hands it to a subclass through two abstract hooks. A
 * caller subclasses it, implements the success and failure methods, then calls getImgCode. The
 * POST is sent only when a network connection is reported, and the result arrives later through
 * the anonymous ResultCallback, which parses the data string and routes it to one hook.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.user.ImgCodBean;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class GetImgCodeReq {

    public void getImgCode() {
        // With no connection, a short toast is shown and neither hook runs, so callers must not
        // wait for a callback in that case.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        // The body is an empty JSON object because this endpoint is sent no parameters.
        JSONObject jsonObject=new JSONObject();
        MyHttpUtil.httpPost("/app/login/forward/acct/codeImage", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                if(data!=null){
                    try {
                        // If parsing throws, the failure hook gets the anonymous ResultCallback's
                        // class name, because this refers to the callback and not to
                        // GetImgCodeReq, followed by the JSON-error string.
                        ImgCodBean imgCodBean = GsonUtil.GsonToBean(data.toString(), ImgCodBean.class);
                        // A null parse result calls neither hook.
                        if(imgCodBean!=null){
                            onGetImgCodeSuc(imgCodBean);
                        }
                    } catch (Exception e) {
                        onGetImgCodeFail(this.getClass().getName()+MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }else{
                    // A null data field is reported as a failure with an empty message.
                    onGetImgCodeFail("");
                }
            }

            @Override
            public void onError(Result result, String errMessage) {
                onGetImgCodeFail(errMessage);
            }
        });


    }

    public abstract void onGetImgCodeSuc(ImgCodBean imgCodBean);

    public abstract void onGetImgCodeFail(String errMessage);

}
