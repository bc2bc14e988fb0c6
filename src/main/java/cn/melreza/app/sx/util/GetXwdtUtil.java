/*
 * Fetches news for one named column. getNewsType loads the column tabs and, for every tab whose
 * name equals a fixed literal, asks getNews for page 1. getNews posts a JSON page query and turns
 * the reply into a NewsBean, then reports through the two abstract callbacks.
 */
package cn.melreza.app.sx.util;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.apireq.GetNewTabReq;
import cn.melreza.app.sx.model.NewsBean;
import cn.melreza.app.sx.model.NewsTabBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.List;

public abstract class GetXwdtUtil {

    public void getNewsType(){
        new GetNewTabReq(){
            @Override
            public void onGetNewsTabSuc(List<NewsTabBean> tabBeanList) {
                if(tabBeanList!=null&&tabBeanList.size()>0){
                    for (int i = 0; i < tabBeanList.size(); i++) {
                        if("医保动态".equals(tabBeanList.get(i).getColName())){
                            GetXwdtUtil.this.getNews(tabBeanList.get(i).getColId(), 1);
                        }
                    }
                }
            }

            // A failed tab request is ignored, so neither callback fires.
            @Override
            public void onGetPrecisesDataFail(String msg) {
            }
        }.getTab();
    }

    public void getNews(String colId, int pageNum){
        // When offline it only shows a toast and returns, so no callback runs.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject jo = new JSONObject();
        jo.put("colId", colId);
        jo.put("chnlCode", 104);
        jo.put("pageNum", pageNum);
        jo.put("pageSize", 10);
        MyHttpUtil.httpPost("/cmscont/selectContByCodg",
                jo, new ResultCallback() {
                    @Override
                    public void onSuccess(Result data) {
                        String dataStr = data.getData();
                        if(dataStr!=null) {
                            try {
                                NewsBean bean = GsonUtil.GsonToBean(dataStr.toString(), NewsBean.class);
                                // A reply that parses to null fires no callback at all.
                                if(bean!=null){
                                    onGetNewsDataSuc(bean);
                                }
                            } catch (Exception e) {
                                // Here getClass() is the anonymous ResultCallback, so its class
                                // name prefixes the message. A parse exception and a null data
                                // string produce the same message.
                                onGetNewsDataFail(getClass().getName() + MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                            }
                        }else{
                            onGetNewsDataFail(getClass().getName() + MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                        }
                    }

                    @Override
                    public void onError(Result data, String errorMessage) {
                        onGetNewsDataFail(errorMessage);
                    }
                });
    }

    /**
     * Called with a page only when both the data string and the parsed bean are non-null.
     */
    public abstract void onGetNewsDataSuc(NewsBean newsBean);
    public abstract void onGetNewsDataFail(String error);

}
