/*
 * Replaces the zxing capture screen's content with this layout and hands the scanner view back to
 * CaptureActivity, which drives the camera and decoding.
 */
package cn.melreza.app.sx.ui;

import android.view.View;
import android.widget.TextView;

import cn.melreza.app.sx.R;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * 扫码页：zxing 扫码，扫描框由 ScanOverlayView 绘制。
 */
public class CustomScannerActivity extends CaptureActivity {

    @Override
    protected DecoratedBarcodeView initializeContent() {
        setContentView(R.layout.activity_custom_scanner);
        ((TextView) findViewById(R.id.tv_centertitle)).setText("扫一扫");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        DecoratedBarcodeView barcodeView = findViewById(R.id.zxing_barcode_scanner);
        // The library's own viewfinder is hidden so the layout's frame is the only one drawn.
        barcodeView.getViewFinder().setVisibility(View.GONE);
        barcodeView.setStatusText("将二维码/条码放入框内，即可自动扫描");
        return barcodeView;
    }
}
