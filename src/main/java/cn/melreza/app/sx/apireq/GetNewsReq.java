/*
 * Loads one page of content for a column code and delivers it as a single NewsBean to a subclass.
 * getNews checks connectivity and then posts the column code, a fixed channel code, the page
 * number and a fixed page size. The callback parses the response and routes the bean or an error
 * message to one of the two abstract hooks.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.NewsBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class GetNewsReq {
    
    /**
     * Callers pass these constants as colCodg. getNews accepts any string and does not check it
     * against them.
     */
    public static final String TYPE_ZCFG = "CMS00002";
    public static final String TYPE_YBDT = "CMS00003";

    //colCodg = CMS00002 政策法规
    //colcodg = CMS00003 医保动态

    public void getNews(String colCodg, int pageNum) {
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            // When offline, only a toast is shown and no hook is called.
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("colCodg", colCodg);
        // chnlCode is put as the int 102, so it serializes as a number. GetNewTabReq, by contrast,
        // puts its channel code as a string.
        jsonObject.put("chnlCode", 102);
        jsonObject.put("pageNum", pageNum);
        // Page size is fixed at 10 items per request.
        jsonObject.put("pageSize", 10);


        MyHttpUtil.httpPost("/cmscont/selectContByCodg", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                if(data!=null){
                    try {
                        NewsBean newsBeans = GsonUtil.GsonToBean(data.toString(), NewsBean.class);
                        // A null parse result calls neither hook.
                        if(newsBeans!=null){
                            onGetNewsDataSuc(newsBeans);
                        }
                    } catch (Exception e) {
                        // If parsing throws, the message is the anonymous callback's class name
                        // plus the JSON-error string.
                        onGetNewsDataFail(this.getClass().getName()+ MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }else{
                    // Null data is reported as a failure with an empty message.
                    onGetNewsDataFail("");
                }
            }

            @Override
            public void onError(Result result, String errMessage) {
                onGetNewsDataFail(errMessage);
            }
        });

    }

    public abstract void onGetNewsDataSuc(NewsBean newsBeans);

    public abstract void onGetNewsDataFail(String errMessage);

}
