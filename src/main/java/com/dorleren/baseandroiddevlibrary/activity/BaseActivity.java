/*
 * Base for the app's activities. It wraps the base context with the user's stored font size before
 * any resources load, optionally blocks screenshots, and then runs a fixed setup of layout, views
 * and data that subclasses supply. It also owns at most one loading popup at a time.
 */
package com.dorleren.baseandroiddevlibrary.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dorleren.baseandroiddevlibrary.AppConstant;
import com.dorleren.baseandroiddevlibrary.view.LoadingPop;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.orhanobut.hawk.Hawk;

public abstract class BaseActivity extends AppCompatActivity {

    private BasePopupView mLoadingPop;

    @Override
    protected void attachBaseContext(Context newBase) {
        //按设置的字体大小显示
        int fontSize = Hawk.isBuilt() ? Hawk.get("HNYBFONT_SIZE", AppConstant.FONT_SIZE_SMALL) : AppConstant.FONT_SIZE_SMALL;
        // The configuration is copied so the base context's own stays unchanged; a stored 115
        // gives fontScale 1.15. Because Hawk may not be built this early, 100 is used until it is.
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        config.fontScale = fontSize / 100f;
        super.attachBaseContext(newBase.createConfigurationContext(config));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE is set before the content view exists; subclasses return false from
        // enableScreen to turn it on.
        if (!enableScreen()) {
            //禁止截屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // These run in this order, so initView can look up views in the inflated layout and
        // initData can use them.
        setContentView(setLayoutResouceId());
        initView(savedInstanceState);
        initData();
    }

    protected abstract int setLayoutResouceId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    /**
     * 是否允许截屏
     */
    protected boolean enableScreen() {
        return true;
    }

    /**
     * 沉浸式状态栏
     */
    protected void setStatusBarTransparent() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Making the first child of the content frame fit system windows pads it below the status
        // bar. This needs setContentView to have run first; otherwise there is no child and
        // nothing changes.
        ViewGroup content = findViewById(android.R.id.content);
        if (content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(true);
        }
    }

    public void showLoading() {
        // Dismissing first means repeated calls never stack popups, and the field always points at
        // the one on screen.
        dismissLoading();
        mLoadingPop = new XPopup.Builder(this).hasShadowBg(false).dismissOnTouchOutside(false)
                .asCustom(new LoadingPop(this)).show();
    }

    public void dismissLoading() {
        if (mLoadingPop != null) {
            mLoadingPop.dismiss();
            mLoadingPop = null;
        }
    }
}
