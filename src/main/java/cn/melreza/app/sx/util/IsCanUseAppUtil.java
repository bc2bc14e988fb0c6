/*
 * Requests insurance records for the given psnNo and then hands control back through onCanUse.
 * Each outcome of that request ends in onCanUse: a non-empty list, an empty or null list, or a
 * failure. So the subclass always continues.
 */
package cn.melreza.app.sx.util;

import android.app.Activity;
import android.content.Intent;

import cn.melreza.app.sx.apireq.GetCBXXReq;
import cn.melreza.app.sx.model.CbxxBean;
import cn.melreza.app.sx.model.HaiNanCity;
import cn.melreza.app.sx.ui.MainActivity;

import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.List;

public abstract class IsCanUseAppUtil {

    public void isCanUse(Activity context, String psnNo){
        new GetCBXXReq(){
            @Override
            public void onGetCbxxSuc(List<CbxxBean> cbxxBeans) {
                if(cbxxBeans!=null&&cbxxBeans.size()>0) {
                    CbxxBean bean = cbxxBeans.get(0);
                    onCanUse();
                }else{
                    onCanUse();
                }
            }

            @Override
            public void onGetCbxxFail(String error) {
                onCanUse();
            }
        }.getCbxx(psnNo);
    }

    private void canNotUse(Activity context, String code){
        String json = GetJsonStringUtil.getJsonString("hncity.json");
        try {
            List<HaiNanCity> haiNanCities = GsonUtil.jsonToList(json, HaiNanCity.class);
            String name = "";
            for (int i = 0; i < haiNanCities.size(); i++) {
                if(code.equals(haiNanCities.get(i).getCode())) {
                    name = haiNanCities.get(i).getName();
                    break;
                }
            }
            PopDialogUtil.showOnlySureDialog(context, "提示", "您的参保地为"+name+",该地区暂未开通服务，敬请期待，确认后自动退出App", new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("exit", true);
                    context.startActivity(intent);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs once the records request answers, whatever its result.
     */
    protected abstract void onCanUse();

}
