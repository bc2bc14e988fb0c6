/*
 * Posts an empty body to /app/push/msg/updateByCertNo and reports the outcome through the two
 * abstract callbacks, without reading the response data.
 */
package cn.melreza.app.sx.apireq.msg;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class UpdateMsgStatueReq {




    public void updateMsg() {
        // When offline, it toasts and returns without any callback.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject jsonObjectParent = new JSONObject();
        MyHttpUtil.httpPost("/app/push/msg/updateByCertNo",
                jsonObjectParent, new ResultCallback() {
                    @Override
                    public void onSuccess(Result result) {
                         // Success is decided by the result code alone: 0 calls onUpdateMsgSuc,
                         // and any other code passes the server's message to onUpdateMsgFail.
                         if (result.getCode()==0){
                             onUpdateMsgSuc();
                         }else {
                             onUpdateMsgFail(result.getMessage());
                         }
                    }

                    @Override
                    public void onError(Result result, String errorMessage) {
                        // Transport-level errors arrive here with the library's error text.
                        onUpdateMsgFail(errorMessage);

                    }

                });
    }


    public abstract void onUpdateMsgSuc();

    public abstract void onUpdateMsgFail(String message);

}
