/*
 * Looks up the designated medical institutions for the logged-in user. getDingdian nests the
 * user's certificate number and type under a "data" key and posts the request. The returned list
 * is wrapped in a fresh OldHomeModel before reaching onGetDingdianSuc.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.DingDianYiLiaoBean;
import cn.melreza.app.sx.model.OldHomeModel;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.List;

/**
 * 获取指定定点医疗机构
 */
public abstract class GetDingDianReq {
    /**
     * With no network it shows a toast and returns, and neither callback runs.
     */
    public void getDingdian(){
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params = new JSONObject();
        // The user fields go in this inner object, not at the top level of the body.
        JSONObject data = new JSONObject();
        try {
            // If getUserInfo throws, data keeps only the fields set before the throw, possibly
            // none, and the request is still posted.
            data.put("certNo", UserController.getUserInfo().getCertNo());
            data.put("idCardType", UserController.getUserInfo().getCertType());
        } catch (UserException e) {
            e.printStackTrace();
        }
        params.put("data",data);
        MyHttpUtil.httpPost("/public/search/medicalInstitutionSel", params, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String getData=result.getData();
                if(getData!=null){
                    try {
                        // Parse errors jump to the catch. A successful parse, even to an empty or
                        // null list, is always delivered through onGetDingdianSuc.
                        List<DingDianYiLiaoBean>  listdata= GsonUtil.jsonToList(getData.toString(), DingDianYiLiaoBean.class);
                        // Only the institution list is set on this new model; its other fields
                        // keep their defaults.
                        OldHomeModel oldHomeModel=new OldHomeModel();
                        oldHomeModel.setDingDianYiLiaoList(listdata);
                        onGetDingdianSuc(oldHomeModel);
                    }catch (Exception ex){
                        onGetDingdianFail(this.getClass().getName()+MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }else{
                    // Null data reports a failure with an empty message.
                    onGetDingdianFail("");
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onGetDingdianFail(msg);
            }
        });
    }
    public abstract void onGetDingdianSuc(OldHomeModel model);
    public abstract void onGetDingdianFail(String errmsg);

}
