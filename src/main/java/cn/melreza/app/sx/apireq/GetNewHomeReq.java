/*
 * Fetches home-page sections for a numeric city code and delivers them as a list of HomeBean to a
 * subclass. getHomeData checks connectivity and posts the city code as a string. The callback then
 * parses the response into a list, or reports an error through the failure hook.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.HomeBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class GetNewHomeReq {

    public void getHomeData(int cityCode){
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            // When offline, only a toast is shown and no hook runs.
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsonObject=new JSONObject();

        // The int is turned into a string by concatenation, so a cityCode of 42 is sent as "42".
        jsonObject.put("cityCode",cityCode+"");

        MyHttpUtil.httpPost("/api/menu/selectHomePageNew", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                if(data!=null){
                    try {
                        // data is already a String, so it is passed to getDataList directly.
                        List<HomeBean> homeBeans = GsonUtil.getDataList(data, HomeBean.class);
                        // The parsed list reaches the success hook without a null check.
                        onGetHomeDataSuc(homeBeans);
                    } catch (Exception e) {
                        // If parsing throws, the message joins the anonymous callback's class name
                        // with the JSON-error string.
                        onGetHomeDataFail(this.getClass().getName()+MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }else{
                    // no data counts as an empty home list
                    onGetHomeDataSuc(new ArrayList<HomeBean>());
                }
            }

            @Override
            public void onError(Result result, String errMessage) {
                // Transport errors forward the helper's message.
                onGetHomeDataFail(errMessage);
            }
        });

    }

    public abstract void onGetHomeDataSuc(List<HomeBean> homeBeans);

    public abstract void onGetHomeDataFail(String errMessage);

}
