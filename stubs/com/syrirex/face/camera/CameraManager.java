// Stand-in for the face SDK: the camera. There is no camera here; each preview frame is a generated
// 320x240 NV21 test picture (a light oval face with two dark eyes on a dark background).
package com.syrirex.face.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Arrays;

public class CameraManager {

    static final int WIDTH = 320, HEIGHT = 240;
    private static CameraManager mInstance;
    private byte[] mFrame;
    private boolean mPreviewing;

    public static synchronized CameraManager get(Context context) {
        if (mInstance == null) {
            mInstance = new CameraManager();
        }
        return mInstance;
    }

    public synchronized void startPreview() {
        mPreviewing = true;
    }

    public synchronized void stopPreview() {
        mPreviewing = false;
    }

    /** Sends one frame to handler: what, arg1 width, arg2 height, obj the NV21 bytes. */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (!mPreviewing || handler == null) return;
        if (mFrame == null) mFrame = testFrame();
        Message.obtain(handler, what, WIDTH, HEIGHT, mFrame).sendToTarget();
    }

    /** A fixed-focus camera: focusing "finishes" after 1.5 s. */
    public synchronized void requestAutoFocus(Handler handler, int what) {
        if (mPreviewing && handler != null) handler.sendEmptyMessageDelayed(what, 1500);
    }

    private static byte[] testFrame() {
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 128);
        int cx = WIDTH / 2, cy = HEIGHT / 2;
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                float dx = (x - cx) / 70f, dy = (y - cy) / 90f;
                int l = dx * dx + dy * dy > 1 ? 70 : 190;
                if (Math.hypot(Math.abs(x - cx) - 28, y - cy + 20) < 10) l = 40;
                frame[y * WIDTH + x] = (byte) l;
            }
        }
        return frame;
    }
}
