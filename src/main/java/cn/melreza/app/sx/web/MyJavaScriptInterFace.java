/*
 * Bridge object attached to the WebView so page script can call its @JavascriptInterface methods.
 * Each call starts a native action: finishing or reopening the activity, permission requests, face
 * verification, map apps, scanning and image picking. Results go back to the page by loading
 * "javascript:" URLs on the UI thread. The image flow runs imageRecognition, showChooseDialog,
 * getPermission, openCamera or openGallery, then crop and compress, then Base64, and ends in
 * imageRecognitionResult. The activity and WebView passed in are shared by every callback, and
 * scanCode casts the activity to WebViewActivity.
 */
package cn.melreza.app.sx.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.melreza.app.commonlib.permission.PermissionManager;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.model.AuthResultBean;
import cn.melreza.app.sx.model.WebMotionResult;
import cn.melreza.app.sx.motion.AliPayMotionUtil;
import cn.melreza.app.sx.pop.ChoosePhotoPop;
import cn.melreza.app.sx.util.Jump2LoginUtil;
import cn.melreza.app.sx.util.OpenYssCardUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.utils.Base64Utils;
import com.dorleren.baseandroiddevlibrary.utils.DeviceUtils;
import com.dorleren.baseandroiddevlibrary.utils.GlideEngine;
import com.dorleren.baseandroiddevlibrary.utils.ImageFileCompressEngine;
import com.dorleren.baseandroiddevlibrary.utils.MarketUtils;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.tencent.smtt.sdk.WebView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyJavaScriptInterFace {
    /**
     * Host activity, used to finish, show dialogs, request permissions, start intents and switch
     * to the UI thread.
     */
    private Activity context;
    /**
     * Target of every "javascript:" callback sent back to the page.
     */
    private WebView webview;

    public MyJavaScriptInterFace(Activity activity, WebView mWebView) {
        this.context = activity;
        this.webview = mWebView;
    }


    /**
     * 返回app
     */
    @JavascriptInterface
    public void backToApp() {
        // Closes the host activity; nothing is reported back to the page.
        context.finish();
    }

    /**
     * 检查定位权限
     */
    @JavascriptInterface
    public void requireLocPer() {
        // A grant of all location permissions reports "1" to the page through hasLocPer, and a
        // denial reports "0".
        PermissionManager permissionManager = new PermissionManager() {

            @Override
            protected void onGetAllPermissionSuc(List<String> permissList) {
                hasLocPer("1");
            }

            @Override
            protected int getRequestCode() {
                return 0;
            }

            @Override
            protected void onPermissDenied(List<String> deniedPermiss) {
                hasLocPer("0");
            }
        };
        permissionManager.getPermissionGroups(context, "获取当前位置需要申请定位权限", Permission.Group.LOCATION);

    }


    @JavascriptInterface
    public void hasLocPer(String hasPer) {
        // Bridge methods are called off the main thread, so loading the callback URL is posted to
        // the UI thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact string "1" reports granted; any other value, such as "true",
                // reports '0'.
                if (hasPer.equals("1")) {
                    webview.loadUrl("javascript:hasLocPer('1')");
                } else {
                    webview.loadUrl("javascript:hasLocPer('0')");
                }
            }
        });

    }


    /**
     * 人脸识别开始
     *
     * @param name    姓名
     * @param idCard  身份证号
     */
    @JavascriptInterface
    public void startMotion(String name, String idCard, String phone) {

        // On success the page gets the certify id with flag "1". On failure the message is toasted
        // and the page gets an empty id with flag "0". The call passes an empty string as the
        // second argument and then idCard, phone and name in that order, which differs from this
        // method's parameter order.
        new AliPayMotionUtil() {
            @Override
            protected void onMotionSuc(AuthResultBean authResultBean) {
                WebMotionResult webMotionResult = new WebMotionResult();
                webMotionResult.setCertifyId(authResultBean.getCertifyId());
                webMotionResult.setIsMotionSuc("1");
                motionResult(webMotionResult);
            }

            @Override
            protected void onMotionFail(String msg) {
                ToastUtils.showShortToast(msg);
                WebMotionResult webMotionResult = new WebMotionResult();
                webMotionResult.setCertifyId("");
                webMotionResult.setIsMotionSuc("0");
                motionResult(webMotionResult);
            }
        }.startMotion(context, "", idCard, phone, name, false);
    }

    /**
     * 人脸识别结果
     *
     * @param webMotionResult
     */
    @JavascriptInterface
    public void motionResult(WebMotionResult webMotionResult) {
        // Posted to the UI thread because motionResult can be called from the verification
        // callbacks or from page script.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                // The whole result object is turned into one JSON string and passed to the page's
                // motionResult as a single quoted argument.
                String strResult = gson.toJson(webMotionResult);
                webview.loadUrl("javascript:motionResult('" + strResult + "')");
            }
        });
    }

    /**
     * 关闭当前页面并重新打开指定地址
     *
     * @param url
     */
    @JavascriptInterface
    public void reopen(String url) {
        // finish only marks the activity as finishing, so it can still start the new
        // WebViewActivity with the fixed title and the given url.
        context.finish();
        WebViewActivity.lunch(context, "陕西医保", url, true);
    }

    /**
     * 无节操跳转登录页
     */
    @JavascriptInterface
    public void jumpToLogin(String errorMsg) {
        // The order is: clear the login state, show the message, then post a sticky
        // "token_time_out" event, which EventBus also delivers to subscribers that register later.
        UserController.setLogoutSuc();
        ToastUtils.showLongToast(errorMsg);
        EventBus.getDefault().postSticky("token_time_out");
    }

    @JavascriptInterface
    public void activeOrShowEcCode() {
        // When logged in, this starts the card flow with an empty status callback; otherwise it
        // shows a toast and opens the login screen.
        if (UserController.isLogin()) {
            new OpenYssCardUtil() {
                @Override
                public void onYssCardActivedStatus(String card_id, boolean isJukai) {

                }
            }.startYssCard(context, false);
        } else {
            ToastUtils.showShortToast(context.getString(R.string.string_loginfirst));
            new Jump2LoginUtil().jump2Login(context);
        }
    }

    /**
     * 打开地图
     *
     * @param mapType 地图类别
     * @param mapUrl  uri
     */
    @JavascriptInterface
    public void goMap(String mapType, String mapUrl, String appName) {
        // mapType "1" and "2" each check one map app package, and any other value checks a third.
        // A missing app gets a confirm dialog whose button opens that package in the app market;
        // an installed app is sent mapUrl.
        if (mapType.equals("1")) {
            if (!DeviceUtils.isAvilible(context, "com.autonavi.minimap")) {//传入指定应用包名
                new XPopup.Builder(context).asConfirm("温馨提示", "您未安装高德地图APP，请前往应用市场下载",
                        () -> {
                            MarketUtils.getTools().startMarket(context, "com.autonavi.minimap");
                        }).show();
            } else {
                // The intent names no package, so whichever installed app handles the URI opens
                // it; NEW_TASK together with SINGLE_TOP reuses an existing top instance.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        } else if (mapType.equals("2")) {
            if (!DeviceUtils.isAvilible(context, "com.baidu.BaiduMap")) {
                new XPopup.Builder(context).asConfirm("温馨提示", "您未安装百度地图APP，请前往应用市场下载",
                        () -> {
                            MarketUtils.getTools().startMarket(context, "com.baidu.BaiduMap");
                        }).show();
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }

        } else {
            if (!DeviceUtils.isAvilible(context, "com.tencent.map")) {
                new XPopup.Builder(context).asConfirm("温馨提示", "您未安装腾讯地图APP，请前往应用市场下载",
                        () -> {
                            MarketUtils.getTools().startMarket(context, "com.tencent.map");
                        }).show();
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        }
    }

    /**
     * web 二维码扫描
     */
    @JavascriptInterface
    public void scanCode() {
        ((WebViewActivity) context).gotoScan();
    }

    /**
     * web 影像通
     */
    @JavascriptInterface
    public void imageRecognition() {
        // The chooser dialog must be built on the UI thread, and bridge calls arrive on another
        // thread.
        context.runOnUiThread(this::showChooseDialog);
    }

    /**
     * 影像通识别结果
     */
    @JavascriptInterface
    public void imageRecognitionResult(String base64File) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Base64 text is inserted as a quoted JavaScript literal built by toJsString
                // rather than by plain string joining.
                webview.loadUrl("javascript:imageRecognitionResult(" + toJsString(base64File) + ")");
            }
        });
    }

    private static String toJsString(String value) {
        return new Gson().toJson(value).replace("%", "\\u0025");
    }

    private void showChooseDialog() {
        ChoosePhotoPop choosePhotoPop = new ChoosePhotoPop(context);
        // The pop reports whether the camera or the gallery was chosen, and that flag is passed
        // straight to getPermission.
        choosePhotoPop.setOnItemClickedListenner(this::getPermission);
        new XPopup.Builder(context)
                .asCustom(choosePhotoPop)
                .show();
    }

    private void getPermission(boolean isCamera) {
        // On API 30 and above, only CAMERA is requested at runtime and all-files access is checked
        // next. Below that, CAMERA and both external storage permissions are requested together.
        // In both branches a denial does nothing, so the page gets no result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            new PermissionManager() {
                @Override
                protected int getRequestCode() {
                    return 0;
                }

                @Override
                protected void onGetAllPermissionSuc(List<String> permissList) {
                    // Without all-files access, the settings screen for this package opens and no
                    // picker starts; the page must call imageRecognition again after the user
                    // grants it.
                    if (Environment.isExternalStorageManager()) {//判断是否已经赋予权限
                        if (isCamera) {
                            openCamera();
                        } else {
                            openGallery();
                        }
                    } else {//请求授权
                        Intent intent = new Intent(
                                Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                    }
                }

                @Override
                protected void onPermissDenied(List<String> deniedPermiss) {

                }
            }.getPermissionGroups(context, context.getString(R.string.need_permission_cam_stor), Manifest.permission.CAMERA);
        } else {
            new PermissionManager() {
                @Override
                protected int getRequestCode() {
                    return 0;
                }

                @Override
                protected void onGetAllPermissionSuc(List<String> permissList) {
                    if (isCamera) {
                        openCamera();
                    } else {
                        openGallery();
                    }
                }

                @Override
                protected void onPermissDenied(List<String> deniedPermiss) {

                }
            }.getPermissionGroups(context, context.getString(R.string.need_permission_cam_stor), Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Opens the camera for one photo, crops it with UCrop using buildOptions, and compresses it.
     * It then sends the Base64 of the compressed file to the page. Cancelling sends nothing.
     */
    private void openCamera() {
        PictureSelector.create(context)
                .openCamera(SelectMimeType.ofImage())
                .setCropEngine((fragment, srcUri, destinationUri, dataSource, requestCode) -> {
                    UCrop.Options options = buildOptions();
                    UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
                    uCrop.withOptions(options);
                    uCrop.setImageEngine(new UCropImageEngine() {
                        @Override
                        public void loadImage(Context context, String url, ImageView imageView) {
                            // Small previews inside the crop screen are loaded at 180 by 180
                            // pixels.
                            Glide.with(context)
                                    .load(url)
                                    .override(180, 180)
                                    .into(imageView);
                        }

                        @Override
                        public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, UCropImageEngine.OnCallbackListener<Bitmap> call) {
                            // The full bitmap is scaled to fit within the bounds UCrop asks for. A
                            // cleared load passes null to the callback, so UCrop is still
                            // answered.
                            Glide.with(context).asBitmap()
                                    .load(url)
                                    .override(maxWidth, maxHeight)
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            if (call != null) {
                                                call.onCall(resource);
                                            }
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {
                                            if (call != null) {
                                                call.onCall(null);
                                            }
                                        }
                                    });
                        }
                    });
                    // Starting the crop with the picker fragment and its request code sends the
                    // cropped result back to the picker, which then compresses it.
                    uCrop.start(fragment.requireActivity(), fragment, requestCode);
                })
                .setCompressEngine(new ImageFileCompressEngine())
                .forResultActivity(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // An empty result is ignored. Only the first item is used, read from its
                        // compressed path, which the compress engine set.
                        if (!result.isEmpty()) {
                            String base64File = Base64Utils.imageToBase64(result.get(0).getCompressPath());
                            imageRecognitionResult(base64File);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    private void openGallery() {
        // Gallery version of openCamera: one image at most, thumbnails loaded with Glide, then the
        // same compress, crop and Base64 steps. Its crop engine repeats the camera one line for
        // line, so a change to one should be copied to the other.
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(1)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(new ImageFileCompressEngine())
                .setCropEngine((fragment, srcUri, destinationUri, dataSource, requestCode) -> {
                    UCrop.Options options = buildOptions();
                    UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
                    uCrop.withOptions(options);
                    uCrop.setImageEngine(new UCropImageEngine() {
                        @Override
                        public void loadImage(Context context, String url, ImageView imageView) {
                            Glide.with(context)
                                    .load(url)
                                    .override(180, 180)
                                    .into(imageView);
                        }

                        @Override
                        public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, UCropImageEngine.OnCallbackListener<Bitmap> call) {
                            Glide.with(context).asBitmap()
                                    .load(url)
                                    .override(maxWidth, maxHeight)
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            if (call != null) {
                                                call.onCall(resource);
                                            }
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {
                                            if (call != null) {
                                                call.onCall(null);
                                            }
                                        }
                                    });
                        }
                    });
                    uCrop.start(fragment.requireActivity(), fragment, requestCode);
                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // As with the camera, an empty selection sends nothing and only the first
                        // item's compressed file is encoded.
                        if (!result.isEmpty()) {
                            String base64File = Base64Utils.imageToBase64(result.get(0).getCompressPath());
                            imageRecognitionResult(base64File);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Crop settings shared by both pickers: bottom controls hidden, free-form crop box,
     * rectangular dim layer, grey status bar and toolbar with white widgets. Each call builds a
     * fresh Options object.
     */
    private UCrop.Options buildOptions() {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(true);
        options.setCircleDimmedLayer(false);
        options.isCropDragSmoothToCenter(false);
        options.isForbidSkipMultipleCrop(true);
        // The zoom limit is set to 100 times.
        options.setMaxScaleMultiplier(100);
        options.setStatusBarColor(ContextCompat.getColor(context, R.color.ps_color_grey));
        options.setToolbarColor(ContextCompat.getColor(context, R.color.ps_color_grey));
        options.setToolbarWidgetColor(ContextCompat.getColor(context, R.color.ps_color_white));
        return options;
    }

}
