/*
 * Hosts a web page inside an X5 WebView and bridges it to native features: a title bar, back
 * navigation, image saving, file upload through a camera or gallery chooser, QR scanning and map
 * or dial links. Callers start it through lunch, which passes the title, URL and useWebTitle flag
 * as extras that initView and initData read back. The URL marker "/localcfc-web/#/" drives two
 * shared behaviours: checkScreenShot sets or clears FLAG_SECURE on every intercepted navigation
 * and on each back step, and initData starts a 10-second poll that closes the activity when the
 * server reports that face verification is needed. File uploads pass state through fields: a
 * chooser callback is stored, permissions are requested, takePhoto fills imageUri, and
 * onActivityResult answers the stored callback and clears it.
 */
package cn.melreza.app.sx.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;

import cn.melreza.app.commonlib.permission.PermissionManager;
import cn.melreza.app.sx.R;
import cn.melreza.app.sx.apireq.CheckUserNeedFaceReq;
import cn.melreza.app.sx.model.CheckResult;
import cn.melreza.app.sx.model.ScanResult;
import cn.melreza.app.sx.ui.CustomScannerActivity;

import com.google.gson.Gson;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.dorleren.baseandroiddevlibrary.activity.BaseActivity;
import com.dorleren.baseandroiddevlibrary.utils.FileUtils;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import ren.yale.android.cachewebviewlib.CacheType;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the single-URI and multi-URI upload path; it differs from REQUEST_CODE
     * (8888) so onActivityResult can tell the two chooser flows apart.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;
    private TextView tv_title;
    public WebView webView;
    private ProgressBar progressBar;
    private String runUrl;
    private String title;
    private boolean useWebTitle;

    /**
     * Target file for a camera capture, set by takePhoto and read later by chooseBelow,
     * chooseAbove and updatePhotos when the result arrives.
     */
    private Uri imageUri;
    private int REQUEST_CODE = 8888;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Pending page callbacks for the chooser started by takePhoto; each is set by openFileChooser
     * or onShowFileChooser and set back to null once answered, so a non-null value means the page
     * is still waiting for a file.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Puts the title, URL and title mode into extras under the keys that initView reads; an empty
     * or null URL only shows a toast and starts nothing.
     */
    public static void lunch(Context context, String title, String url, boolean useWebTitle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("runUrl", url);
        intent.putExtra("useWebTitle", useWebTitle);
        if (TextUtils.isEmpty(url)) ToastUtils.showShortToast("访问连接不能为空！");
        else context.startActivity(intent);
    }

    /**
     * Keeps the title passed in, because useWebTitle is false, so page titles never replace it.
     */
    public static void lunch(Context context, String title, String url) {
        lunch(context, title, url, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarTransparent();
        tv_title = findViewById(R.id.tv_title);
        ImageView iv_close = findViewById(R.id.iv_close);
        iv_close.setVisibility(View.VISIBLE);
        iv_close.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        progressBar = findViewById(R.id.progress_bar);
        title = getIntent().getStringExtra("title");
        useWebTitle = getIntent().getBooleanExtra("useWebTitle", false);

        // With an empty title the bar stays blank until onReceivedTitle fills it, and that happens
        // only when useWebTitle is true.
        if (TextUtils.isEmpty(title)) tv_title.setText("");
        else {
            tv_title.setText(title);
            tv_title.setFocusable(true);
            tv_title.setFocusableInTouchMode(true);
        }

        runUrl = getIntent().getStringExtra("runUrl");
        webView = findViewById(R.id.mWebview);
        // Renders the WebView in a hardware layer.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Both clients must be set before loadUrl so the first page already gets progress, title
        // and interception callbacks.
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(this);
        builder.setCachePath(new File(getCacheDir(), "cache_path_name"))
                .setDynamicCachePath(new File(getCacheDir(), "dynamic_webview_cache"))
                .setCacheSize(300 * 1024 * 1024)
                .setConnectTimeoutSecond(20)
                .setReadTimeoutSecond(20)
                .setCacheType(CacheType.NORMAL);
        CacheExtensionConfig config = new CacheExtensionConfig();
        config.addExtension("js");
        builder.setCacheExtensionConfig(config);

        new CommonWebSetting().setSetting(webView);

        // Exposes the bridge object to page scripts under the global name "jsObj".
        webView.addJavascriptInterface(new MyJavaScriptInterFace(this, webView), "jsObj");

        // Clearing the cache (true also drops disk files) and the history before the first load
        // means each launch starts fresh and back navigation cannot reach pages from an earlier
        // load.
        webView.clearCache(true);
        webView.clearHistory();
        webView.loadUrl(runUrl);
    }

    @Override
    protected void initData() {
        runUrl = getIntent().getStringExtra("runUrl");
        // Only pages whose URL contains the marker poll the face check; the null test keeps a
        // second start from running while a timer already exists.
        if (runUrl.contains("/localcfc-web/#/")) {
            if (pollingTimer == null) startPollingRequest();
        }

        // Long press handling only applies to images: for an image or image-link hit the press is
        // consumed (true); for anything else false keeps the WebView's default long-press
        // behaviour.
        webView.setOnLongClickListener(v -> {
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                    || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                // For both image hit types getExtra holds the image's URL, which is what
                // saveImageToGallery is given.
                String mSaveImageUrl = hitTestResult.getExtra();
                // On Android 11 and above only CAMERA is requested, and saving also needs
                // all-files access; without it the settings screen opens and the image is not
                // saved, so the user must long-press again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    new PermissionManager() {
                        @Override
                        protected void onGetAllPermissionSuc(List<String> result) {
                            if (Environment.isExternalStorageManager()) new AlertDialog.Builder(WebViewActivity.this)
                                    .setTitle("提示").setMessage("是否保存图片？")
                                    .setPositiveButton("保存", (dialog, which) -> {
                                        FileUtils.saveImageToGallery(WebViewActivity.this, mSaveImageUrl);
                                    }).setNegativeButton("取消", null).show();
                            else {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivity(intent);
                            }
                        }

                        @Override
                        protected void onPermissDenied(List<String> failPermissions) {

                        }

                        @Override
                        protected int getRequestCode() {
                            return 0;
                        }
                    }.getPermissionGroups(WebViewActivity.this, getString(R.string.need_permission_cam_stor),
                            Manifest.permission.CAMERA);
                } else {
                    // Below Android 11 the storage permissions go into the same request as the
                    // camera, and once all are granted the save dialog opens directly.
                    new PermissionManager() {
                        @Override
                        protected void onGetAllPermissionSuc(List<String> result) {
                            new AlertDialog.Builder(WebViewActivity.this)
                                    .setTitle("提示").setMessage("是否保存图片？")
                                    .setPositiveButton("保存", (dialog, which) -> {
                                        FileUtils.saveImageToGallery(WebViewActivity.this, mSaveImageUrl);
                                    }).setNegativeButton("取消", null).show();
                        }

                        @Override
                        protected void onPermissDenied(List<String> failPermissions) {

                        }

                        @Override
                        protected int getRequestCode() {
                            return 0;
                        }
                    }.getPermissionGroups(WebViewActivity.this, getString(R.string.need_permission_cam_stor),
                            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                return true;
            }
            return false;
        });
    }
    
    private Timer pollingTimer;
    private TimerTask pollingTask;

    // Polls every 10 seconds and closes the page once face verification is required
    private void startPollingRequest() {
        // Cancels any earlier timer first, so at most one polling timer runs at a time.
        if (pollingTimer != null) {
            stopPollingRequest();
        }
        pollingTimer = new Timer();
        pollingTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own background thread, so the request is built and
                // started on the UI thread instead.
                runOnUiThread(() -> new CheckUserNeedFaceReq() {
                    @Override
                    public void onCheckUserNeedFaceSuc(CheckResult checkResult) {
                        // A needFace value of 1 closes the page; any other value, or a failed
                        // request, leaves it open and polling goes on.
                        if (checkResult.getNeedFace() == 1) WebViewActivity.this.finish();
                    }

                    @Override
                    public void onCheckUserNeedFaceFail(String errorMsg) {
                    }
                }.checkUserNeedFace());
            }
        };
        // A delay of 0 runs the first check at once; after that it repeats every 10 * 1000 = 10000
        // ms until stopPollingRequest cancels it.
        pollingTimer.schedule(pollingTask, 0, 10 * 1000);
    }

    /**
     * Cancels the timer and the task and clears both fields, so startPollingRequest can start a
     * fresh timer later; calling it with nothing running does nothing.
     */
    private void stopPollingRequest() {
        if (pollingTimer != null) {
            pollingTimer.cancel();
            pollingTimer = null;
        }
        if (pollingTask != null) {
            pollingTask.cancel();
            pollingTask = null;
        }
    }

    @Override
    protected boolean enableScreen() {
        // Reads the launch URL from the intent again rather than the field, because this is
        // answered from the extras alone, whether or not initView has run.
        String runUrl = getIntent().getStringExtra("runUrl");
        // Same marker test as checkScreenShot: false for a launch URL containing
        // "/localcfc-web/#/", true for an empty URL or any other URL.
        if (TextUtils.isEmpty(runUrl)) return true;
        return !runUrl.contains("/localcfc-web/#/");
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_ykt_web_view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("WebViewLog", "是否有上一个页面:" + webView.canGoBack());
        // The previous history entry is checked by myLastUrl before goBack so the screenshot flag
        // matches the page being returned to; with no history the key falls through to the default
        // handling.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            myLastUrl();
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
        webView = null;
        // Stopping the timer here ends the face-check polling once the activity is destroyed.
        stopPollingRequest();
    }

    private void takePhoto() {
        // The photo path is in the public Pictures directory, named IMG_ plus the current time in
        // the yyyyMMdd_hhmmss pattern, where hh is the 12-hour field.
        String IMAGE_FILE_LOCATION = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + File.separator;
        String IMAGE_FILE_NAME = "IMG_"
                + DateFormat.format("yyyyMMdd_hhmmss",
                Calendar.getInstance(Locale.CHINA)) + ".jpg";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File out = new File(IMAGE_FILE_LOCATION + IMAGE_FILE_NAME);
            imageUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", out);
        } else {
            File out = new File(IMAGE_FILE_LOCATION + IMAGE_FILE_NAME);
            imageUri = Uri.fromFile(out);
        }
        Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
        intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);
        intentFromGallery.setType("image/*");
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        Intent intentFromTakePhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The chooser's main target is a gallery pick (GET_CONTENT for images) and the camera
        // capture is added as an extra initial option, so the user picks either source in one
        // dialog.
        Intent chooserIntent = Intent.createChooser(intentFromGallery, "选择操作");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{intentFromCapture});
        // The result comes back in onActivityResult under REQUEST_CODE, which hands it to
        // chooseBelow or chooseAbove.
        startActivityForResult(chooserIntent, REQUEST_CODE);
    }

    /**
     * Answers the single-URI callback: a gallery pick returns its URI in data, while a camera
     * capture usually returns no URI, so imageUri (where the camera wrote the photo) is sent
     * instead; a cancelled or failed result sends null.
     */
    private void chooseBelow(int resultCode, Intent data) {
        Log.e("ChooserLog", "返回调用方法--chooseBelow");
        if (RESULT_OK == resultCode) {
            // Asks the media scanner to index imageUri on every OK result, including gallery
            // picks, where that file may not exist.
            updatePhotos();
            if (data != null) {
                Uri result = data.getData();
                if (result != null) {
                    Log.e("ChooserLog", "系统返回URI：" + result.toString());
                    mUploadCallbackBelow.onReceiveValue(result);
                } else {
                    mUploadCallbackBelow.onReceiveValue(imageUri);
                }
            } else {
                Log.e("ChooserLog", "自定义结果：" + imageUri.toString());
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        // Cleared after answering, so a later result cannot reach a callback that has already been
        // used.
        mUploadCallbackBelow = null;
    }

    /**
     * Same rules as chooseBelow but for the array callback: the chosen URI is wrapped in a
     * one-element array, a cancelled or failed result sends null, and the callback is cleared
     * afterwards.
     */
    private void chooseAbove(int resultCode, Intent data) {
        Log.e("ChooserLog", "返回调用方法--chooseAbove");
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (data != null) {
                Uri result = data.getData();
                if (result != null) {
                    Uri[] results = new Uri[]{result};
                    Log.e("ChooserLog", "系统返回URI：" + result.toString());
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
                }
            } else {
                Log.e("ChooserLog", "自定义结果：" + imageUri.toString());
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }

    // Answers a pending file chooser with nothing, so the page can open the chooser again.
    private void cancelFileChooser() {
        if (mUploadCallbackBelow != null) mUploadCallbackBelow.onReceiveValue(null);
        if (mUploadCallbackAboveL != null) mUploadCallbackAboveL.onReceiveValue(null);
        mUploadCallbackBelow = null;
        mUploadCallbackAboveL = null;
    }

    /**
     * Broadcasts a media scan for imageUri so a newly captured photo can be listed by gallery
     * apps.
     */
    private void updatePhotos() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (uploadMessageAboveL != null) onActivityResultAboveL(requestCode, resultCode, data);
            else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
        // Below-L callback is checked before the array callback; if neither is pending, no page is
        // waiting and only an error toast is shown.
        if (requestCode == REQUEST_CODE) {
            if (mUploadCallbackBelow != null) chooseBelow(resultCode, data);
            else if (mUploadCallbackAboveL != null) chooseAbove(resultCode, data);
            else Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("InlinedApi")
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || null == uploadMessageAboveL) return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (null != intent) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++)
                        results[i] = clipData.getItemAt(i).getUri();
                }
                if (dataString != null) results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * Registered as a field initializer because an activity result launcher has to be registered
     * before the activity reaches STARTED.
     */
    private final ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(), result -> {
        // Null contents means the scan was cancelled, and the page gets no call.
        if (result.getContents() != null) {
            ScanResult scanResult = new ScanResult();
            scanResult.setQrCode(result.getContents());
            // The scanned text is wrapped as JSON in a ScanResult with a qrCode field and passed
            // to the page's scanCodeResult function as a single-quoted string argument.
            String qrcode = new Gson().toJson(scanResult);
            webView.loadUrl("javascript:scanCodeResult('" + qrcode + "')");
        }
    });

    /**
     * Requests CAMERA and opens CustomScannerActivity through barcodeLauncher only once it is
     * granted; if it is denied nothing happens and the page receives no scan result.
     */
    public void gotoScan() {
        new PermissionManager() {
            @Override
            protected void onGetAllPermissionSuc(List<String> permissions) {
                ScanOptions options = new ScanOptions();
                options.setCaptureActivity(CustomScannerActivity.class);
                barcodeLauncher.launch(options);
            }

            @Override
            protected void onPermissDenied(List<String> failPermissions) {

            }

            @Override
            protected int getRequestCode() {
                return 0;
            }
        }.getPermissionGroups(this, "扫描二维码需要相机权限", Manifest.permission.CAMERA);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String url) {
            // The progress bar is shown when a page starts and hidden when it finishes;
            // onProgressChanged updates its value in between.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @SuppressLint("InlinedApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.i("WebViewLog", "拦截url:" + url);
            // The screenshot flag is updated for each intercepted URL before deciding how it is
            // handled, so it also covers URLs that are handed off to other apps.
            checkScreenShot(url);
            if (url.endsWith(".pdf")) {
                // Any URL ending in ".pdf" loads the bundled show_pdf.html viewer with the whole
                // PDF URL as its query string, instead of navigating to the file.
                webView.loadUrl("file:///android_asset/show_pdf.html?" + url);
                return true;
            } else if (url.startsWith("tel")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }

            // Map URLs go to the installed map app; if starting it throws, for example because no
            // app can handle the URL, gotoMarket opens the store page instead, and in both cases
            // the WebView does not navigate.
            if (url.contains("amapuri") || url.contains("baidumap") || url.contains("qqmap")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    gotoMarket(url);
                    return true;
                }
            }
            // Every other URL gets the default handling, so the WebView loads it itself.
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Both overloads pass requests through the shared WebViewCacheInterceptorInst and
            // convert its response to the SDK's type; a null response lets the WebView load from
            // the network.
            return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(url));
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Below Lollipop the request-object overload returns null, so those loads use the
            // network as normal.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(WebResourceRequestAdapter.adapter(request)));
            }
            return null;
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            // Grants location to the requesting origin; the false means the grant is not
            // remembered, so the same origin asks again next time.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The native dialog cannot be cancelled, but result.confirm() is called right away, so
            // the page script continues without waiting for the user to press OK.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message).setPositiveButton("确定", null);
            b.setCancelable(false);
            b.create().show();
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("WebViewLog", "网页标题:" + title);
            // Page titles replace the bar text only in useWebTitle mode; otherwise the title from
            // lunch stays.
            if (useWebTitle) tv_title.setText(title);
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            progressBar.setProgress(newProgress);
        }

        // Stores the single-URI callback, then requests permissions and opens takePhoto's chooser;
        // acceptType and capture are ignored, so the same camera or gallery choice is always
        // offered.
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mUploadCallbackBelow = valueCallback;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                new PermissionManager() {
                    @Override
                    protected void onGetAllPermissionSuc(List<String> result) {
                        if (Environment.isExternalStorageManager()) takePhoto();
                        else {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                            // The pending callback is answered with null after opening the
                            // settings screen, so the page is not left waiting and can open the
                            // chooser again once access is granted.
                            cancelFileChooser();
                        }
                    }

                    @Override
                    protected void onPermissDenied(List<String> failPermissions) {
                        cancelFileChooser();
                    }

                    @Override
                    protected int getRequestCode() {
                        return 0;
                    }
                }.getPermissionGroups(WebViewActivity.this, getString(R.string.need_permission_cam_stor),
                        Manifest.permission.CAMERA);
            } else {
                new PermissionManager() {
                    @Override
                    protected void onGetAllPermissionSuc(List<String> result) {
                        takePhoto();
                    }

                    @Override
                    protected void onPermissDenied(List<String> failPermissions) {
                        cancelFileChooser();
                    }

                    @Override
                    protected int getRequestCode() {
                        return 0;
                    }
                }.getPermissionGroups(WebViewActivity.this, getString(R.string.need_permission_cam_stor),
                        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        // Same permission flow as openFileChooser but for the array callback; fileChooserParams
        // are ignored.
        @Override
        public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = valueCallback;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                new PermissionManager() {
                    @Override
                    protected void onGetAllPermissionSuc(List<String> result) {
                        if (Environment.isExternalStorageManager()) takePhoto();
                        else {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                            cancelFileChooser();
                        }
                    }

                    @Override
                    protected void onPermissDenied(List<String> failPermissions) {
                        cancelFileChooser();
                    }

                    @Override
                    protected int getRequestCode() {
                        return 0;
                    }
                }.getPermissionGroups(WebViewActivity.this, getString(R.string.need_permission_cam_stor),
                        Manifest.permission.CAMERA);
            } else {
                new PermissionManager() {
                    @Override
                    protected void onGetAllPermissionSuc(List<String> result) {
                        takePhoto();
                    }

                    @Override
                    protected void onPermissDenied(List<String> failPermissions) {
                        cancelFileChooser();
                    }

                    @Override
                    protected int getRequestCode() {
                        return 0;
                    }
                }.getPermissionGroups(WebViewActivity.this, getString(R.string.need_permission_cam_stor),
                        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // Returning true tells the WebView that this code now owns valueCallback, so every
            // path has to answer it: chooseAbove on a result, or cancelFileChooser on denial or
            // missing access.
            return true;
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // The user decides whether the page may use the camera or microphone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) new AlertDialog.Builder(WebViewActivity.this)
                    .setTitle("提示").setMessage(request.getOrigin() + " 请求使用摄像头或麦克风，是否允许？").setCancelable(false)
                    .setPositiveButton("允许", (dialog, which) -> request.grant(request.getResources()))
                    .setNegativeButton("拒绝", (dialog, which) -> request.deny()).show();
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Logs each page console message with its line number under the onConsoleMessage tag,
            // then keeps the default handling.
            Log.i("onConsoleMessage", "console:" + consoleMessage.message() + "  line:" + consoleMessage.lineNumber());
            return super.onConsoleMessage(consoleMessage);
        }
    };

    @Override
    public void onClick(View view) {
        // The back icon steps back through web history while any exists and closes the page only
        // when none is left; the close icon always finishes.
        if (view.getId() == R.id.iv_back) {
            if (webView.canGoBack()) {
                myLastUrl();
                webView.goBack();
            } else finish();
        } else if (view.getId() == R.id.iv_close) finish();
    }

    /**
     * Reads the history entry just before the current one and applies checkScreenShot to its URL
     * ahead of goBack, since back navigation here calls goBack directly and does not pass through
     * shouldOverrideUrlLoading; an empty list or a null entry, such as at index 0 where
     * currentIndex - 1 is -1, leaves the flag as it is.
     */
    private void myLastUrl() {
        WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
        if (mWebBackForwardList != null) {
            if (mWebBackForwardList.getSize() != 0) {
                int currentIndex = mWebBackForwardList.getCurrentIndex();
                WebHistoryItem mWebHistoryItem = mWebBackForwardList.getItemAtIndex(currentIndex - 1);
                if (mWebHistoryItem != null) {
                    String lastUrl = mWebHistoryItem.getUrl();
                    Log.i("拿到返回上一页的url", "拿到返回上一页的url:" + lastUrl);
                    checkScreenShot(lastUrl);
                }
            }
        }
    }

    /**
     * FLAG_SECURE blocks screenshots and screen recording of this window for marker URLs; any
     * other URL clears it, so the flag always reflects the most recently checked URL.
     */
    private void checkScreenShot(String url) {
        if (url.contains("/localcfc-web/#/")) {
            Log.i("禁止截屏", "禁止截屏:" + url);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            Log.i("允许截屏", "允许截屏:" + url);
        }
    }

    /**
     * Opens the app store listing for the map app named in the URL, after a toast saying it is not
     * installed; the test order matches shouldOverrideUrlLoading, so a URL containing several
     * names goes to the first that matches.
     */
    private void gotoMarket(String url) {
        if (url.contains("amapuri")) {
            ToastUtils.showShortToast("您尚未安装高德地图");
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        } else if (url.contains("baidumap")) {
            ToastUtils.showShortToast("您尚未安装百度地图");
            Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        } else if (url.contains("qqmap")) {
            ToastUtils.showShortToast("您尚未安装腾讯地图");
            Uri uri = Uri.parse("market://details?id=com.tencent.map");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        } else {
            ToastUtils.showShortToast("您尚未安装导航地图软件，请前往应用市场下载");
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }
}
