/*
 * Fetches a medical-treatment summary for a pool-area number and the current year, and delivers it
 * as a PerMedTreatBean to a subclass. getMoney checks connectivity, builds the body and posts it.
 * The callback passes the parsed bean or an error message to one of the two abstract hooks.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.PerMedTreatBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.Calendar;

public abstract class GetPerMoneyReq {

    public void getMoney(String poolareaNo) {
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            // When offline, only a toast is shown and neither hook runs.
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // The year is the device's current calendar year as an int, read at the moment of the
        // call.
        jsonObject.put("year", Calendar.getInstance().get(Calendar.YEAR));
        // poolareaNo is sent exactly as the caller passed it.
        jsonObject.put("poolareaNo", poolareaNo);


        MyHttpUtil.httpPost("/web/pw/getPerMedTreatInfoForAPP", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                if(data!=null){
                    try {
                        PerMedTreatBean perMedTreatBean = GsonUtil.GsonToBean(data, PerMedTreatBean.class);
                        // There is no null check, so a null parse result is still delivered to the
                        // success hook.
                        onGetPerMoneySuc(perMedTreatBean);
                    } catch (Exception e) {
                        // If parsing throws, the message joins the anonymous callback's class name
                        // with the JSON-error string.
                        onGetPerMoneyFail(this.getClass().getName()+MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }else{
                    // Missing data fails with a fixed literal message, not the empty string that
                    // the sibling requests use.
                    onGetPerMoneyFail("获取数据失败");
                }
            }

            @Override
            public void onError(Result result, String errMessage) {
                // Transport errors forward the helper's message.
                onGetPerMoneyFail(errMessage);
            }
        });

    }

    public abstract void onGetPerMoneySuc(PerMedTreatBean perMedTreatBean);

    public abstract void onGetPerMoneyFail(String errMessage);

}
