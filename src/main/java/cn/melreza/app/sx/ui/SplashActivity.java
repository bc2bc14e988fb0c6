/*
 * Shows a splash image and a short countdown, then leaves for the main screen. The image URL comes
 * from a SplashBean kept in Hawk. If the protocol has not yet been accepted, a popup is shown
 * first and the countdown starts from its callback. startTImer both runs the countdown and
 * initialises the third-party SDKs, so that setup only happens once the countdown starts.
 * mCountDownTimer is shared by startTImer, tohome and onDestroy: each of them cancels it so that
 * only one timer can drive the exit.
 */
package cn.melreza.app.sx.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.SplashBean;
import cn.melreza.app.sx.pop.ProtocolPop;
import cn.melreza.app.sx.util.Jump2Main;
import cn.melreza.app.sx.util.MyGlideImageLoader;

import com.syrirex.sdk.AEYESDKManager;
import com.alipay.mobile.android.verify.sdk.MPVerifyService;
import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.utils.GlideUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.util.HashMap;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTime;
    private CountDownTimer mCountDownTimer;
    /**
     * Countdown length in seconds. It is scaled to a 2000 ms span, ticking every 1000 ms.
     */
    private int time = 2;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTime = findViewById(R.id.tv_jump);
        mTvTime.setOnClickListener(this);
        ImageView mIvImg = findViewById(R.id.iv_ad);
        // With the default of an empty SplashBean, a missing key gives an empty URL, and the
        // branch below leaves the layout's own image in place.
        SplashBean splashBean = Hawk.get("SPLASHIMG", new SplashBean());
        if (!TextUtils.isEmpty(splashBean.getStartPictureUrl())) {
            GlideUtil.showFitCenter(this, splashBean.getStartPictureUrl(), mIvImg, R.mipmap.ic_splash_default);
        }
        // Until the protocol is accepted, the timer and SDK initialisation wait for the popup
        // callback, and neither the back key nor a touch outside can dismiss the popup.
        if (!Hawk.get("PROTOCOL_STATUS", false)) {
            BasePopupView basePopupView = new XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false) // 是否点击返回键关闭弹窗
                    .asCustom(new ProtocolPop(this, new ProtocolPop.Protocol() {
                        @Override
                        public void protocolCallback(View v) {
                            // Everything gated by the protocol, including the SDK setup in
                            // initSDK, runs from here on first launch.
                            startTImer();
                        }
                    }));
            basePopupView.show();
        } else {
            startTImer();
        }
    }

    /**
     * Number shown on the skip label, kept apart from time. CountDownTimer ticks once at start and
     * again at 1000 ms remaining, so the label reads "2 跳过" and then "1 跳过" before onFinish.
     */
    int count = 2;

    private void startTImer() {
        // Cancels any earlier timer, so a second call cannot leave two timers that each call
        // tohome.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        mCountDownTimer = new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                mTvTime.setText(count + " 跳过");
                count--;
            }

            @Override
            public void onFinish() {
                // Resets the label counter before leaving the screen.
                count = 60;
                tohome();
            }
        }.start();
        // Runs on the calling thread right after the timer starts, so SDK setup overlaps the
        // countdown.
        initSDK();
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_splash;
    }

    private void initSDK() {
        initGalleryFinal();
        XPopup.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
        ToastUtils.init(this, true);
        //初始化AEyeSdk
        AEYESDKManager.getInstance().init(getApplication());

        //日志初始化
        Logger.addLogAdapter(new AndroidLogAdapter());

        // Records privacy consent with the verify service; it is reached only through startTImer,
        // after the protocol check.
        MPVerifyService.markUserAgreedPrivacyPolicy(getApplicationContext());

        initX5Web();
        // Stored as false every time the SDKs are initialised here.
        Hawk.put("ONCE_SHOW_DIALOG", false);
    }

    private void tohome() {
        // Needed because the skip label can call this while the timer is still running; without
        // the cancel, onFinish would navigate a second time.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        Jump2Main jump2Main = new Jump2Main();
        jump2Main.jump2MainOrOldManMain(this);
        // Finishing removes the splash, so Back from the next screen does not return here.
        finish();
    }

    //galleryfinal配置
    private void initGalleryFinal() {
        cn.finalteam.galleryfinal.ThemeConfig theme = new cn.finalteam.galleryfinal.ThemeConfig.Builder()
                .setTitleBarBgColor(getResources().getColor(R.color.colorPrimary))
                .setFabNornalColor(getResources().getColor(R.color.colorPrimary))
                .setFabPressedColor(getResources().getColor(R.color.colorPrimary))
                .build();
        //配置功能
        cn.finalteam.galleryfinal.FunctionConfig functionConfig = new cn.finalteam.galleryfinal.FunctionConfig.Builder().setEnablePreview(true).build();
        // Photos taken through GalleryFinal are saved under DCIM/qhyb on the external storage
        // root.
        String sdPath = Environment.getExternalStorageDirectory() + "/DCIM/qhyb/";
        //配置imageloader
        cn.finalteam.galleryfinal.ImageLoader imageLoader = new MyGlideImageLoader();
        cn.finalteam.galleryfinal.CoreConfig coreConfig = new cn.finalteam.galleryfinal.CoreConfig.Builder(this, imageLoader, theme)
                .setFunctionConfig(functionConfig).setAnimation(R.anim.photo_animation).setTakePhotoFolder(new File(sdPath))
                .build();
        cn.finalteam.galleryfinal.GalleryFinal.init(coreConfig);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    private void initX5Web() {
        HashMap<String, Object> map = new HashMap<>();
        // These TBS settings are applied before initX5Environment is called.
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        // Both callbacks are empty, so the result of X5 core initialisation is not acted on here.
        QbSdk.initX5Environment(getApplication(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean b) {

            }
        });
        //初始化缓存
        WebViewCacheInterceptorInst.getInstance().init(
                new WebViewCacheInterceptor.Builder(getApplication())
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jump:
                // Tapping the skip label ends the splash at once, without waiting for onFinish.
                tohome();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before the countdown ends opens nothing.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
