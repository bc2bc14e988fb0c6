/*
 * Application subclass that prepares process-wide services at startup. It stores itself as a
 * static context, initialises Hawk storage, sets the MyHttpUtil timeouts, points ApiConfig at the
 * BuildConfig server and sets up the verification service. Other code reads the stored context
 * through getAppliciationContext.
 */
package cn.melreza.app.sx;

import android.content.Context;

import com.alipay.mobile.android.verify.sdk.MPVerifyService;
import com.dorleren.baseandroiddevlibrary.BaseAppliciation;
import com.dorleren.baseandroiddevlibrary.http.ApiConfig;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.orhanobut.hawk.Hawk;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class MyAppliciation extends BaseAppliciation {

    private static Context mAppliciationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the rest of the setup so that anything it triggers can already read the
        // static context; before onCreate the getter returns null.
        mAppliciationContext = this;
        Hawk.init(this).build();
        MyHttpUtil.init(30000L, 30000L);
        initServer();
        // 认证服务的初始化
        MPVerifyService.setup(this);
    }

    private void initServer(){
        ApiConfig.init(BuildConfig.SERVER_URL, BuildConfig.DEBUG_SERVER);
    }

    public static Context getAppliciationContext() {
        return mAppliciationContext;
    }

    /**
     * 初始化X5内核
     */
    private void initX5Web() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        //在调用TBS初始化、创建WebView之前进行如下配置
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(mAppliciationContext, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean arg0) {
            }
        });
    }
}
