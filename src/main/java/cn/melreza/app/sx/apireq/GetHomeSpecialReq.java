/*
 * Loads the special-topics home menu for a city and parses it into a MenuData list. The result
 * goes to onGetMenuDataSuc, and parse or request errors go to onGetMenuDataFail. Missing data is
 * treated as an empty success rather than an error.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.MenuData;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.List;

/**
 * 获取专题服务首页
 */
public abstract class GetHomeSpecialReq {
    /**
     * Offline calls end at a toast with no callback.
     */
    public void getHomeSpecial(String cityCode){
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params = new JSONObject();
        // The code is passed through as given, unlike GetHomeBannerReq, which converts an int to
        // text.
        params.put("cityCode",cityCode);
        MyHttpUtil.httpPost("/api/menu/selectSpecialHomePage", params, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String getData=result.getData();
                if(getData!=null){
                    try {
                        // Any exception while parsing is routed to onGetMenuDataFail with the
                        // anonymous callback's class name and the JSON error string resource.
                        List<MenuData>  listdata= GsonUtil.jsonToList(getData, MenuData.class);
                        onGetMenuDataSuc(listdata);
                    }catch (Exception ex){
                        onGetMenuDataFail(this.getClass().getName()+MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }else{
                    // Null data reports success with a null list, so callers must handle null as
                    // well as an empty list.
                    onGetMenuDataSuc(null);
                }
            }

            @Override
            public void onError(Result result, String msg) {
                // Server or transport errors pass their message straight through to the fail
                // callback.
                onGetMenuDataFail(msg);
            }
        });
    }
    public abstract void onGetMenuDataSuc(List<MenuData> menuData);
    public abstract void onGetMenuDataFail(String errmsg);

}
