/*
 * Looks up records from the off-site medical care store (applytype "1") in two chained POSTs to
 * /person/search/relocatedSel: a list query with queryType "0" over the past year, then a detail
 * query with queryType "1" for the first listed record. The only outputs are the two abstract
 * callbacks, which a subclass implements. A connectivity check opens each step; when offline it
 * toasts and returns without calling back. The detail step is keyed by a single medical
 * registration number, and both steps send the stored selected city's code.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.OldHomeModel;
import cn.melreza.app.sx.model.YdjyResultBean;
import cn.melreza.app.sx.model.YdjyZwzyListBean;
import cn.melreza.app.sx.ui.ChooseCityActivity;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 异地就医（职工暂住）就医信息
 */
public abstract class YdjyZwzyReq {
    //获取异地就医就医信息
    public void getYdjy() {
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject jsonObjectParent = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // On any day of running, startTime is last year plus today's MMdd and endTime is this year
        // plus the same MMdd, spanning one year.
        String startTime = (getYear() - 1) + new SimpleDateFormat("MMdd").format(new Date());

        jsonObject.put("applytype", "1");//1：使用异地就医库
        jsonObject.put("transsource", "0");//0：app
        jsonObject.put("queryType", "0");//查询类别 0：登陆查询 1：详情查询
        jsonObject.put("startTime", startTime);
        jsonObject.put("endTime", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        // Falls back to DEFAULT_CITY when Hawk holds no selected city; the + "" turns the code
        // into a string.
        jsonObject.put("administrativeArea", Hawk.get("HNYBSELECTED_CITY", ChooseCityActivity.DEFAULT_CITY).getCityCode() + "");
        jsonObjectParent.put("data", jsonObject);

        MyHttpUtil.httpPost("/person/search/relocatedSel",
                jsonObjectParent, new ResultCallback() {
                    @Override
                    public void onSuccess(Result result) {
                        String jsonData = result.getData();
                        if (jsonData != null) {
                            try {
                                // Exceptions from the chained detail call or from the subclass's
                                // success callback also land in the catch below.
                                List<YdjyZwzyListBean> jyList = GsonUtil.jsonToList(jsonData.toString(), YdjyZwzyListBean.class);
                                if (jyList != null && jyList.size() > 0) {
                                    //有两次请求，用第一条记录再查询详情
                                    getYdjySecondTime(jyList);
                                } else {
                                    // A null or empty list still counts as success, delivered as a
                                    // model whose zwzy list field is null.
                                    OldHomeModel model = new OldHomeModel();
                                    model.setYdjy_zwzy_list(null);
                                    onGetYdjyDataSuc(model);
                                }
                            } catch (Exception e) {
                                // getClass() here resolves to the anonymous callback, not this
                                // request class, so the message starts with the callback's class
                                // name.
                                onGetYdjyDataFail(getClass().getName() + MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                            }
                        } else {
                            // Missing data gives an empty failure message.
                            onGetYdjyDataFail("");
                        }
                    }

                    @Override
                    public void onError(Result result, String errorMessage) {
                        onGetYdjyDataFail(errorMessage);
                    }
                });
    }
    //第二次传参
    public void getYdjySecondTime(List<YdjyZwzyListBean> jyList) {
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject jsonObjectParent = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        String startTime = (getYear() - 1) + new SimpleDateFormat("MMdd").format(new Date());

        jsonObject.put("applytype", "1");//1：使用异地就医库
        jsonObject.put("transsource", "0");//0：app
        jsonObject.put("queryType", "1");//查询类别 0：登陆查询 1：详情查询
        // Unlike the relocated-resident request, the detail is identified only by the first
        // entry's medical registration number.
        jsonObject.put("medicalRegistrationNumber", jyList.get(0).getMedicalRegistrationNumber());
        jsonObject.put("startTime", startTime);
        jsonObject.put("endTime", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        jsonObject.put("administrativeArea", Hawk.get("HNYBSELECTED_CITY", ChooseCityActivity.DEFAULT_CITY).getCityCode() + "");
        jsonObjectParent.put("data", jsonObject);

        MyHttpUtil.httpPost("/person/search/relocatedSel",
                jsonObjectParent, new ResultCallback() {
                    @Override
                    public void onSuccess(Result result) {
                        String jsonData = result.getData();
                        if (jsonData != null) {
                            try {
                                YdjyResultBean jyResult = GsonUtil.GsonToBean(jsonData.toString(), YdjyResultBean.class);
                                OldHomeModel model = new OldHomeModel();
                                // Only the zwzy detail field is set on the delivered model.
                                model.setYdjy_zwzy(jyResult);
                                onGetYdjyDataSuc(model);
                            } catch (Exception e) {
                                onGetYdjyDataFail(getClass().getName() + MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                            }
                        } else {
                            // A detail response without data fails with the JSON-exception text,
                            // not the empty message the list step uses.
                            onGetYdjyDataFail(getClass().getName() + MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                        }
                    }

                    @Override
                    public void onError(Result result, String errorMessage) {
                        onGetYdjyDataFail(errorMessage);
                    }
                });
    }
    /**
     * 获取当前年份
     */
    public static int getYear() {
        // Year in the device's default time zone, read at each call.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        return year;
    }


    /**
     * Receives either the detail result or, when the list came back empty, a model with a null
     * list.
     */
    public abstract void onGetYdjyDataSuc(OldHomeModel model);

    public abstract void onGetYdjyDataFail(String message);
}
