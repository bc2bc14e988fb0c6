/*
 * Fetches a list of NewsTabBean entries for a fixed column and channel and hands the list to a
 * subclass. getTab checks connectivity, posts the two fixed codes and waits for the callback. The
 * callback routes the parsed list to onGetNewsTabSuc and every failure to onGetPrecisesDataFail.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.NewsTabBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.List;

public abstract class GetNewTabReq {

    public void getTab() {
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            // When offline, only a toast is shown and neither hook is called.
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // Both codes are fixed strings, so every call asks the server for the same column and
        // channel. The caller passes nothing in.
        jsonObject.put("colCodg", "CMS00001");
        jsonObject.put("chnlCode", "104");

        MyHttpUtil.httpPost("/iep/web/cms/cmscol/selectCmsColBySearch", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                if(data!=null){
                    try {
                        // The list from jsonToList goes to the success hook without a null check.
                        List<NewsTabBean> newsTabBeans = GsonUtil.jsonToList(data.toString(), NewsTabBean.class);
                        onGetNewsTabSuc(newsTabBeans);
                    } catch (Exception e) {
                        // All three failure paths use onGetPrecisesDataFail: a parse exception,
                        // null data and a transport error.
                        onGetPrecisesDataFail(this.getClass().getName()+ MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }else{
                    // A missing data field fails with an empty message.
                    onGetPrecisesDataFail("");
                }
            }

            @Override
            public void onError(Result result, String errMessage) {
                // The helper's error message is passed on unchanged.
                onGetPrecisesDataFail(errMessage);
            }
        });

    }

    public abstract void onGetNewsTabSuc(List<NewsTabBean> newsTabBeans);

    public abstract void onGetPrecisesDataFail(String errMessage);

}
