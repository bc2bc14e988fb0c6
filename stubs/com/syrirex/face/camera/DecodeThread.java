// Stand-in for the face SDK: the frame-decoding thread. Messages: 0 frame (arg1 w, arg2 h, obj NV21),
// 1 quit, 19 shaking (obj Boolean), 100 new run. A frame with a face is shown (16) and fed to the liveness
// check; unless that finished the run, the next frame is asked for (7).
package com.syrirex.face.camera;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syrirex.android.data.AEFaceInfo;
import com.syrirex.android.uitls.BitmapUtils;
import com.syrirex.face.AEFacePack;
import com.syrirex.face.view.RecognizeActivity;
import com.syrirex.sdk.AEFaceAlive;
import com.syrirex.sdk.AEFaceDetect;

import java.util.concurrent.CountDownLatch;

public class DecodeThread extends Thread {

    private final RecognizeActivity mActivity;
    private final CountDownLatch mReady = new CountDownLatch(1);
    private Handler mHandler;
    private boolean mShaking;
    private boolean mFinished;

    public DecodeThread(RecognizeActivity activity) {
        mActivity = activity;
    }

    public Handler getHandler() {
        try {
            mReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return mHandler;
    }

    public void end() {
        try {
            join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        mHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                        break;
                    case 1:
                        Looper.myLooper().quit();
                        break;
                    case 19:
                        mShaking = (Boolean) msg.obj;
                        break;
                    case 100:
                        mFinished = false;
                        break;
                    default:
                        break;
                }
            }
        };
        mReady.countDown();
        Looper.loop();
    }

    private void decode(byte[] data, int w, int h) {
        Handler handler = mActivity.getHandler();
        if (handler == null || mFinished) return;
        AEFaceInfo info = null;
        if (!mShaking) {
            Bitmap bitmap = BitmapUtils.rawByteArray2RGBABitmap2(data, w, h, 0);
            Rect[] faces = AEFaceDetect.getInstance().AEYE_FaceDetect(bitmap);
            if (faces != null) {
                info = new AEFaceInfo();
                info.imgByteA = data;
                info.imgWidth = w;
                info.imgHeight = h;
                info.imgRect = faces[0];
                Message.obtain(handler, 16, w, h, faces[0]).sendToTarget();
            }
        }
        int needFrames = AEFacePack.getInstance().getParameter().getInt("ContinueSuccessDetectNum", 5);
        mFinished = AEFaceAlive.getInstance().AEYE_Alive_Frame(info, needFrames);
        if (!mFinished) handler.sendEmptyMessage(7);
    }
}
