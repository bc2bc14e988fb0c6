/*
 * Static option tables: languages and identity-card types as key/label pairs, a label-only card
 * list, a key-to-label lookup, and a check of which card types are barred from Alipay face
 * recognition. Each call builds a new list, so callers can change it freely.
 */
package cn.melreza.app.sx.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalData {
    public static List<LocalDataBean> getLanguageList() {
        List<LocalDataBean> list = new ArrayList<>();
        list.add(new LocalDataBean("0","中文"));
        list.add(new LocalDataBean("1","བོད་ཡིག"));
        return list;
    }

    /**
     * Keys are two-digit strings. getCardType scans this list, so an entry added here can be
     * looked up there.
     */
    public static List<LocalDataBean> getCardTypeList() {
        List<LocalDataBean> list = new ArrayList<>();
        list.add(new LocalDataBean("01", "居民身份证（户口簿）"));
        list.add(new LocalDataBean("04", "香港特区护照/港澳居民来往内地通行证"));
        list.add(new LocalDataBean("05", "澳门特区护照/港澳居民来往内地通行证"));
        list.add(new LocalDataBean("07", "外国人永久居留证"));
        list.add(new LocalDataBean("08", "外国人护照"));
        list.add(new LocalDataBean("17", "港澳/港澳台居民居住证"));
        list.add(new LocalDataBean("18", "台湾/港澳台居民居住证"));
        return list;
    }

    /**
     * Holds the same labels in the same order as getCardTypeList, minus 外国人护照, so indices match
     * that list only up to 3.
     */
    public static List<String> getCardTypeList2() {
        List<String> list = new ArrayList<>();
        list.add("居民身份证（户口簿）");
        list.add("香港特区护照/港澳居民来往内地通行证");
        list.add("澳门特区护照/港澳居民来往内地通行证");
        list.add("外国人永久居留证");
        list.add("港澳/港澳台居民居住证");
        list.add("台湾/港澳台居民居住证");
        return list;
    }

    /**
     * An unknown key such as "99" falls back to the "01" label, while "17" returns 港澳/港澳台居民居住证. A
     * null key throws NullPointerException.
     */
    public static String getCardType(String key) {
        List<LocalDataBean> cardTypeList = getCardTypeList();
        for (LocalDataBean bean : cardTypeList) {
            if(key.equals(bean.getKey())){
                return bean.getValue();
            }
        }
        return "居民身份证（户口簿）";
    }

    public static boolean unUseAlipayFace(String cardType){
        // Null or empty counts as barred, so it returns true, while "04" returns false.
        if(TextUtils.isEmpty(cardType)){
            return true;
        }
        //证件类型07、08、99不可使用支付宝人脸识别
        return cardType.equals("07")||cardType.equals("08")||cardType.equals("99");
    }
}
