/*
 * Marks one message on the server by its ID and reports the outcome through two abstract callbacks
 * that a subclass supplies. setMsgStatus checks connectivity, builds a JSON body, lets
 * OtherParmsUtil add its fields, then posts it. The HTTP library later calls onSuccess or onError,
 * and those route to onMsgReadSuc or onMsgReadFail. The class holds no fields, so nothing is
 * shared between calls.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.OtherParmsUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class MessageStatusReq {

    public void setMsgStatus(String msgId){
        // With no network the method shows a toast and returns, so neither callback runs for that
        // call. A caller waiting on a callback must allow for this.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }


        JSONObject object = new JSONObject();
        object.put("msgId",msgId);

        //添加其他参数
        OtherParmsUtil otherParmsUtil = new OtherParmsUtil();
        otherParmsUtil.setOtherParam(object);

        MyHttpUtil.httpPost("/app/msg/editSinglestas", object, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // Success needs only non-null data, whose content is not read. A null payload goes
                // to the failure callback with an empty message.
                if (result.getData() != null){
                    try {
                        onMsgReadSuc();
                    }catch (Exception e){
                        // this is the anonymous callback here, so the prefix is a name like
                        // cn.melreza.app.sx.apireq.MessageStatusReq$1.
                        onMsgReadFail(this.getClass().getName() + MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }

                }else {
                    onMsgReadFail("");
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onMsgReadFail(msg);
            }
        });
    }

    public abstract void onMsgReadSuc();
    public abstract void onMsgReadFail(String msg);

}
