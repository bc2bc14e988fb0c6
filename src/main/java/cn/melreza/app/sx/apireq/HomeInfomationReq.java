/*
 * Loads one page of notice announcements with message type 102 and hands back the parsed
 * InfomationBean. getInfomation checks connectivity, posts msgType, pageNum and pageSize, then
 * parses the reply's data as a single object for onInfomationSuc or reports a message through
 * onInfomationFail.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.InfomationBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class HomeInfomationReq {
    public HomeInfomationReq() {

    }

    /**
     * pageNum and pageSize go into the request unchanged as integers. Any paging arithmetic is
     * left to the server and the caller.
     */
    public void getInfomation(int pageNum, int pageSize, boolean isLoadMore) {
        // Offline, only the toast appears and neither hook fires.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params = new JSONObject();
        params.put("msgType", "102");
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        MyHttpUtil.httpPost("/app/msc/getNoticeAnnouncements", params, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                if (data != null) {
                    try {
                        // A non-null parsed bean goes to onInfomationSuc. A parse exception
                        // reports the anonymous callback's class name plus the JSON-error string,
                        // and null data reports an empty message.
                        InfomationBean infomationBean = GsonUtil.GsonToBean(data.toString(), InfomationBean.class);
                        if (infomationBean != null) {
                            onInfomationSuc(infomationBean);
                        }
                    } catch (Exception ex) {
                        onInfomationFail(getClass().getName() + MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                } else {
                    onInfomationFail("");
                }
            }

            @Override
            public void onError(Result result, String errorMessage) {
                onInfomationFail(errorMessage);
            }
        });
    }

    public abstract void onInfomationSuc(InfomationBean infomationBean);

    public abstract void onInfomationFail(String errmsg);
}
