/*
 * Loads one page of messages from one of two list endpoints and returns only the parsed list
 * entries. getMsgList checks connectivity, sets pageNum, pageSize and a fixed msgType of 101,
 * passes the params to OtherParmsUtil, picks the URL from msgListType, and posts. The reply's data
 * is parsed into a MessageBean whose list goes to onMsgListSuc; errors go to onMsgListFail.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.fragment.MessageListFragment;
import cn.melreza.app.sx.model.MessageBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.OtherParmsUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.List;

public abstract class MessageCenterReq {
    public MessageCenterReq() {

    }

    public void getMsgList(int pageNum, int pageSize, int msgListType) {
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params = new JSONObject();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("msgType", 101);
        // The params object is handed to OtherParmsUtil.setOtherParam after the paging fields are
        // set and before the URL is chosen and the post is made.
        OtherParmsUtil otherParmsUtil = new OtherParmsUtil();
        otherParmsUtil.setOtherParam(params);
        String url;
        // Only TYPE_YWXX selects getPwWbstList. Every other value uses getWbstMsg.
        if (msgListType == MessageListFragment.TYPE_YWXX) {
            url = "/app/web/forward/msg/getPwWbstList";
        } else {
            url = "/app/web/forward/msg/getWbstMsg";
        }

        MyHttpUtil.httpPost(url, params, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                if (data != null) {
                    try {
                        // Only getList() of the parsed MessageBean is passed on. If parsing yields
                        // null, the getList call throws, and the catch reports the
                        // class-name-prefixed JSON-error string.
                        MessageBean msgListBean = GsonUtil.GsonToBean(data.toString(), MessageBean.class);
                        onMsgListSuc(msgListBean.getList());
                    } catch (Exception ex) {
                        onMsgListFail(getClass().getName() + MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                } else {
                    onMsgListFail("");
                }
            }

            @Override
            public void onError(Result result, String errorMessage) {
                onMsgListFail(errorMessage);
            }
        });
    }

    public abstract void onMsgListSuc(List<MessageBean.ListBean> listBeans);

    public abstract void onMsgListFail(String errmsg);
}
