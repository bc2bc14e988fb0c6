/*
 * Uploads a new avatar as a base64 data URI and passes the icon address from the reply's userIcon
 * field to a subclass callback.
 */
package cn.melreza.app.sx.apireq;

import android.text.TextUtils;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

/**
 * introduce:修改用户头像
 */
public abstract class ChangeUserIconReq {

    /**
     * 请求接口
     */
    public void changeUserIcon(String baseImg, String type) {

        // When offline, a toast is shown and the method returns with neither callback called.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // The prefix is added here, so baseImg must be bare base64; "abc" becomes
        // "data:image/jpg;base64,abc". The jpg label is fixed whatever the image format.
        jsonObject.put("base64String", "data:image/jpg;base64," + baseImg);
        // The type argument is sent as fileName.
        jsonObject.put("fileName", type);

        MyHttpUtil.httpPost("/app/login/forward/acct/updateHeadIcon", jsonObject, new ResultCallback() {

            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                // Empty data ends quietly and neither callback runs; a parse failure is reported;
                // onChangeHeadSuc gets null if the reply has no userIcon field.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // This local jsonObject shadows the request body of the same name and
                        // holds the parsed reply.
                        JSONObject jsonObject = JSONObject.parseObject(data);
                        onChangeHeadSuc(jsonObject.getString("userIcon"));
                    } catch (Exception e) {
                        onChangeHeadFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }
            }

            @Override
            public void onError(Result result, String msg) {
                // HTTP-layer errors pass their message through unchanged.
                onChangeHeadFail(msg);
            }
        });
    }


    /**
     * 回调 修改头像 成功
     */
    public abstract void onChangeHeadSuc(String userIcon);

    /**
     * 回调 修改头像 失败
     */
    public abstract void onChangeHeadFail(String msg);

}
