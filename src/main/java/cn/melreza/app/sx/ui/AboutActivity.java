/*
 * Shows the about screen: a fixed title, the version name from PackageUtil, and a back button that
 * finishes the activity.
 */
package cn.melreza.app.sx.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melreza.app.sx.R;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.utils.PackageUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvQrcode;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarTransparent();
        ((TextView) findViewById(R.id.tv_centertitle)).setText(getResources().getString(R.string.string_setting_about));
        findViewById(R.id.iv_back).setOnClickListener(this);
        String versionName = PackageUtil.getAppVersionName(this);
        ((TextView) findViewById(R.id.tv_version)).setText(versionName);

    }

    /**
     * Nothing is loaded here; initView already fills every view, so the screen does not change
     * after creation.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_about;
    }

    /**
     * The activity is registered as listener only on iv_back, so this id check is the one case
     * handled.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
