/*
 * Wraps the face SDK singletons to start and stop the SDK, crop faces out of photos, score a
 * live-check image and open the SDK's capture screen. initSdk prepares the pack and the unhack
 * detector, and closeSdk destroys both. cutFacePicRotate calls cutFacePic on the original image
 * and on rotated copies, then writes the chosen image back to the given path. checkAliveAsync
 * parses a JSON bean and scores its first alive image on an IO thread, delivering the result on
 * the main thread. openFace sets static filter flags on AEFaceAlive, and each later call
 * overwrites them.
 */
package com.syrirex.ro.utils.facesdk;

import aeye.rxjava.Observable;
import aeye.rxjava.ObservableEmitter;
import aeye.rxjava.ObservableOnSubscribe;
import aeye.rxjava.android.schedulers.AndroidSchedulers;
import aeye.rxjava.schedulers.Schedulers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.syrirex.android.config.AEModelMgr;
import com.syrirex.android.uitls.BitmapUtils;
import com.syrirex.face.AEFaceBean;
import com.syrirex.face.AEFaceInterface;
import com.syrirex.face.AEFacePack;
import com.syrirex.ro.db.DBDao;
import com.syrirex.ro.utils.DeviceUtils;
import com.syrirex.ro.utils.FileUtils;
import com.syrirex.ro.utils.GsonUtils;
import com.syrirex.ro.utils.ImageUtils;
import com.syrirex.ro.utils.LogUtils;
import com.syrirex.ro.utils.SysParamsUtils;
import com.syrirex.ro.utils.Utils;
import com.syrirex.sdk.AEFaceAlive;
import com.syrirex.sdk.AEFaceDetect;
import com.syrirex.sdk.AEFaceTools;
import com.syrirex.sdk.AEFaceUnhack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FaceSDKUtils {

    private static final String TAG = FaceSDKUtils.class.getSimpleName();

    private static final String FaceSDK_VERSION = "1.1.6";

    /**
     * Checks the SDK configuration against the version string, then initialises the pack and then
     * the unhack detector; it returns true on every path, so the result never signals a failure.
     */
    public static boolean initSdk(Context context){
        Log.e(TAG, "version=" + FaceSDK_VERSION);
        AEModelMgr.checkVersion(context, FaceSDK_VERSION); //检测SDK配置文件
        AEFacePack.getInstance().AEYE_Init(context);//初始化操作
        AEFaceUnhack.getInstance().AEYE_AliveUnhack_Init(context, null);//初始化防攻击检测
        return true;
    }

    /**
     * Destroys the pack first and the unhack detector second; checkAliveAsync scores images with
     * that unhack detector.
     */
    public static void closeSdk(Context context) {
        AEFacePack.getInstance().AEYE_Destory(context);//销毁模型
        AEFaceUnhack.getInstance().AEYE_AliveUnhack_Destory();//销毁防攻击检测类
    }

    /**
     * On API 24 and later the EXIF data is read from the stream, otherwise from the path, so the
     * caller must supply whichever one its API level uses. Only the three pure rotation tags map
     * to 90, 180 or 270; normal, flipped, transposed or missing tags, and any IOException, all
     * yield 0.
     */
    public static int getBitmapDegree(String path, InputStream inputStream) {
        int degree = 0;
        try {
            ExifInterface exifinterface = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                exifinterface = new ExifInterface(inputStream);
            } else {
                exifinterface = new ExifInterface(path);
            }
            int orientation = exifinterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.e("tag", "orientation " + orientation);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 裁剪人脸图片
     *
     * @param bitmap
     * @return
     */
    public static Bitmap[] cutFacePic(Bitmap bitmap) {
        // Returns null for a null bitmap or when the detector returns null; otherwise only the
        // first detected rectangle is cropped.
        if (bitmap == null) return null;
        Rect[] faceRectList = AEFaceDetect.getInstance().AEYE_FaceDetect(bitmap);
        if (faceRectList != null) {
            Bitmap[] bitmaps = new Bitmap[2];
            // Index 1 always holds the alive crop; index 0 holds the cover crop.
            bitmaps[1] = AEFaceTools.getInstance().AEYE_CutAlivePic(bitmap, faceRectList[0]);
            // When is240Photo is true, both slots reference the same alive-crop bitmap instead of
            // cutting a separate cover crop.
            if (AEFaceTools.is240Photo()) {
                bitmaps[0] = bitmaps[1];
            } else {
                bitmaps[0] = AEFaceTools.getInstance().AEYE_CutCoverPic(bitmap, faceRectList[0]);
            }
            return bitmaps;
        }
        return null;
    }

    /**
     * 对活体图片进行人脸裁剪，检测不到一直旋转
     *
     * @param photoPath
     * @param bitmap
     * @return
     */
    public static Bitmap[] cutFacePicRotate(String photoPath, Bitmap bitmap) {
        // A null bitmap returns before the detector is initialised or the file is touched.
        if (bitmap == null) return null;
        AEFaceDetect.getInstance().AEYE_FaceDetect_Init(Utils.getApp(), null);
        // The old file is removed before detection, so if the later save throws, no stale image
        // remains at photoPath.
        deleteBitmapFile(photoPath);
        //人脸检测
        Bitmap[] bitmaps = cutFacePic(bitmap);
        LogUtils.d("原图--第一次检测--结果--" + (bitmaps != null));
        if (bitmaps == null) {
            //人脸角度调整-（每45°旋转检测一次）
            for (int i = 1; i < 8; i++) {
                int angle = i * 45;
                bitmaps = cutFacePic(rotate(bitmap, angle));
                LogUtils.d("原图--第" + i + "次检测--旋转" + angle + "°--结果--" + (bitmaps != null));
                if (bitmaps != null) {
                    break;
                }
            }
        }
        // On success the cover crop (index 0) is written to photoPath. When no angle finds a face,
        // the original unrotated bitmap is written and null is returned.
        if (bitmaps != null) {
            saveBitmapFile(photoPath, bitmaps[0]);
        } else {
            saveBitmapFile(photoPath, bitmap);
        }
        return bitmaps;
    }

    public static Bitmap rotate(Bitmap bitmap, int angle) {
        // Rotates about the centre using integer division, e.g. a 641x480 bitmap pivots at (320,
        // 240).
        return ImageUtils.rotate(bitmap, angle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * 保存Bitmap到本地
     * @param file
     * @param bitmap
     */
    public static void saveBitmapFile(String file, Bitmap bitmap) {
        // Any existing file is deleted first, then the image is written as JPEG at quality 100,
        // with a flush only when compress reports success. Every exception, including one from a
        // null bitmap, is printed and swallowed, so callers cannot tell that nothing was written.
        try {
            File bitmapFile = new File(file);
            if (bitmapFile.exists()){
                bitmapFile.delete();
            }
            try (FileOutputStream out = new FileOutputStream(bitmapFile)) {
                //压缩成jpg
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    out.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void deleteBitmapFile(String imagePath) {
        FileUtils.delete(imagePath);
    }


    //活体检测
    public static Observable<AEFaceBean> checkAliveAsync(final String data, final boolean isCheck) {
        // Parsing and scoring run on the IO scheduler each time the Observable is subscribed, and
        // the single bean plus completion arrive on the main thread. When isCheck is false, the
        // parsed bean is emitted unchanged.
        return Observable.create(new ObservableOnSubscribe<AEFaceBean>() {
            @Override
            public void subscribe(ObservableEmitter<AEFaceBean> emitter) throws Exception {
                AEFaceBean faceBean = GsonUtils.fromJson(data, AEFaceBean.class);
                if (isCheck) {
                    //活检保存
                    boolean result = true;
                    // Only the first alive image is scored. It is Base64-decoded, and its pixel
                    // array is passed with fixed 240x240 dimensions.
                    String aliveData = faceBean.getAlive(0);
                    Bitmap bitmap = BitmapUtils.AEYE_Base64Decode(aliveData);
                    int[] intBitmap = BitmapUtils.getBitmapData(bitmap);
                    AEFaceUnhack aeFaceUnhack = AEFaceUnhack.getInstance();
                    float alive = aeFaceUnhack.AEYE_AliveUnhack_Detect(intBitmap, 240, 240);
                    Log.d(TAG, "alive score: " + alive);
                    // The default pass mark is 0.5; POS devices use the configured threshold
                    // instead. The comparison is strictly less-than, so a score equal to the
                    // threshold passes. For example, 0.42 against 0.5 fails: the photo is saved
                    // through DBDao and the images are cleared.
                    float checkValue = 0.5f;
                    if (DeviceUtils.isPosDev()) {
                        checkValue = SysParamsUtils.getAliveThreshold();
                    }
                    if (alive < checkValue) {
                        DBDao.saveCheckFailPhoto(bitmap, true);
                        result = false;
                    }
                    if (!result) {
                        // A failed check keeps the bean but clears its images, and the failing
                        // photo is first kept under files/check_fail.
                        faceBean.images = null;
                    }
                }
                // The bean is emitted whether the check passed or failed; a failure shows only as
                // null images.
                emitter.onNext(faceBean);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 打开监控视图
     * @param context
     * @param listener
     */
    public static void openFace(Context context, AEFaceInterface listener){
        // Uses both filter flags off and showFaceImage false, so on mobile devices the CameraId 0
        // entry is set.
        openFace(context,false,false,listener);
    }

    /**
     * 打开监控视图
     *
     * @param context
     * @param zhegfilter
     * @param showFaceImage
     * @param listener
     */
    public static void openFace(Context context, boolean zhegfilter, boolean showFaceImage, AEFaceInterface listener) {
        Bundle bundle = new Bundle();
        // CameraId is added only on mobile devices when showFaceImage is false; in every other
        // case no camera entry is put in the bundle.
        if (DeviceUtils.isMobile() && !showFaceImage) {
            bundle.putInt("CameraId", 0);//设置前后置摄像头
        }
        bundle.putInt("ModelOverTime", 10);//设置拍照成功后长时间未检测到人脸即进入模型超时
        bundle.putInt("AliveMotionNum", 0);//设置活体动作,0表示不做活体检测，只拍摄照片
        bundle.putInt("AliveSwitch", 1);//活体检测开关
        bundle.putInt("VoiceSwitch", SysParamsUtils.getVoiceSwitch());//语音播报开关
        bundle.putInt("ContinueSuccessDetectNum", 5);//设置无动作活体无掩模时，连续检测结果相同的个数
        bundle.putInt("QualitySwitch", 1);//图片质量开关
        bundle.putInt("ShowPrepare", 1);//显示提示动画
        bundle.putInt("ShowBackButton", 1);//显示返回按钮
        bundle.putString("toptitle", "");//设置topBar标题
        // The AEFaceAlive flags are static and are both set to zhegfilter on every call, so one
        // session's setting never carries into the next openFace call.
        if (zhegfilter) {
            AEFaceAlive.ZHEDANG_FILTER = true;
            AEFaceAlive.ZHENGLIAN_FILTER = true;
        } else {
            AEFaceAlive.ZHEDANG_FILTER = false;
            AEFaceAlive.ZHENGLIAN_FILTER = false;
        }
        // The listener and the parameters are set before BeginRecog starts the capture.
        AEFacePack.getInstance().AEYE_SetListener(listener);
        AEFacePack.getInstance().AEYE_SetParameter(bundle);
        AEFacePack.getInstance().AEYE_BeginRecog(context);
    }


}
