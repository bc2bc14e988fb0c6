/*
 * Success page that shows the suc_title intent extra as its title. The same title picks the image:
 * one picture when it equals string_suc_rzcg and another when it equals string_suc_tjcg.
 */
package cn.melreza.app.sx.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melreza.app.sx.R;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;

/**
 * 显示操作成功的页面 认证成功/添加成功
 *
 */
public class ShowSucActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvSuc;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarTransparent();
        TextView tv = (TextView) findViewById(R.id.tv_centertitle);
        findViewById(R.id.iv_back).setOnClickListener(this);
        String title = getIntent().getStringExtra("suc_title");
        mIvSuc = findViewById(R.id.iv_suc);
        tv.setText(title);
        // A missing or empty title skips both comparisons, so the layout's default image stays.
        // Any other title is shown but also leaves the image unchanged.
        if(!TextUtils.isEmpty(title)){
            if(title.equals(getResources().getString(R.string.string_suc_rzcg))){
                // 认证成功
                mIvSuc.setImageResource(R.mipmap.showcersuc);
            }else if(title.equals(getResources().getString(R.string.string_suc_tjcg))){
                // 添加成功
                mIvSuc.setImageResource(R.mipmap.showaddsuc);
            }
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_show_suc;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
