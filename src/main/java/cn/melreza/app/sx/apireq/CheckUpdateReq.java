/*
 * Asks the server for version records of the Android app and passes the raw reply text to a
 * subclass without parsing it.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

/**
 * introduce:请求检测应用更新
 */
public abstract class CheckUpdateReq {

    /**
     * 请求本地接口检查应用更新
     */
    public void checkVersion() {

        // When offline, a toast is shown and the method returns with neither callback called.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // The request asks for page 1 with page size 1, filtered by systemType ANDROID.
        jsonObject.put("systemType", "ANDROID");
        jsonObject.put("pageNum", "1");
        jsonObject.put("pageSize", "1");

        MyHttpUtil.httpPost("/app/manage/selectAppVersion", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                // Any non-null data is passed on unchanged, and reading it is the subclass's job.
                // Null data fails with an empty message, and the result code is not read.
                if (data != null) {
                    onCheckVersionSuc(data);
                } else {
                    onCheckVersionFail("");
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onCheckVersionFail(msg);
            }
        });
    }


    /**
     * 回调 检查更新 成功
     *
     * @param appResult 版本信息原始数据
     */
    public abstract void onCheckVersionSuc(String appResult);

    /**
     * 回调 检查更新 失败
     */
    public abstract void onCheckVersionFail(String msg);

}
