// Stand-in for the face SDK: the recognition screen, built in code. It hosts a CaptureActivityHandler over the
// camera stand-in and ends through the AEFacePack listener: onFinish(0, result JSON of AEFaceBean), -9 on back,
// -1 when the run fails or times out.
package com.syrirex.face.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrirex.android.uitls.BitmapUtils;
import com.syrirex.face.AEFaceBean;
import com.syrirex.face.AEFaceInterface;
import com.syrirex.face.AEFacePack;
import com.syrirex.face.camera.CaptureActivityHandler;
import com.syrirex.face.uitls.PictureManagerUtils;

import java.util.ArrayList;
import java.util.List;

public class RecognizeActivity extends Activity {

    private static final String[] POSES = {"请正对屏幕", "请眨眼", "请眨眼", "请张嘴", "请向左转头", "请向右转头", "请点头"};

    private volatile CaptureActivityHandler mHandler;
    private final Handler mTimer = new Handler(Looper.getMainLooper());
    private final Runnable mTimeout = this::finishActivityByFail;
    private FaceRectView mFaceView;
    private TextView mHint;
    private boolean mDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mFaceView = new FaceRectView(this);
        root.addView(mFaceView);
        mHint = new TextView(this);
        mHint.setTextColor(Color.WHITE);
        mHint.setTextSize(20);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        lp.topMargin = 160;
        root.addView(mHint, lp);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(v -> onBackPressed());
        root.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP));
        setContentView(root);
        AEFaceInterface listener = AEFacePack.getInstance().getListener();
        if (listener != null) listener.onStart(0, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDone) return;
        mHandler = new CaptureActivityHandler(this);
        mHandler.startPreview();
        mHandler.restartPreviewAndDecode();
        restartTimer(AEFacePack.getInstance().getMotionTime());
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
        if (mHandler != null) {
            mHandler.quitSynchronously();
            // Drops what the decoder posted before it ended.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onBackPressed() {
        end(-9, "用户取消");
    }

    public CaptureActivityHandler getHandler() {
        return mHandler;
    }

    public void showFaceRect(Rect rect, int width, int height, boolean isFront) {
        float sx = mFaceView.getWidth() / (float) width, sy = mFaceView.getHeight() / (float) height;
        float left = isFront ? width - rect.right : rect.left;
        mFaceView.mRect = new RectF(left * sx, rect.top * sy, (left + rect.width()) * sx, rect.bottom * sy);
        mFaceView.invalidate();
    }

    public void finishActivityBySuccessful() {
        PictureManagerUtils.PictureManager pm = PictureManagerUtils.getPictureManager();
        AEFaceBean bean = new AEFaceBean();
        bean.images = toBase64(pm.getFaces());
        bean.alives = toBase64(pm.getAlives());
        end(0, new Gson().toJson(bean));
    }

    public void finishActivityByFail() {
        runOnUiThread(() -> end(-1, "识别失败"));
    }

    public void resetData() {
        mFaceView.mRect = null;
        mFaceView.invalidate();
    }

    public int getOrientation() {
        return 0;
    }

    public void setDecodeStatus(boolean decoding) {
        if (decoding) showAlivePose(0, false, false);
    }

    public void showAlivePose(int pos, boolean voicePlay, boolean changeAnim) {
        mHint.setText(POSES[pos]);
        mHint.setVisibility(View.VISIBLE);
    }

    public void dismissHint() {
        runOnUiThread(() -> mHint.setVisibility(View.INVISIBLE));
    }

    public void restartTimer(int seconds) {
        mTimer.removeCallbacks(mTimeout);
        mTimer.postDelayed(mTimeout, seconds * 1000L);
    }

    public void stopTimer() {
        mTimer.removeCallbacks(mTimeout);
    }

    private void end(int statusCode, String msg) {
        if (mDone) return;
        mDone = true;
        finish();
        AEFaceInterface listener = AEFacePack.getInstance().getListener();
        if (listener != null) listener.onFinish(statusCode, msg);
    }

    private static List<String> toBase64(List<Bitmap> bitmaps) {
        List<String> list = new ArrayList<>();
        for (Bitmap b : bitmaps) list.add(BitmapUtils.AEYE_Base64Encode(b));
        return list;
    }

    private static class FaceRectView extends View {
        private final Paint mPaint = new Paint();
        RectF mRect;

        FaceRectView(Context context) {
            super(context);
            mPaint.setColor(Color.GREEN);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(6);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mRect != null) canvas.drawRect(mRect, mPaint);
        }
    }
}
