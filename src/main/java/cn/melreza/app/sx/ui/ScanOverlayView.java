/*
 * Draws a dim layer over the whole view with a rounded, fully transparent 300×300 dp window at its
 * centre as a scan frame. init caches the display density and two paints. onDraw fills the view,
 * then erases the window with a CLEAR-mode paint, converting the dp constants to pixels on every
 * draw.
 */
package cn.melreza.app.sx.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义的二维码扫描框
 *
 */
public class ScanOverlayView extends View {
    private Paint mPaint;
    private RectF mHoleRect;
    private float mDensity;
    private Paint mEraser;
    private static final float HOLE_WIDTH_DP = 300f;
    private static final float HOLE_HEIGHT_DP = 300f;
    private static final float CORNER_RADIUS_DP = 16f;

    public ScanOverlayView(Context context) {
        this(context, null);
    }

    public ScanOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDensity = getResources().getDisplayMetrics().density;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(0x99000000);
        mPaint.setStyle(Paint.Style.FILL);
        mEraser = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEraser.setColor(Color.TRANSPARENT);
        mEraser.setXfermode(
            new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mHoleRect = new RectF();
        // A software layer makes the CLEAR xfermode erase this view's own pixels, so whatever lies
        // beneath shows through the hole instead of a black patch.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制半透明背景
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        // 计算中心镂空区域
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // At density 3.0 the window is 900×900 px with 48 px corners. In a 1080×1920 view it spans
        // x 90 to 990 and y 510 to 1410. A view narrower than the window gets a hole wider than
        // itself.
        float holeWidth = HOLE_WIDTH_DP * mDensity;
        float holeHeight = HOLE_HEIGHT_DP * mDensity;
        float cornerRadius = CORNER_RADIUS_DP * mDensity;
        mHoleRect.set(
            centerX - holeWidth / 2,
            centerY - holeHeight / 2,
            centerX + holeWidth / 2,
            centerY + holeHeight / 2
        );
        // 绘制镂空区域
        canvas.drawRoundRect(mHoleRect, cornerRadius, cornerRadius, mEraser);
    }
}
