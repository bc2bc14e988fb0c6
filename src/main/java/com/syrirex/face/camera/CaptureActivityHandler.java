/*
 * Runs the capture state machine on its looper: it keeps asking the camera for preview frames and
 * autofocus while in PREVIEW, shows face boxes, stores result pictures and ends the recognition
 * activity on success or failure. It is also the liveness SDK's listener. Each completed pose
 * advances a pose sequence, pauses decoding until the UI shows the next pose, and posts the best
 * buffered frame as message 6. Frames are compared by absolute angle in a shared buffer that is
 * reset between poses. Calls run resetData (through startPreview), then restartPreviewAndDecode,
 * and quitSynchronously last.
 */
package com.syrirex.face.camera;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syrirex.android.data.AEFaceInfo;
import com.syrirex.android.uitls.BitmapUtils;
import com.syrirex.android.uitls.ImageUtils;
import com.syrirex.face.AEFacePack;
import com.syrirex.face.uitls.PictureManagerUtils;
import com.syrirex.face.view.RecognizeActivity;
import com.syrirex.sdk.AEFaceAlive;
import com.syrirex.sdk.AEFaceAliveListener;
import com.syrirex.sdk.AEFaceTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public final class CaptureActivityHandler extends Handler implements AEFaceAliveListener {
    /**
     * PREVIEW lets messages 2 and 7 re-request autofocus and frames, which keeps both loops
     * running; PAUSE turns those cases into no-ops, which stops the loops.
     */
    private enum State {
        PREVIEW, PAUSE
    }

    private AccShakeDetect shakeDet;
    private int mCurPos;
    private RecognizeActivity activity;
    public static final int MSG_CAPTURE_SIDE = 200;
    private final DecodeThread decodeThread;
    private State state;
    /**
     * Incremented by both messages 6 and 18; only the first getPictureNumber() results are stored,
     * each at index succeedNum.
     */
    public int succeedNum = 0;// 识别成功次数

    private boolean mSideSucc = true;//初始值为true，方便第一次调用startOneSide

    //模组支持活体检测==== START
    public int succeedAN = 0;
    /**
     * Filled by computeRandomArray; poseIndex is both the next read position for updateToNextPose
     * and the side counter for getCurSide and getNextSide.
     */
    private int[] poseArray = null;
    private int poseIndex = 0;
    private int[] poseTotal = null;
    /**
     * 1 is the only value isSideFaceing treats as not side-facing; infoFilter and resetData set it
     * back to 1.
     */
    private int facing = 1;
    private boolean poseChange = false;

    boolean isSideFaceing() {
        return facing != 1;
    }

    /**
     * Best frame found so far for the current pose, owned by this handler until it is posted in a
     * message.
     */
    private AEFaceInfo mBuffer;


    /**
     * Reset value for compare: any frame whose absolute pos is below it replaces mBuffer.
     */
    private final double POSVALUE_DEFAULT = 1000f;
    private double compare = POSVALUE_DEFAULT;


    /**
     * 在camera未初始化完成时，设置为0
     */
    private int cameraDirection = 0;

    /**
     * 图片裁剪
     *
     * @param faceRect    人脸区域
     * @param faceBitmap1 未放大原图
     * @return 裁剪出来的部分图片
     */
    private Bitmap cutAliveImage(Rect faceRect, Bitmap faceBitmap1) {
        // Crops a square centred on the face centre and scales it to 240x240. Its half-side is the
        // smallest of the face width, the face height and the centre's distances to the four
        // bitmap edges, so the crop never leaves the bitmap.
        int outWid = faceRect.width();
        int outHei = faceRect.height();
        final int centerX = faceRect.centerX();
        final int centerY = faceRect.centerY();
        int mBitmapWidth = faceBitmap1.getWidth();
        int mBitmapHeight = faceBitmap1.getHeight();

        int left = centerX > outWid ? outWid : centerX;
        int right = mBitmapWidth - centerX > outWid ? outWid : mBitmapWidth - centerX;
        int temp = left > right ? right : left;
        int top = centerY > outHei ? outHei : centerY;
        int bottom = mBitmapHeight - centerY > outHei ? outHei : mBitmapHeight - centerY;
        // Example: a 640x480 bitmap with a 100x120 face centred at (60,240) gives left 60, right
        // 100, top 120 and bottom 120, so the half-side is 60 and the source rect is
        // (0,180,120,300).
        outWid = outHei = top > bottom ? bottom : top;
        outWid = outHei = temp > outHei ? outHei : temp;

        Rect srcRect = new Rect(centerX - outWid, centerY - outHei, centerX + outWid, centerY + outHei);
        Bitmap srcBitmap = Bitmap.createBitmap(faceBitmap1, srcRect.left, srcRect.top, srcRect.width(), srcRect.height());
        return Bitmap.createScaledBitmap(srcBitmap, 240, 240, true);
    }


    /**
     * 对faceInfo进行裁剪+处理
     *
     * @param faceInfo faceInfo
     * @return 裁剪后的图片
     */
    private Bitmap cutFaceImageWithAlive(AEFaceInfo faceInfo) {
        // Chooses the crop path from the SDK's photo mode. Both paths set faceInfo.faceRect and
        // faceInfo.faceBitmap as a side effect, except when the detector finds no face.
        if (AEFaceTools.is240Photo()) {
            return cutFaceImageWithAliveBy240(faceInfo);
        } else {
            return cutFaceImageWithAliveBy358(faceInfo);
        }
    }

    private Bitmap cutFaceImageWithAliveBy240(AEFaceInfo faceInfo) {
        // Raw bytes become an RGBA bitmap turned by direction. resize maps imgRect into that
        // bitmap for the cover crop, and the alive crop is taken around imgRect itself.
        final Bitmap faceBitmap1 = BitmapUtils.rawByteArray2RGBABitmap2(faceInfo.imgByteA,
                faceInfo.imgWidth, faceInfo.imgHeight, faceInfo.direction);

        boolean[] needrotate = new boolean[1];
        Rect preFaceRect = ImageUtils.resize(faceInfo.imgRect, faceBitmap1.getWidth(), faceBitmap1.getHeight(), needrotate);
        Bitmap preFaceBitmap = Bitmap.createBitmap(faceBitmap1, preFaceRect.left, preFaceRect.top,
                preFaceRect.width(), preFaceRect.height());
        faceInfo.faceRect = ImageUtils.getFaceRect(faceInfo.imgRect, preFaceRect);
        faceInfo.faceBitmap = ImageUtils.enlarge(preFaceBitmap);
        return cutAliveImage(faceInfo.imgRect, faceBitmap1);
    }

    private Bitmap cutFaceImageWithAliveBy358(AEFaceInfo faceInfo) {
        Bitmap faceBitmap = BitmapUtils.rawByteArray2RGBABitmap2(faceInfo.imgByteA, faceInfo.imgWidth,
                faceInfo.imgHeight, faceInfo.direction);
        // The first detected rect is used. When the detector returns null, null is returned and
        // faceInfo keeps its earlier faceRect and faceBitmap.
        Rect[] faceRect = AEFaceTools.getInstance().AEYE_FaceDetect(faceBitmap);
        if (faceRect != null) {
            faceInfo.faceRect = faceRect[0];
            faceInfo.faceBitmap = AEFaceTools.getInstance().AEYE_CutCoverPic(faceBitmap, faceInfo.faceRect);
            return AEFaceTools.getInstance().AEYE_CutAlivePic(faceBitmap, faceInfo.faceRect);
        } else {
            return null;
        }
    }

    /**
     * 把cutFaceImageWithAlive得到的图片加入队列
     *
     * @param faceInfo faceInfo
     */
    public void addAliveImage(AEFaceInfo faceInfo) {
        // The bitmap may be null on the detector path and is queued as returned.
        final Bitmap bitmap = cutFaceImageWithAlive(faceInfo);
        PictureManagerUtils.getPictureManager().addAliveImage(bitmap);
    }

    private AEFaceInfo infoFilter(int status, double pos, AEFaceInfo faceInfo) {
        // Keeps a copy of the frame whose pos is closest to zero since compare was last reset to
        // 1000. Passing 0 always takes the current frame while compare is above zero. Each kept
        // frame gets a new buffer, so a frame already posted or stored is never overwritten.
        if (Math.abs(pos) < compare) {
            compare = Math.abs(pos);
            mBuffer = new AEFaceInfo();
            mBuffer.imgByteA = faceInfo.imgByteA.clone();
            // The pixels are cloned, but imgRect is the same Rect object, so later changes to it
            // also show in the buffer.
            mBuffer.imgRect = faceInfo.imgRect;
            mBuffer.imgWidth = faceInfo.imgWidth;
            mBuffer.imgHeight = faceInfo.imgHeight;
            mBuffer.direction = faceInfo.direction;
        }
        // Reset on every call, whether or not the frame was kept.
        facing = 1;
        // When the frame is not closer to zero, the earlier buffer is returned. Before any frame
        // is kept, this is the empty AEFaceInfo made in the constructor.
        return mBuffer;
    }

    //模组支持活体检测==== END


    public CaptureActivityHandler(RecognizeActivity faceLivingActivity) {
        this.activity = faceLivingActivity;
        shakeDet = new AccShakeDetect();
        // The listener forwards each shake state to the decode thread as message 19 with the
        // boolean as obj.
        shakeDet.registerSensor(activity, new AccShakeDetect.OnShakeListener() {

            @Override
            public void onShake(boolean shaking) {
                // Guards shake events that arrive before decodeThread is assigned a few lines
                // below.
                if (decodeThread != null) {
                    decodeThread.getHandler().sendMessage(
                            Message.obtain(decodeThread.getHandler(), 19, shaking));
                }
            }
        });
        decodeThread = new DecodeThread(faceLivingActivity);
        decodeThread.start();
        mBuffer = new AEFaceInfo();

        // Registered last, so SDK callbacks find the decode thread and buffer already created.
        AEFaceAlive.getInstance().AEYE_Alive_setAliveListenerVIS(this);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                // When one auto focus pass fails, it will rely on the next auto-focus
                if (state == State.PREVIEW) {
                    // Re-requests with the same code 2, so autofocus repeats for as long as the
                    // state stays PREVIEW.
                    CameraManager.get(activity).requestAutoFocus(this, 2);
                }
                break;

            case 7:
                if (state == State.PREVIEW) {
                    // Each frame goes to the decode thread as message 0; message 7 asks for the
                    // next one, so pausing breaks the cycle.
                    CameraManager.get(activity).requestPreviewFrame(
                            decodeThread.getHandler(), 0);
                }
                break;

            // 显示人脸位置
            case 16:
                Rect rect = (Rect) message.obj;
                int width = message.arg1;
                int height = message.arg2;

                // cameraDirection is read in resetData; only 180 counts as not front, so the
                // initial 0 counts as front.
                boolean isfront = (cameraDirection != 180);
                activity.showFaceRect(rect, width, height, isfront);

                break;

            //操作成功
            case 6:
                AEFaceInfo faceInfo = (AEFaceInfo) message.obj;
                if (succeedNum < AEFacePack.getInstance().getPictureNumber()) {
                    PictureManagerUtils.getPictureManager().addOnePictureInfo(faceInfo, succeedNum);
                }
                succeedNum++;
                // At side 4 in all-side mode with liveness off, the picture is stored but the
                // activity is not finished here.
                if (getCurSide() == 4 && AEFacePack.getInstance().isModelAllSide() && AEFacePack.getInstance().isAliveOff())
                    break;

                // isAlive is false for per-pose results from onAlivePose and true only for the
                // final result from onAliveFinish, so only the final result finishes the activity.
                if (faceInfo.isAlive) {
                    activity.finishActivityBySuccessful();
                }
                break;
            case 18:
                // Same handling as message 6, but it first re-opens startOneSide for the next
                // side.
                mSideSucc = true;
                AEFaceInfo faceInfo1 = (AEFaceInfo) message.obj;
                if (succeedNum < AEFacePack.getInstance().getPictureNumber()) {
                    PictureManagerUtils.getPictureManager().addOnePictureInfo(faceInfo1, succeedNum);
                }
                succeedNum++;
                if (getCurSide() == 4 && AEFacePack.getInstance().isModelAllSide() && AEFacePack.getInstance().isAliveOff())
                    break;

                if (faceInfo1.isAlive) {
                    activity.finishActivityBySuccessful();
                }
                break;
            case 13:

                activity.finishActivityByFail();

                break;
            default:
                break;
        }
    }


    /**
     * 重置成员变量，每套活体操作前调用
     */
    public void resetData() {
        // Both queues are cleared first so frames or results from the previous run cannot act
        // after the reset. state stays PAUSE until restartPreviewAndDecode or resumeDecode.
        removeCallbacksAndMessages(null);
        decodeThread.getHandler().removeCallbacksAndMessages(null);
        activity.resetData();
        state = State.PAUSE;
        succeedNum = 0;
        mSideSucc = true;
        compare = POSVALUE_DEFAULT;
        facing = 1;
        poseChange = false;
        poseIndex = 0;
        poseArray = null;

        cameraDirection = activity.getOrientation();
        PictureManagerUtils.getPictureManager().resetPictureManager();

        // Sent after the queues are cleared so this message is not removed with them.
        decodeThread.getHandler().sendEmptyMessage(100);
    }

    public void startPreview() {
        // resetData leaves the state at PAUSE, so frames are decoded only after
        // restartPreviewAndDecode.
        resetData();
        CameraManager.get(activity).startPreview();
    }

    public void quitSynchronously() {
        CameraManager.get(activity).stopPreview();
        // The quit message is queued before end() is called on the decode thread.
        Message quit = Message.obtain(decodeThread.getHandler(), 1);
        quit.sendToTarget();

        decodeThread.end();

        // activity is set to null below. Dropping every queued message keeps the cases that use
        // it from reaching it.
        removeCallbacksAndMessages(null);
        activity = null;
        mBuffer = null;
        AEFaceAlive.getInstance().AEYE_Alive_setAliveListenerVIS(null);
        shakeDet.unregisterSensor();
    }


    public void restartPreviewAndDecode() {
        // Set before the requests so the replies in cases 2 and 7 keep looping. poseTotal must be
        // read before computeRandomArray, which iterates it.
        state = State.PREVIEW;

        CameraManager.get(activity).requestPreviewFrame(decodeThread.getHandler(), 0);
        CameraManager.get(activity).requestAutoFocus(this, 2);
        activity.setDecodeStatus(true);
        poseTotal = AEFacePack.getInstance().getAlivePose();
        if (!AEFacePack.getInstance().isAliveOff()) {
            poseArray = computeRandomArray(AEFacePack.getInstance().getAliveMotions());
            // mCurPos 0 is in the 0 to 6 range flashDisplay accepts.
            mCurPos = 0;
        } else {
            if (AEFacePack.getInstance().isModelAllSide()) {
                poseIndex = 0;
            }
        }
    }

    public boolean startOneSide() {
        // Lets only one side run at a time: message 17 reaches the decode thread after 800 ms, and
        // message 18 sets mSideSucc back to true.
        if (mSideSucc) {
            decodeThread.getHandler().sendEmptyMessageDelayed(17, 800);
            mSideSucc = false;
            return true;
        } else {
            return false;
        }
    }

    public int getCurSide() {
        return poseIndex;
    }

    public int getNextSide() {
        // Pre-increment: the value returned is the new index.
        return ++poseIndex;
    }

    public void cancelDecodeTask() {
        removeCallbacksAndMessages(null);
        if (decodeThread == null) return;
        Handler handler = decodeThread.getHandler();
        if (handler == null) return;
        // Skipped when the decode thread or its handler is missing, and in that case the decode
        // status stays as it was.
        activity.setDecodeStatus(false);
        handler.removeCallbacksAndMessages(null);
    }

    public void pauseDecode() {
        state = State.PAUSE;
    }

    public void resumeDecode() {
        state = State.PREVIEW;
        CameraManager.get(activity).requestPreviewFrame(decodeThread.getHandler(), 0);
    }

    private int[] computeRandomArray(int length) {

        poseIndex = 0;

        int[] array = new int[length];
        // A first motion of 1 is mapped to 2. Only values from 2 to 6 are placed first, and that
        // value is left out of the first batch of candidates.
        int index = AEFacePack.getInstance().getAliveFirstMotion();
        if (index == 1) {
            index = 2;
        }
        Random random = new Random();
        int size = 0;
        if (index >= 2 && index <= 6) {
            array[size++] = index;
        }
        List<Integer> list = new ArrayList<Integer>();

        for (int i = 0; i < poseTotal.length; i++) {
            if (index != poseTotal[i]) list.add(poseTotal[i]);
        }

        // 候选动作用完后重新填充，避免与上一个动作相同
        while (size < length) {
            if (list.isEmpty() && length > size)
                for (int i = 0; i < poseTotal.length; i++) {
                    if (array[size - 1] != poseTotal[i]) list.add(poseTotal[i]);
                }
            // Draws without replacement. Example: poseTotal {2,3,4}, length 4 and first motion 3
            // give [3], then 2 and 4 in random order; the refill then excludes the last pick.
            int m = random.nextInt(list.size());
            array[size++] = list.get(m);
            list.remove(m);
        }

        return array;
    }

    public int getCurPos() {
        return mCurPos;
    }

    public int updateToNextPose() {
        // Reads the entry at poseIndex and then advances, so poseArray must be set and poseIndex
        // must stay below its length.
        mCurPos = poseArray[poseIndex++];
        return getCurPos();
    }

    public void flashDisplay(final boolean voicePlay, final boolean changeAnim) {
        // Only poses from 0 to 6 are shown, and the UI call is posted to the activity's UI thread.
        if (mCurPos >= 0 && mCurPos <= 6) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showAlivePose(mCurPos, voicePlay, changeAnim);
                }
            });
        }
    }

    public boolean isInPoseChange() {
        return poseChange;
    }

    public void displayPoseChange(final boolean isShowAlivePose) {
        // poseChange stays true and decoding stays paused until the posted runnable has shown the
        // pose and called resumeDecode.
        poseChange = true;
        if (activity.getHandler().getCurSide() > 1) {
            activity.dismissHint();
        }

        pauseDecode();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getHandler().getCurSide();

                // In per-motion timing mode the timer restarts with the motion time; onAlivePose
                // stopped it before.
                if (!AEFacePack.getInstance().isUseGlobalTime())
                    activity.restartTimer(AEFacePack.getInstance().getMotionTime());


                flashDisplay(true, false);

                poseChange = false;

                resumeDecode();
            }
        });

    }


    /**
     * 活体检测过程中完成一个动作时回调此函数，多次调用
     *
     * @param status  完成的动作
     * @param pos     角度值
     * @param Context 帧信息（AEFaceInfo），可能为null
     * @return 下一个动作
     */
    @Override
    public int onAlivePose(int status, double pos, Object Context) {
        // Advanced first, so the poseIndex > 1 check below sees the value after the increment.
        int nextValue = updateToNextPose();

        final boolean isShowAlivePose = (status != 5);

        displayPoseChange(isShowAlivePose);
        if (!AEFacePack.getInstance().isUseGlobalTime())
            activity.stopTimer();

        if (Context != null) {
            // When straight capture is off, passing 0 always takes the current frame, because
            // compare is above zero.
            AEFaceInfo info = infoFilter(status, (AEFacePack.getInstance().isCaptureStraight()) ? pos : 0f, (AEFaceInfo) Context);
            info.isAlive = false;
            if (poseIndex > 1) {
                //获得裁剪图片
                addAliveImage(info);
            } else {
                info.cutFaceImage();
            }

            // Per-pose results are sent with isAlive false, so message 6 only stores them.
            Message.obtain(activity.getHandler(), 6, info).sendToTarget();

            // Restarts the best-frame search for the next pose.
            compare = POSVALUE_DEFAULT;
        }
        Log.d("ZDX", "onAlivePose POSE : " + status);
        return nextValue;
    }

    /**
     * camera采到帧的时候回调此函数
     */
    @Override
    public void onAliveFrame(int status, double pos, Object Context) {
        // In straight mode each frame competes for mBuffer. Otherwise the frame is picked only
        // when a pose completes.
        if (AEFacePack.getInstance().isCaptureStraight()) {
            infoFilter(status, pos, (AEFaceInfo) Context);
        }
    }


    /**
     * 当活体程序结束时回调
     */
    @Override
    public int onAliveFinish(int status, Object Context) {
        Log.d("ZDX", "onAliveFinish reason : " + status);
        AEFaceInfo info = mBuffer;

        // Outside straight mode the finishing frame itself is taken, through the pos 0 rule.
        if (!AEFacePack.getInstance().isCaptureStraight()) info = infoFilter(0, 0f, (AEFaceInfo) Context);

        // Status 1 fails the activity, status 0 sends the final live result, and any other status
        // does neither; 0 is returned in every case.
        if (status == 1) {
            activity.finishActivityByFail();
        } else if (status == 0) {
            addAliveImage(info);
            info.isAlive = true;
            Message.obtain(activity.getHandler(), 6, info).sendToTarget();
        }
        return 0;
    }
}
