/*
 * Share screen that turns a fixed download address into a QR code with the app logo in the middle
 * and shows it in an ImageView. The back icon is the only click handled.
 */
package cn.melreza.app.sx.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melreza.app.sx.R;
import cn.melreza.app.sx.util.QrCodeUtil;

import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvQR;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarTransparent();
        TextView tv = (TextView) findViewById(R.id.tv_centertitle);
        tv.setText(getResources().getString(R.string.string_share));
        findViewById(R.id.iv_back).setOnClickListener(this);
        mIvQR = findViewById(R.id.iv_qr);
        //二维码地址
        String address = "https://ybj.hainan.gov.cn/ggfw/wechatBase/#/common/hnappDownload";
        // The logo is decoded from resources and passed to QrCodeUtil.createQRCodeWithLogo with
        // 500 as its size argument. This encoding runs on the main thread inside initView, before
        // the page is shown.
        Bitmap logBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.applogo);
        Bitmap bitmap =  QrCodeUtil.createQRCodeWithLogo(address,500,logBitmap);
        //设置二维码
        mIvQR.setImageBitmap(bitmap);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_share;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
