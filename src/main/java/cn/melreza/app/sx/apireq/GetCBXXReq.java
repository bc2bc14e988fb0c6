/*
 * Loads a person's insured records and chooses one record to set the stored current city. The
 * first record in server order with status "1" wins. Otherwise the list is sorted by pause date
 * and the newest record is used. saveCity maps the chosen pool area code to a CityBean from the
 * bundled hncity.json asset, which getJsonString reads, and stores it in Hawk. The full list is
 * then passed to onGetCbxxSuc.
 */
package cn.melreza.app.sx.apireq;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.CbxxBean;
import cn.melreza.app.sx.model.CityBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 获取参保信息
 */
public abstract class GetCBXXReq {




    /**
     * Fetches the insurance records of the person numbered psnNo, saves one record's pool area as
     * the selected city, then hands the whole list to onGetCbxxSuc.
     */
    public void getCbxx(String psnNo){
        // Offline means a toast and an early return, with no callback.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params = new JSONObject();
        params.put("psnNo", psnNo);
        MyHttpUtil.httpPost("/web/pw/queryInsPsnList", params, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String getData=result.getData();
                if(getData!=null){
                    try {
                        // Calling toString on a String returns the same text. Any parse or later
                        // exception in this block lands in the catch and becomes onGetCbxxFail.
                        List<CbxxBean>  listdata= GsonUtil.jsonToList(getData.toString(), CbxxBean.class);
                        // A null list from the parser fires no callback at all.
                        if(listdata!=null){
                            for(CbxxBean cbxxBean:listdata){
                                // The first match stops the loop and the list is delivered
                                // unsorted. For statuses [0, 1(A), 1(B)], A's pool area is saved.
                                if(cbxxBean.getPsnInsuStas().equals("1")){
                                    saveCity(cbxxBean.getPoolareaNo());
                                    onGetCbxxSuc(listdata);
                                    return;
                                }
                            }
                            // 无在保记录时按暂停参保日期倒序取最近一条
                            Collections.sort(listdata, new MyComparator());
                            // After the descending sort the first entry has the latest pause date.
                            // The city is saved only when that date is non-empty, but the list is
                            // delivered either way, an empty one included.
                            if(!listdata.isEmpty() && !TextUtils.isEmpty(listdata.get(0).getPausInsuDate())){
                                saveCity(listdata.get(0).getPoolareaNo());
                                onGetCbxxSuc(listdata);
                            }else{
                                onGetCbxxSuc(listdata);
                            }
                        }
                    }catch (Exception ex){
                        // getClass here is the anonymous callback, so the message starts with its
                        // name, such as GetCBXXReq$1, followed by the JSON error string resource.
                        onGetCbxxFail(this.getClass().getName()+MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }else{
                    onGetCbxxFail("");
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onGetCbxxFail(msg);
            }
        });
    }
    public abstract void onGetCbxxSuc(List<CbxxBean> list);
    public abstract void onGetCbxxFail(String errmsg);
    /**
     * A non-static inner class, so each instance needs an enclosing GetCBXXReq; getCbxx supplies
     * it.
     */
    class MyComparator implements Comparator<CbxxBean> {
        @Override
        public int compare(CbxxBean o1, CbxxBean o2) {
            // The arguments are swapped to sort newest first. Comparison is by string, so
            // "2021-03-01" sorts ahead of "2020-12-31" only while both dates use the same
            // fixed-width format. A missing date sorts last.
            String date1 = o1.getPausInsuDate() == null ? "" : o1.getPausInsuDate();
            String date2 = o2.getPausInsuDate() == null ? "" : o2.getPausInsuDate();
            return date2.compareTo(date1);
        }
    }

    /**
     * Re-reads and parses the asset on every call. The code is compared with each city code turned
     * into text, so "101" matches a numeric cityCode 101. Only the first match is stored under
     * HNYBSELECTED_CITY; with no match the stored city is left unchanged.
     */
    private void saveCity(String code){

        List<CityBean> cityBeanList = GsonUtil.jsonToList(getJsonString(MyAppliciation.getAppliciationContext(),"hncity.json"), CityBean.class);
        for(CityBean cityBean:cityBeanList){
            if(code.equals(cityBean.getCityCode()+"")){
                Hawk.put("HNYBSELECTED_CITY", cityBean);
                break;
            }
        }

    }

    /**
     * Joins the lines without separators, which keeps JSON valid because line breaks between
     * tokens are only whitespace. On IOException it prints the trace and returns whatever was read
     * before the failure.
     */
    private String getJsonString(Context context, String fileName)
    {
        StringBuilder builder = new StringBuilder();
        try
        {
            AssetManager assets = context.getAssets();
            BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(fileName)));
            while (true)
            {
                String line = reader.readLine();
                if (line == null)
                    break;
                builder.append(line);
            }
            reader.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return builder.toString();
    }

}
