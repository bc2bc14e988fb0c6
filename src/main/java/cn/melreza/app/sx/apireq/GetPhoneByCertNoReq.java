/*
 * Looks up a person's account record by certificate number and hands the parsed UserInfo, or a
 * failure message, to the subclass. getPhone checks connectivity, posts the number as certNo, and
 * routes the reply to one of the two abstract hooks. A subclass supplies onPhoneSuc and
 * onPhoneFail, and the caller then calls getPhone.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.BaseAppliciation;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.user.UserInfo;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class GetPhoneByCertNoReq {
    public GetPhoneByCertNoReq() {

    }

    public void getPhone(String idNum) {
        // When offline, only a short toast is shown and neither hook runs, so the caller should
        // not wait on a callback in that case.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params = new JSONObject();
        params.put("certNo", idNum);
        MyHttpUtil.httpPost("/app/login/forward/acct/getUserPersonByCertNo", params, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // A non-zero code sends the server's own message to onPhoneFail. Only code 0 with
                // non-null data is parsed.
                if (result.getCode() == 0) {
                    String data = result.getData();
                    if (data != null) {
                        try {
                            UserInfo phoneBean = GsonUtil.GsonToBean(data.toString(), UserInfo.class);
                            if (phoneBean != null) {
                                onPhoneSuc(phoneBean);
                            }
                        } catch (Exception ex) {
                            // Any parse exception is reported as the localized JSON-error string,
                            // not as the exception text.
                            onPhoneFail(BaseAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                        }
                    } else {
                        onPhoneFail(result.getMessage());
                    }
                } else {
                    onPhoneFail(result.getMessage());
                }
            }

            @Override
            public void onError(Result result, String errorMessage) {
                onPhoneFail(errorMessage);
            }
        });
    }

    public abstract void onPhoneSuc(UserInfo phoneBean);

    public abstract void onPhoneFail(String errmsg);
}
