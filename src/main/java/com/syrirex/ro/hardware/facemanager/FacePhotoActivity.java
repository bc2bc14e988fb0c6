/*
 * A screen with no visible content of its own that gets one photo and hands it to a listener taken
 * from the FacePhotoControl singleton, then closes itself. initView copies the settings from that
 * singleton, starts the face SDK, and opens either the automatic face capture or the system
 * camera. Automatic results come back through onFinish and a liveness check, then go out as code
 * 101 with base64 image data. Camera results come back through onActivityResult and compression,
 * then go out as code 102 with a file path. Failures show a bottom sheet, and onSheetItem can
 * restart either path; every exit hides the loading dialog, notifies the listener and finishes the
 * activity.
 */
package com.syrirex.ro.hardware.facemanager;

import aeye.rxjava.android.schedulers.AndroidSchedulers;
import aeye.rxjava.functions.Consumer;
import aeye.rxjava.functions.Function;
import aeye.rxjava.schedulers.Schedulers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.syrirex.android.uitls.BitmapUtils;
import com.syrirex.face.AEFaceBean;
import com.syrirex.face.AEFaceInterface;
import com.syrirex.ro.base.BaseActivity;
import com.syrirex.ro.db.DBDao;
import com.syrirex.ro.utils.AdvancedLubanUtils;
import com.syrirex.ro.utils.DeviceUtils;
import com.syrirex.ro.utils.ImageUtils;
import com.syrirex.ro.utils.SysParamsUtils;
import com.syrirex.ro.utils.TakePhotoUtils;
import com.syrirex.ro.utils.facesdk.FaceSDKUtils;
import com.syrirex.ro.view.bottomsheet.BottomSheetBean;
import com.syrirex.ro.view.bottomsheet.BottomSheetListener;
import com.syrirex.ro.view.bottomsheet.BottomSheetStatus;
import com.syrirex.sdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FacePhotoActivity extends BaseActivity implements AEFaceInterface, BottomSheetListener {

    /**
     * Liveness flag passed to checkAliveAsync; initView replaces the default below with the
     * control's value, or the system switch on POS devices.
     */
    private boolean isAlive;
    private boolean isCheckFace;
    private boolean isAutoOnly;
    private boolean isManualOnly;
    private boolean isCreate;
    private boolean isFrontCamera;
    private String manualBtnContent;
    private FacePhotoListener photoListener;

    private Uri photoUri;
    private String photoPath;
    /**
     * Face crop from a manual photo; when it is not null, finishPhotoData adds it to the faces
     * list for code 102.
     */
    private Bitmap manualPhotoByFace;

    {
        // Runs before initView, so these defaults hold only until initView overwrites them from
        // FacePhotoControl.
        isAlive = true;
        isCheckFace = false;
        isAutoOnly = false;
        isManualOnly = false;
        isCreate = false;
        isFrontCamera = false;
        manualBtnContent = null;
        photoListener = null;
    }

    @Override
    public int getLayoutId() {
        // Shared empty layout; everything the user sees comes from the face SDK, the camera, the
        // loading dialog or the bottom sheet.
        return R.layout.activity_empty_process;
    }

    @Override
    public void initView() {
        // 获取相关配置
        isAlive = FacePhotoControl.getInstance().isAlive();

        // On POS devices the system parameter wins over whatever FacePhotoControl holds.
        if (DeviceUtils.isPosDev()) isAlive = SysParamsUtils.getAliveSwitch();

        isCheckFace = FacePhotoControl.getInstance().isCheckFace();
        isCheckFace = false;//关闭人脸检测，人脸照片使用原图

        manualBtnContent = FacePhotoControl.getInstance().getManualBtnContent();
        isAutoOnly = FacePhotoControl.getInstance().isAutoOnly();
        isManualOnly = FacePhotoControl.getInstance().isManualOnly();

        isCreate = FacePhotoControl.getInstance().isCreate();
        isFrontCamera = FacePhotoControl.getInstance().isFrontCamera();

        // 获取监听器
        photoListener = FacePhotoControl.getInstance().getPhotoListener();

        // 处理空参问题
        if (photoListener == null) {
            // The listener is null here, so finishPhotoError only hides the dialog and finishes;
            // the return keeps the SDK from starting with no one to receive the result.
            finishPhotoError(new Throwable("please setPhotoListener first!"));
            return;
        }

        // 处理相关参数
        processParam();
    }

    /**
     * 处理相关参数
     */
    private void processParam() {
        // Sdk初始化
        FaceSDKUtils.initSdk(this);

        // 根据相关参数,执行对应操作
        if (isManualOnly) openManualPhoto();
        else openAutoPhoto();
    }

    /**
     * 打开自动拍照功能
     */
    private void openAutoPhoto() {
        // The activity is passed both as context and as the AEFaceInterface callback, so capture
        // results arrive in onFinish below.
        FaceSDKUtils.openFace(this, isCreate, isFrontCamera, this);
    }

    /**
     * 打开手动拍照功能
     */
    private void openManualPhoto() {
        // The camera result comes back through onActivityResult, and handlerManualData then reads
        // TakePhotoUtils.PHOTO_PATH rather than this uri.
        photoUri = TakePhotoUtils.takePhoto(this);
    }

    /**
     * 返回特殊标识
     */
    private void returnManualTag() {
        // Sends code 102 with no photo, URL, faces or bitmaps and containFace false, so the
        // listener gets the manual code with an empty payload.
        FacePhotoBean bean = new FacePhotoBean();
        bean.setCode(102);
        bean.setPhotoBase64(null);
        bean.setPhotoUrl(null);
        bean.setFaces(null);
        bean.setBitmaps(null);
        bean.setContainFace(false);
        hideLoadingDialog();
        if (photoListener != null) photoListener.photoData(bean);
        finishCurrentActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request TAKE_PHOTO with RESULT_OK is processed. Any cancelled result, whatever its
        // request code, ends as a cancel. All other results are ignored and the screen stays open.
        if (requestCode == TakePhotoUtils.TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            // 相机完成回调，处理图片
            handlerManualData();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // 相机取消回调，回复空值
            finishPhotoCancel();
        }
    }

    /**
     * 处理手动拍照图片
     */
    private void handlerManualData() {
        // The dialog stays up until one of the finish methods runs or the failure sheet is shown.
        showLoadingDialog("照片处理中...");

        // The map step runs on the io scheduler. Exceptions inside it are caught and turned into
        // false, so the error consumer only sees failures raised elsewhere in the stream.
        AdvancedLubanUtils.compress(TakePhotoUtils.PHOTO_PATH).
            observeOn(Schedulers.io()).
            map(new Function<File, Boolean>() {
                @Override
                public Boolean apply(File file) throws Exception {
                    try {
                        // photoPath is written here on the io thread and read on the main thread
                        // in doOnNext, which finishPhotoData then uses as the result path.
                        photoPath = file.getAbsolutePath();
                        Log.e("advancedLubanUtils", photoPath);
                        Log.e("advancedLubanUtils", file.length() / 1024 + "kb");

                        Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                        // On M323 devices the image is turned 90 degrees and saved over the
                        // compressed file, so the path sent later points at the rotated picture.
                        if(DeviceUtils.isM323()){
                            bitmap = FaceSDKUtils.rotate(bitmap, 90);
                            ImageUtils.save(bitmap, photoPath, Bitmap.CompressFormat.JPEG);
                        }

                        if (isCheckFace) {
                            Bitmap[] bitmaps = FaceSDKUtils.cutFacePicRotate(FacePhotoParam.getManualPhotoPath(), bitmap);
                            if (bitmaps != null) {
                                manualPhotoByFace = bitmaps[0];
                                return true;
                            } else {
                                DBDao.saveCheckFailPhoto(bitmap, false);
                                return false;
                            }
                        } else {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached only when an exception was caught above.
                    return false;
                }
            }).
            observeOn(AndroidSchedulers.mainThread()).
            doOnNext(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean success) throws Exception {
                    // true sends code 102 with the compressed file path and isCheckFace as the
                    // face flag.
                    if (success) {
                        finishPhotoData(102, photoPath, isCheckFace);
                    } else if (manualPhotoByFace != null) {
                        hideLoadingDialog();
                        showBottomSheetDlg(getString(R.string.face_alive_failed), BottomSheetStatus.facePhotoBean(isAutoOnly, isManualOnly, manualBtnContent), FacePhotoActivity.this);
                    } else {
                        // With no face crop the photo is still delivered, marked as containing no
                        // face.
                        finishPhotoData(102, photoPath, false);
                    }
                }
            }).
            subscribe(success -> { }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Result handling lives in doOnNext, so the onNext consumer above does nothing
                    // and only this error path ends the screen.
                    throwable.printStackTrace();
                    finishPhotoError(throwable);
                }
            });
    }

    @Override
    public void onFinish(int statusCode, String msg) {
        try {
            // Code 0 means msg carries the captured image, which goes on to the liveness check.
            if (statusCode == 0) {
                handlerAutoData(msg);
            } else if (statusCode == -9) {
                if (isAutoOnly) {
                    finishPhotoCancel();
                } else {
                    showBottomSheetDlg(BottomSheetStatus.facePhotoBean(isAutoOnly, manualBtnContent), this);
                }
            } else {
                if (isAutoOnly) {
                    showToast(getString(R.string.checking_failed));
                    finishPhotoCancel();
                } else {
                    showBottomSheetDlg(getString(R.string.face_check_failed), BottomSheetStatus.facePhotoBean(isAutoOnly, manualBtnContent), this);
                }
            }
        } catch (Exception e) {
            // An exception thrown by any branch above ends the screen with an error instead of
            // leaving it open.
            e.printStackTrace();
            finishPhotoError(e);
        }
    }

    /**
     * Required by AEFaceInterface; progress and prompts from the SDK are ignored.
     */
    @Override
    public void onStart(int statusCode, String msg) {

    }

    @Override
    public void onPrompt(int statusCode, String msg) {

    }

    @Override
    public void onProcess(int statusCode, String msg) {

    }

    /**
     * 处理自动拍照图片
     */
    private void handlerAutoData(String base64Msg) {
        showLoadingDialog("检测中...");

        // A bean with null images means the check failed and the user gets the retry sheet;
        // otherwise the first image goes out as code 101 base64 with containFace true.
        FaceSDKUtils.checkAliveAsync(base64Msg, isAlive).doOnNext(new Consumer<AEFaceBean>() {
            @Override
            public void accept(AEFaceBean bean) throws Exception {
                if (bean.images == null) {
                    hideLoadingDialog();
                    showBottomSheetDlg(getString(R.string.face_alive_failed), BottomSheetStatus.facePhotoBean(isAutoOnly, manualBtnContent), FacePhotoActivity.this);
                } else {
                    String base64 = bean.getStrImage(0);
                    finishPhotoData(101, base64, true);
                }
            }
        }).subscribe(bean -> { }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                finishPhotoError(throwable);
            }
        });
    }

    @Override
    public void onSheetItem(BottomSheetBean item) {
        // A null item, or a status code other than AUTO or MANUAL, changes nothing and the
        // activity stays open.
        if (item != null) {
            int code = item.getStatusCode();
            switch (code) {
                case BottomSheetStatus.AUTO:
                    openAutoPhoto();
                    break;
                case BottomSheetStatus.MANUAL:
                    // A MANUAL item whose name equals the special registration string returns the
                    // empty code-102 tag instead of opening the camera.
                    if (getString(R.string.special_registration_tag).equals(item.getStatusName()))
                        returnManualTag();
                    else openManualPhoto();
                    break;
            }
        }
    }

    @Override
    public void onSheetCancel() {
        // Closing the sheet without a choice counts as a cancel.
        finishPhotoCancel();
    }

    /**
     * 处理完成,回调相关数据
     */
    private void finishPhotoData(int handlerType, String base64, boolean isContainsFace) {

        // The string is base64 image data for code 101 and a file path for code 102. For example,
        // code 102 with a path and false gives photoUrl holding that one path, one bitmap loaded
        // from it, faces empty or holding the crop, and containFace false.
        FacePhotoBean bean = new FacePhotoBean();
        bean.setCode(handlerType);

        List<String> photoBase64 = new ArrayList<>();//人脸原图
        photoBase64.add(base64);

        List<Bitmap> photoBitmaps = new ArrayList<>();//照片List
        List<Bitmap> faces = new ArrayList<>();//人脸照片List
        // For code 101 the one decoded bitmap goes into both photo and face lists, since the
        // automatic capture already is a face image.
        if (handlerType == 101) {
            bean.setPhotoBase64(photoBase64);

            Bitmap photoBitmap = BitmapUtils.AEYE_Base64Decode(base64);
            photoBitmaps.add(photoBitmap);
            faces.add(photoBitmap);

        } else if (handlerType == 102) {
            bean.setPhotoUrl(photoBase64);

            Bitmap photoBitmap = stringPathToBitmap(base64);
            photoBitmaps.add(photoBitmap);

            if (manualPhotoByFace != null) {
                faces.add(manualPhotoByFace);
            }
        }

        // With any other code both lists stay empty and neither photoBase64 nor photoUrl is set.
        bean.setFaces(faces);
        bean.setBitmaps(photoBitmaps);
        bean.setContainFace(isContainsFace);

        hideLoadingDialog();
        // The listener runs before finishCurrentActivity, on the thread that called this method.
        if (photoListener != null) photoListener.photoData(bean);
        finishCurrentActivity();
    }

    /**
     * 拍照取消,回复空值
     */
    private void finishPhotoCancel() {
        // Also used when the camera is cancelled, so the listener gets photoCancel without any
        // data.
        hideLoadingDialog();
        if (photoListener != null) photoListener.photoCancel();
        finishCurrentActivity();
    }

    /**
     * 拍照错误,回调异常
     */
    private void finishPhotoError(Throwable e) {
        hideLoadingDialog();
        // Also reached from initView with a null listener, where only the dialog is hidden and the
        // activity finishes.
        if (photoListener != null) photoListener.photoError(e);
        finishCurrentActivity();
    }

}
