/*
 * Fetches a list of PreciseBean entries for the signed-in user, keyed by that user's certificate
 * number. getPrecise checks connectivity, reads the number from UserController, posts it as
 * id_num, and parses the reply's data as a JSON list. Results and errors reach the subclass
 * through onGetPrecisesDataSuc and onGetPrecisesDataFail.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.PreciseBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.List;

public abstract class GetPreciseDataReq {
    public GetPreciseDataReq() {

    }

    public void getPrecise() {
        // Offline, a toast is the only feedback and neither abstract hook is called.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params = new JSONObject();
        // If user info is unavailable, the failure is reported and nothing is sent.
        try {
            params.put("id_num", UserController.getUserInfo().getCertNo());
        } catch (UserException ex) {
            ex.printStackTrace();
            onGetPrecisesDataFail(MyAppliciation.getAppliciationContext().getString(R.string.string_loginfirst));
            return;
        }
        MyHttpUtil.httpPost("/app/service/getPreciseService", params, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // The result code is not checked here. Any non-null data is parsed as a list,
                // whatever code came with it.
                String data = result.getData();
                if (data != null) {
                    try {
                        List<PreciseBean> preciseBean = GsonUtil.jsonToList(data.toString(), PreciseBean.class);
                        onGetPrecisesDataSuc(preciseBean);
                    } catch (Exception ex) {
                        // The failure text is the runtime class name of the anonymous callback
                        // followed directly by the localized JSON-error string, with no separator.
                        onGetPrecisesDataFail(getClass().getName() + MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                } else {
                    // Null data gives onGetPrecisesDataFail an empty message.
                    onGetPrecisesDataFail("");
                }
            }

            @Override
            public void onError(Result result, String errorMessage) {
                onGetPrecisesDataFail(errorMessage);
            }
        });
    }

    public abstract void onGetPrecisesDataSuc(List<PreciseBean> preciseBeans);

    public abstract void onGetPrecisesDataFail(String errmsg);
}
