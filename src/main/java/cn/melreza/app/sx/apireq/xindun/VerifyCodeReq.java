/*
 * Sends tokena to the verify endpoint and turns the answer into either the verifyData string or a
 * failure, reporting through two abstract callbacks that a subclass supplies.
 */
package cn.melreza.app.sx.apireq.xindun;

import cn.melreza.app.sx.MyAppliciation;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.http.XinDunResult;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;

/**
 * introduce:信盾 服务端校验 tokena，返回 verifyData
 */
public abstract class VerifyCodeReq {

    /**
     * Called from a worker thread, so being offline gives a failure with an empty status instead
     * of a toast. A failure carries the answer's code as its status.
     */
    public void onVerifyCode(String tokena) {
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            // Returning here means no request is built, so no MyHttpUtil callback follows the
            // failure.
            onVerifyCodeFail(new XinDunResult(""));
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tokena", tokena);
        MyHttpUtil.httpPost("/app/xindun/verifyCode", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                // A successful answer with null data counts as a failure with the answer's code as
                // its status, so onVerifyCodeSuc never receives null.
                if (data != null) {
                    onVerifyCodeSuc(data);
                } else {
                    onVerifyCodeFail(new XinDunResult(String.valueOf(result.getCode())));
                }
            }

            @Override
            public void onError(Result result, String msg) {
                // A null result on error maps to an empty status, which matches the offline case.
                onVerifyCodeFail(new XinDunResult(result == null ? "" : String.valueOf(result.getCode())));
            }
        });
    }

    /**
     * verifyData is the raw data text of the answer, passed on without parsing.
     */
    public abstract void onVerifyCodeSuc(String verifyData);

    public abstract void onVerifyCodeFail(XinDunResult e);
}
