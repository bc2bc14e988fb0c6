package cn.melreza.app.sx.util;

import android.content.Context;

import cn.melreza.app.sx.model.HaiNanCity;

import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;

import java.util.List;

public class GetCityNameUtil {

    /**
     * Looks the code up in hncity.json; an unknown code is returned as it is.
     */
    public String getCityNameByCode(Context context, String code) {
        List<HaiNanCity> cities = GsonUtil.jsonToList(GetJsonStringUtil.getJsonString("hncity.json"), HaiNanCity.class);
        for (HaiNanCity city : cities) {
            if (city.getCode().equals(code)) {
                return city.getName();
            }
        }
        return code;
    }
}
