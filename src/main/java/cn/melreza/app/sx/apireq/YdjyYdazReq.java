/*
 * Looks up the user's relocated-resident medical records in two chained POSTs to
 * /person/search/relocatedSel: a list query with queryType "0", then, when that list has entries,
 * a detail query with queryType "1" built from the first entry. Results reach callers only through
 * the two abstract callbacks, so a subclass decides what happens on success and failure. Each step
 * checks connectivity first; when offline it shows a toast and returns, and neither callback
 * fires. Both steps send applytype "0" and the code of the stored selected city.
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
 * 异地安置异地就医
 */
public abstract class YdjyYdazReq {
    //获取异地安置异地就医就医信息
    public void getYdjy() {
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject jsonObjectParent = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // Start of a one-year window: the previous year followed by today's MMdd, while endTime is
        // the current yyyyMMdd, so both share the same month and day.
        String startTime = (getYear() - 1) + new SimpleDateFormat("MMdd").format(new Date());

        jsonObject.put("applytype", "0");//0：使用异地安置户
        jsonObject.put("transsource", "0");//0：app
        jsonObject.put("queryType", "0");//查询类别 0：登陆查询 1：详情查询
        jsonObject.put("startTime", startTime);
        jsonObject.put("endTime", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        // Hawk yields the persisted selected city, or DEFAULT_CITY when none is stored; appending
        // "" sends the code as a string.
        jsonObject.put("administrativeArea", Hawk.get("HNYBSELECTED_CITY", ChooseCityActivity.DEFAULT_CITY).getCityCode() + "");
        jsonObjectParent.put("data", jsonObject);

        MyHttpUtil.httpPost("/person/search/relocatedSel",
                jsonObjectParent, new ResultCallback() {
                    @Override
                    public void onSuccess(Result result) {
                        String jsonData = result.getData();
                        if (jsonData != null) {
                            try {
                                // The try also covers the follow-up call and the success callback,
                                // so an exception thrown from either is reported as the
                                // JSON-exception failure.
                                List<YdjyZwzyListBean> jyList = GsonUtil.jsonToList(jsonData.toString(), YdjyZwzyListBean.class);
                                if (jyList != null && jyList.size() > 0) {
                                    //有两次请求，用第一条记录再查询详情
                                    getYdjySecondTime(jyList);
                                } else {
                                    // No records still counts as a success: the model goes out
                                    // with its list field null, and no detail request is made.
                                    OldHomeModel model = new OldHomeModel();
                                    model.setYdjy_ydaz_list(null);
                                    onGetYdjyDataSuc(model);
                                }
                            } catch (Exception e) {
                                // Here getClass() is the anonymous callback's class, so its name
                                // prefixes the localized JSON-exception text.
                                onGetYdjyDataFail(getClass().getName() + MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                            }
                        } else {
                            // A response without data fails with an empty message.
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

        jsonObject.put("applytype", "0");//0：使用异地安置户
        jsonObject.put("transsource", "0");//0：app
        jsonObject.put("queryType", "1");//查询类别 0：登陆查询 1：详情查询
        // Only the first entry of the list is used; its hospital and registration ids select the
        // record to detail.
        jsonObject.put("resettleRegistrationHospitalId", jyList.get(0).getResettleRegistrationHospitalId());
        jsonObject.put("resettleRegistrationId", jyList.get(0).getResettleRegistrationId());
        jsonObject.put("administrativeArea", jyList.get(0).getAdministrativeArea());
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
                                // The detail bean is the only field set on this model.
                                model.setYdjy_ydaz(jyResult);
                                onGetYdjyDataSuc(model);
                            } catch (Exception e) {
                                onGetYdjyDataFail(getClass().getName() + MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                            }
                        } else {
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
        // Reads the year in the device's default time zone.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        return year;
    }


    /**
     * Gets a model holding either the detail bean or, after an empty list, a null list.
     */
    public abstract void onGetYdjyDataSuc(OldHomeModel model);

    /**
     * Gets the server error text, an empty string when the list response had no data, or the
     * class-name-prefixed JSON-exception text.
     */
    public abstract void onGetYdjyDataFail(String message);
}
