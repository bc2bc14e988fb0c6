/*
 * Loads the home page carousels for a city. One response carries two lists under topCarousel and
 * notTopCarousel. The top list goes to onTopBannerSuc and the other to onGetMenuDataSuc, in that
 * order. Errors from either step, or from the request, arrive only at onGetMenuDataFail.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.BannerDataBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.List;

/**
 * 获取首页轮播图
 */
public abstract class GetHomeBannerReq {
    public final static int BANNER_TOP=0;
    public final static int BANNER_XC=1;
    /**
     * Returns after a toast when offline, with no callback.
     */
    public void getHomeBanner(int cityCode){
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params = new JSONObject();
        // The int code is sent as its decimal text, so 101 becomes "101".
        params.put("cityCode",cityCode+"");
        MyHttpUtil.httpPost("/api/menu/selectAppCarousel", params, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String getData=result.getData();
                if(getData!=null){
                    try {
                        JSONObject jsonObject=JSONObject.parseObject(getData);
                        String topCarousel=jsonObject.getString("topCarousel");
                        List<BannerDataBean>  listdata= GsonUtil.jsonToList(topCarousel, BannerDataBean.class);
                        // Delivered before the second list is parsed. If that parse then throws,
                        // the top callback has already run and onGetMenuDataFail follows it.
                        onTopBannerSuc(listdata);

                        String notTopCarousel=jsonObject.getString("notTopCarousel");
                        List<BannerDataBean>  notTopBanners= GsonUtil.jsonToList(notTopCarousel, BannerDataBean.class);
                        onGetMenuDataSuc(notTopBanners);
                    }catch (Exception ex){
                        onGetMenuDataFail(this.getClass().getName()+MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }else{
                    // Null data is not an error here: both callbacks receive null.
                    onTopBannerSuc(null);
                    onGetMenuDataSuc(null);
                }
            }

            @Override
            public void onError(Result result, String msg) {
                // A request error reaches only the fail callback; onTopBannerSuc is not called.
                onGetMenuDataFail(msg);
            }
        });
    }
    public abstract void onTopBannerSuc(List<BannerDataBean>  data);
    public abstract void onGetMenuDataSuc(List<BannerDataBean> banners);
    public abstract void onGetMenuDataFail(String errmsg);


}
