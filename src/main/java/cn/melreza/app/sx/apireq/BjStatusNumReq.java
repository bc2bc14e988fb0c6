/*
 * Fetches per-status counts for the logged-in user, keyed by that user's certificate number, and
 * passes the parsed BjStatusBean to a subclass callback. Control runs through a connectivity
 * check, body build, POST, and then parsing in onSuccess. Every failure arrives as a message
 * string.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.BjStatusBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

/**
 * introduce:请求各状态数量
 */
public abstract class BjStatusNumReq {



    /**
     * 请求接口
     */
    public void getBjNum() {

        // When offline, a toast is shown and the method returns with neither callback called.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }


        JSONObject jsonObject = new JSONObject();
        // If the user info cannot be read, the stack trace is printed and the body is still
        // posted, without certno.
        try {
            jsonObject.put("certno", UserController.getUserInfo().getCertNo());
        } catch (UserException e) {
            e.printStackTrace();
        }


        MyHttpUtil.httpPost("/app/manage/forward/web/searchRejectPersonManageStatesCount", jsonObject, new ResultCallback() {

            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                // Success is decided by data alone, and the result code is not checked here. Null
                // data reports failure with an empty message.
                if (data != null) {
                    try {
                        BjStatusBean bean = GsonUtil.GsonToBean(data.toString(), BjStatusBean.class);
                        // A null bean from the parser ends the call without any callback.
                        if (bean != null) {
                            onGetBjNumSuc(bean);
                        }
                    } catch (Exception e) {
                        // The message is the anonymous callback class name followed by the
                        // JSON-error string resource.
                        onGetBjNumFail(getClass().getName() + MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                } else {
                    onGetBjNumFail("");
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onGetBjNumFail(msg);
            }
        });
    }


    /**
     * 回调 获取状态数量 成功
     */
    public abstract void onGetBjNumSuc(BjStatusBean bean);

    /**
     * 回调 获取状态数量 失败
     */
    public abstract void onGetBjNumFail(String msg);

}
