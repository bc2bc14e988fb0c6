/*
 * Loads menu entries for a city code and delivers them as a list of MenuListBean to a subclass.
 * getMenuData checks connectivity, then posts a body holding only the city code. The callback
 * parses the data string into a list and routes the list, or an error message, to one of the two
 * abstract hooks.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.MenuListBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.List;

public abstract class GetMenuDataReq {

    /**
     * These two public labels are for callers. getMenuData itself never reads them.
     */
    public static final String MENU_TYPE_HOME = "首页";
    public static final String MENU_TYPE_SER = "服务";

    public void getMenuData(String cityCode) {
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // cityCode is the only request field, and it is sent as the caller's string without
        // checks.
        jsonObject.put("cityCode", cityCode);


        MyHttpUtil.httpPost("/api/menu/selectHomePage", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                if(data!=null){
                    try {
                        // The data is parsed with GsonUtil.getDataList, and the result goes to the
                        // success hook without a null check.
                        List<MenuListBean> menuDataBean = GsonUtil.getDataList(data.toString(), MenuListBean.class);
                        onGetMenuDataSuc(menuDataBean);
                    } catch (Exception e) {
                        // The class name comes from the anonymous callback, since this refers to
                        // the ResultCallback, and the JSON-error string is appended to it.
                        onGetMenuDataFail(this.getClass().getName()+MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }else{
                    // A missing data field is reported as a failure with an empty string.
                    onGetMenuDataFail("");
                }
            }

            @Override
            public void onError(Result result, String errMessage) {
                onGetMenuDataFail(errMessage);
            }
        });
    }

    public abstract void onGetMenuDataSuc(List<MenuListBean> menuDataBean);

    public abstract void onGetMenuDataFail(String errMessage);

}
