/*
 * Handles the "智能监管" item by launching the AEYESDKManager SDK rather than a WebView. It appends
 * the access token and city code stored in Hawk to the item's androidUrl, with & when the URL
 * already has a query and ? otherwise. The result goes to the SDK singleton's start under the
 * "loadUrl" Bundle key, and an empty or null androidUrl gives a toast and no launch.
 */
package cn.melreza.app.sx.jumptask.jumps;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.melreza.app.sx.jumptask.JumpTask;
import cn.melreza.app.sx.model.CityBean;
import cn.melreza.app.sx.model.MenuData;
import cn.melreza.app.sx.ui.ChooseCityActivity;

import com.syrirex.sdk.AEYESDKManager;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;

public class JumpZNJGTask extends JumpTask {
    @Override
    public void startJump(Activity context, MenuData data, int condition) {
        //智能监管
        startZNJGSdk(context, data, condition);
    }
    private void startZNJGSdk(Activity context, MenuData data, int condition) {
        String url = "";
        String androidUrl = data.getAndroidUrl();
        String token = Hawk.get("HNYBACCESSTOKEN", "");
        // Falls back to ChooseCityActivity.DEFAULT_CITY when no city is stored, and the token
        // falls back to an empty string.
        CityBean cityBean = Hawk.get("HNYBSELECTED_CITY", ChooseCityActivity.DEFAULT_CITY);

        if(!TextUtils.isEmpty(androidUrl))
        {
            // Shown as an example, "page?x=1" becomes "page?x=1&accessToken=T&cityCode=C", while
            // "page" becomes "page?accessToken=T&cityCode=C".
            if(androidUrl.contains("?"))
            {
                url = androidUrl+"&accessToken="+token+"&cityCode="+cityBean.getCityCode();
            }else {
                url = androidUrl+"?accessToken="+token+"&cityCode="+cityBean.getCityCode();
            }
        }


        // url stays empty only when androidUrl was null or empty.
        if(TextUtils.isEmpty(url))
        {
            ToastUtils.showLongToast("链接为空");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("loadUrl",url);
        AEYESDKManager.getInstance().start(bundle);
    }
}
