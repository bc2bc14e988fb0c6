/*
 * Posts encrypted data to the transaction-decrypt endpoint and reports the outcome through two
 * abstract callbacks that a subclass implements. The connectivity check runs first, so offline
 * calls fail at once without a request.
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
 * introduce:信盾 服务端解密交易报文
 */
public abstract class TransactionDecryptReq {

    /**
     * Sends encdata for decryption. As with VerifyCodeReq, a failure carries the answer's code as
     * its status, and being offline gives an empty status.
     */
    public void onVerifyCode(String encdata) {
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            onTransactionDecryptFail(new XinDunResult(""));
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("encdata", encdata);
        MyHttpUtil.httpPost("/app/xindun/transactionDecrypt", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // Success carries no payload: the answer's data is not read, and the flag passed
                // is always true.
                onTransactionDecryptSuc(true);
            }

            @Override
            public void onError(Result result, String msg) {
                // A null result gives an empty status, the same as the offline case, so a caller
                // cannot tell the two apart by status alone.
                onTransactionDecryptFail(new XinDunResult(result == null ? "" : String.valueOf(result.getCode())));
            }
        });
    }

    public abstract void onTransactionDecryptSuc(boolean isSuc);

    public abstract void onTransactionDecryptFail(XinDunResult e);
}
