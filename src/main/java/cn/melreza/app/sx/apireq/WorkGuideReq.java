/*
 * Posts an empty body and hands the reply, parsed into a list of WorkGuideBean, to a subclass
 * through two callbacks. getGuideList checks connectivity, posts, and then parses. Every failure
 * in onSuccess reaches onGetGuideListFail: null data or a null list gives an empty message, and a
 * parse exception gives class-prefixed JSON-error text.
 */
package cn.melreza.app.sx.apireq;

import cn.melreza.app.sx.MyAppliciation;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.WorkGuideBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.List;

public abstract class WorkGuideReq {
    public void getGuideList(){
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        // The body is empty, and OtherParmsUtil adds no fields.
        JSONObject object = new JSONObject();

        // The path is passed as is. MyHttpUtil decides how it is joined to a base address.
        MyHttpUtil.httpPost("/hsa-local-test/api/pgs/gw/csc/iep/web/kbc/amType/selectAmTypeBySearch", object, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String json = result.getData();

                if (json != null){
                    try {
                        // The data is parsed as a list of WorkGuideBean. A null list is a failure.
                        List<WorkGuideBean> bean = GsonUtil.jsonToList(json.toString(),WorkGuideBean.class);
                        if (bean != null) {
                            onGetGuideListSuc(bean);
                        } else {
                            onGetGuideListFail("");
                        }
                    }catch (Exception e){
                        // The prefix is the anonymous callback's class name, such as
                        // cn.melreza.app.sx.apireq.WorkGuideReq$1.
                        onGetGuideListFail(this.getClass().getName() + MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }

                }else {
                    onGetGuideListFail("");
                }
            }

            @Override
            public void onError(Result result, String msg) {
                // onError forwards the library's message unchanged.
                onGetGuideListFail(msg);
            }
        });

    }

    public abstract void onGetGuideListSuc(List<WorkGuideBean> bean);
    public abstract void onGetGuideListFail(String msg);

}
