/*
 * Asks the server for the user's message count with an empty JSON body and hands the parsed
 * MsgCountBean to the subclass's success callback; transport errors, missing data and parse
 * exceptions go to the failure callback.
 */
package cn.melreza.app.sx.apireq.msg;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.MsgCountBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class CheckMsgCountReq {
    public void checkMsgCount() {
        // When offline, a toast is shown and no callback fires.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsonObjectParent = new JSONObject();
        MyHttpUtil.httpPost("/app/push/msg/selectCount",
                jsonObjectParent, new ResultCallback() {
                    @Override
                    public void onSuccess(Result result) {
                        String jsonData = result.getData();
                        if (jsonData != null) {
                            try {
                                MsgCountBean msgCountBean = GsonUtil.GsonToBean(jsonData.toString(), MsgCountBean.class);
                                // If parsing yields null, neither callback is called, so a caller
                                // waiting for a result gets none.
                                if (msgCountBean != null) {
                                    onCheckMsgCountSuc(msgCountBean);
                                }
                            } catch (Exception e) {
                                // The catch also traps exceptions thrown by onCheckMsgCountSuc,
                                // reporting them as JSON failures prefixed with the anonymous
                                // callback's class name.
                                onCheckMsgCountFail(getClass().getName() + MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                            }
                        } else {
                            // Without data, the failure carries the server's own message rather
                            // than an empty string.
                            onCheckMsgCountFail(result.getMessage());
                        }
                    }

                    @Override
                    public void onError(Result result, String errorMessage) {
                        onCheckMsgCountFail(errorMessage);

                    }
                });
    }

    public abstract void onCheckMsgCountSuc(MsgCountBean msgCountBean);

    public abstract void onCheckMsgCountFail(String message);
}
