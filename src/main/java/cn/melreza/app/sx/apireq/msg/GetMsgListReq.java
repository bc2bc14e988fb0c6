/*
 * Fetches one page of the user's push messages, posting pageIndex and pageSize as top-level fields
 * of the body rather than under a "data" object. A parsed MsgListBean goes to the success
 * callback; network errors, missing data and parse exceptions go to the failure callback.
 */
package cn.melreza.app.sx.apireq.msg;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.MsgListBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class GetMsgListReq {




    public void getMsgList(int pageIndex, int pageSize) {
        // When offline it only toasts and returns, so neither callback runs.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsonObjectParent = new JSONObject();
        // Paging values are sent exactly as passed in; nothing here checks or defaults them.
        jsonObjectParent.put("pageIndex", pageIndex);
        jsonObjectParent.put("pageSize", pageSize);
        MyHttpUtil.httpPost("/app/push/msg/selectAppPushMsgByCertNo",
                jsonObjectParent, new ResultCallback() {
                    @Override
                    public void onSuccess(Result result) {
                        String jsonData = result.getData();
                        if (jsonData != null) {
                            try {
                                MsgListBean msgListBean = GsonUtil.GsonToBean(jsonData.toString(), MsgListBean.class);
                                // A null bean ends the call silently, with no callback.
                                if (msgListBean != null) {
                                    onGetMsgListSuc(msgListBean);
                                }
                            } catch (Exception e) {
                                // This also catches exceptions from onGetMsgListSuc; the prefix is
                                // the anonymous callback's class name.
                                onGetMsgListFail(getClass().getName() + MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                            }
                        } else {
                            // Missing data is reported with an empty message.
                            onGetMsgListFail("");
                        }
                    }
                    @Override
                    public void onError(Result result, String errorMessage) {
                        onGetMsgListFail(errorMessage);

                    }

                });
    }


    public abstract void onGetMsgListSuc(MsgListBean msgListBean);

    public abstract void onGetMsgListFail(String message);

}
