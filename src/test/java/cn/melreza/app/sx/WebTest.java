/*
 * Robolectric tests that open WebViewActivity with the "title" and "runUrl" extras and then act as
 * the page would. They call the shadow WebView's clients and the bridge object registered as
 * "jsObj" directly. They then check what came back: the last URL loaded (javascript: callbacks
 * included), the intents started, toasts and dialogs. The controller field always holds the
 * activity from the latest open call, so controller.get() and controller.destroy() refer to that
 * one. Tests that need camera files call externalStorage() before opening the activity, so that
 * FileProvider paths resolve under the shadow external directory.
 */
package cn.melreza.app.sx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.melreza.app.sx.ui.CustomScannerActivity;
import cn.melreza.app.sx.ui.LoginActivity;
import cn.melreza.app.sx.web.MyJavaScriptInterFace;
import cn.melreza.app.sx.web.WebViewActivity;

import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.luck.picture.lib.basic.PictureSelectorTransparentActivity;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WebTest extends AppTestBase {

    /**
     * Overwritten by every open call; a test that needs an earlier activity later must keep its
     * own reference, as the face-check test does with first.
     */
    private ActivityController<WebViewActivity> controller;

    private WebViewActivity open(Intent intent) {
        // setup() runs create, start and resume, so the activity's webView and clients exist
        // before any shadow is read.
        controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        return controller.get();
    }

    private WebViewActivity open(String url) {
        return open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("title", "T").putExtra("runUrl", url));
    }

    private static WebView sys(WebViewActivity a) {
        // The cast assumes the wrapper holds a platform WebView; only then does shadowOf give a
        // ShadowWebView.
        return (WebView) a.webView.getView();
    }

    private static ShadowWebView web(WebViewActivity a) {
        return shadowOf(sys(a));
    }

    private static MyJavaScriptInterFace js(WebViewActivity a) {
        // Calling this object's methods stands in for a page script's call; it runs on the calling
        // thread, so imageRecognition is called from its own thread.
        return (MyJavaScriptInterFace) web(a).getJavascriptInterface("jsObj");
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
    }

    private static void grant(String... permissions) {
        // Granting on the application shadow lets permission checks pass without any dialog, so
        // flows that need the camera go straight on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private void login(String phone) {
        // The assertion expects null from logInWithoutScreen; any other result fails the calling
        // test at this point.
        assertNull(logInWithoutScreen(phone, "abc12345"));
    }

    private static String userMobile() {
        try {
            return UserController.getUserInfo().getMobile();
        } catch (Exception e) {
            return null;
        }
    }

    private static void answerPermissions(Activity a, boolean granted) {
        // The explanation dialog must be confirmed first, or the activity never makes the request
        // that is answered below.
        click(latestDialog(), "确定");
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        int[] results = new int[r.requestedPermissions.length];
        // Every requested permission gets the same answer; for two permissions and granted false
        // this gives {-1, -1}, since PERMISSION_DENIED is -1 and PERMISSION_GRANTED is 0.
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        settle();
    }

    private static void click(Dialog d, String text) {
        // Expects a match; if no view shows the text, find returns null and performClick throws.
        find(d.getWindow().getDecorView(), text).performClick();
    }

    private static View find(View v, String text) {
        // Depth-first and first match wins; contentEquals compares characters, so styled (Spanned)
        // button text still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private static void installApp(Intent intent, String pkg) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        // The ResolveInfo is tied to this exact intent, so only an identical intent resolves; for
        // pkg "market" the component becomes market.Main.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, ri);
    }

    private static boolean secure(Activity a) {
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    // Public folders lie under external storage as on Android; FileProvider keeps roots from earlier tests' dirs.
    private static void externalStorage() throws Exception {
        ShadowEnvironment.addExternalDir("sd");
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // getDeclaredField throws NoSuchFieldException if the androidx class on the classpath has
        // no such field, which fails the test before it starts.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static byte[] jpeg(int w, int h) {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A solid colour keeps the JPEG small; only the width and height matter to the tests, e.g.
        // a 40×30 source must come back 30×30.
        bm.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    // J38: lunch refuses an empty link, opens the page under its own title, back walks history then closes.
    @Test
    public void pageOpensWithTitleAndBackWalksHistory() {
        // A bare host activity only calls lunch and captures the intent it would start.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.lunch(host, "医保", "");
        // With an empty link, lunch only shows a toast, and no activity is started.
        assertEquals("访问连接不能为空！", latestToast());
        assertNull(nextStarted(host));
        String url = server.baseUrl() + "/h5/a";
        WebViewActivity.lunch(host, "医保", url);
        // The intent that lunch built is the one used to start the real activity.
        WebViewActivity a = open(nextStarted(host));
        assertEquals("医保", title(a));
        assertEquals(url, web(a).getLastLoadedUrl());
        assertTrue(sys(a).getSettings().getJavaScriptEnabled());
        assertFalse(secure(a));
        web(a).getWebChromeClient().onReceivedTitle(sys(a), "页面标题");
        // The page's own title does not replace the one given to lunch, unlike a reopened page,
        // which takes it.
        assertEquals("医保", title(a));
        web(a).pushEntryToHistory(url);
        web(a).pushEntryToHistory(url + "/next");
        // With two history entries the first back press calls goBack and keeps the activity; after
        // that the shadow can no longer go back, so the next press finishes it.
        a.findViewById(R.id.iv_back).performClick();
        assertEquals(1, web(a).getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    // J38: pdf through the asset viewer, tel: dials, a map link opens the market until the map app is there; the user answers prompts.
    @Test
    public void linksOpenPdfDialerMapsOrMarketAndPromptsAreAnswered() {
        WebViewActivity a = open(server.baseUrl() + "/h5/a");
        android.webkit.WebViewClient client = web(a).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(sys(a), "http://127.0.0.1/doc/guide.pdf"));
        // The pdf link is consumed and reloaded in the bundled asset viewer, with the original URL
        // passed as its query string.
        assertEquals("file:///android_asset/show_pdf.html?http://127.0.0.1/doc/guide.pdf", web(a).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(sys(a), "tel:12393"));
        Intent dial = nextStarted(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12393", dial.getDataString());
        // With activity checking on, startActivity throws ActivityNotFoundException for an intent
        // nothing resolves, which is what sends the map link to the market.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // At first only the market intent resolves, so the map link fails, and the activity shows
        // a toast and opens the market page.
        installApp(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.autonavi.minimap")), "market");
        String map = "amapuri://route/plan/?dname=医院";
        assertTrue(client.shouldOverrideUrlLoading(sys(a), map));
        assertEquals("您尚未安装高德地图", latestToast());
        assertEquals("market://details?id=com.autonavi.minimap", nextStarted(a).getDataString());
        installApp(new Intent(Intent.ACTION_VIEW, Uri.parse(map)), "com.autonavi.minimap");
        assertTrue(client.shouldOverrideUrlLoading(sys(a), map));
        assertEquals(map, nextStarted(a).getDataString());
        // An ordinary http page returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(sys(a), server.baseUrl() + "/h5/b"));
        // Slot 0 records the geolocation answer, slot 1 whether grant received exactly the
        // requested resources, and slot 2 whether deny was called.
        boolean[] granted = new boolean[3];
        web(a).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1", (o, allow, retain) -> granted[0] = allow);
        PermissionRequest camera = new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse("http://127.0.0.1"); }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] r) { granted[1] = Arrays.equals(r, getResources()); }
            public void deny() { granted[2] = true; }
        };
        web(a).getWebChromeClient().onPermissionRequest(camera);
        // The camera request is not granted straight away; it waits for the dialog that names the
        // origin.
        assertFalse(granted[1]);
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("http://127.0.0.1 请求使用摄像头或麦克风"));
        click(latestDialog(), "拒绝");
        // Idling the main looper lets work posted by the button run before the flags are read.
        ShadowLooper.idleMainLooper();
        assertTrue(granted[2] && !granted[1]);
        web(a).getWebChromeClient().onPermissionRequest(camera);
        click(latestDialog(), "允许");
        ShadowLooper.idleMainLooper();
        assertTrue(granted[0] && granted[1]);
    }

    // J38: long-press on an image saves it; <input type=file> gets the picked picture or the camera's FileProvider file.
    @Test
    public void longPressSavesImageAndFileInputGetsChosenPicture() throws Exception {
        grant(Manifest.permission.CAMERA);
        externalStorage();
        // Port 0 lets the system choose a free port, read back below; every path is answered with
        // the same 40×30 JPEG.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] photo = jpeg(40, 30);
        images.createContext("/", ex -> {
            ex.sendResponseHeaders(200, photo.length);
            ex.getResponseBody().write(photo);
            ex.close();
        });
        images.start();
        try {
            WebViewActivity a = open(server.baseUrl() + "/h5/a");
            web(a).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                    "http://127.0.0.1:" + images.getAddress().getPort() + "/a.jpg"));
            // The long-press listener must consume the event and offer to save, because the hit
            // test says an image is under the finger.
            assertTrue(shadowOf(sys(a)).getOnLongClickListener().onLongClick(sys(a)));
            click(latestDialog(), "保存");
            // The download and save finish asynchronously, so the toast is waited for rather than
            // checked at once.
            waitFor(() -> "图片保存成功".equals(latestToast()));
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            images.stop(0);
        }
        WebViewActivity a = controller.get();
        Uri[][] chosen = new Uri[1][];
        // The params argument is null here; the chooser is built without the page's accept types.
        web(a).getWebChromeClient().onShowFileChooser(sys(a), v -> chosen[0] = v, null);
        Intent chooser = nextStarted(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The first initial intent is the camera capture; its output URI must come from the app's
        // FileProvider authority.
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri photoUri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("cn.melreza.app.sx.provider", photoUri.getAuthority());
        // A result carrying data hands that gallery URI to the page unchanged.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("content://media/external/images/media/7", chosen[0][0].toString());
        web(a).getWebChromeClient().onShowFileChooser(sys(a), v -> chosen[0] = v, null);
        chooser = nextStarted(a);
        // With no result intent at all, the page gets the camera's output URI instead.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0])
                .getParcelableExtra(MediaStore.EXTRA_OUTPUT), chosen[0][0]);
        // A camera app that answers with an empty intent has still written the photo.
        web(a).getWebChromeClient().onShowFileChooser(sys(a), v -> chosen[0] = v, null);
        chooser = nextStarted(a);
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertEquals(((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0])
                .getParcelableExtra(MediaStore.EXTRA_OUTPUT), chosen[0][0]);
        // Refused permissions answer the page with nothing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // Starting from an empty array means the null checked below proves the callback ran with
        // null, rather than never running.
        chosen[0] = new Uri[0];
        web(a).getWebChromeClient().onShowFileChooser(sys(a), v -> chosen[0] = v, null);
        answerPermissions(a, false);
        assertNull(chosen[0]);
    }

    // J38: /localcfc-web/#/ pages are secure and polled; they stay for a user without, and close for one with a face check due.
    @Test
    public void securePageIsPolledAndClosesWhenFaceCheckIsNeeded() {
        login("13800000001");
        String url = server.baseUrl() + "/localcfc-web/#/home";
        WebViewActivity a = open(url);
        // Kept because the second open call replaces controller.
        ActivityController<WebViewActivity> first = controller;
        assertTrue(secure(a));
        settle();
        settle();
        assertFalse(a.isFinishing());
        web(a).getWebViewClient().shouldOverrideUrlLoading(sys(a), server.baseUrl() + "/h5/other");
        // Loading a path outside the secure prefix clears FLAG_SECURE again.
        assertFalse(secure(a));
        // The first activity is destroyed before the user changes, so only the second page reacts
        // to the second login.
        first.destroy();
        login("13800000003");
        WebViewActivity b = open(url);
        waitFor(b::isFinishing);
        controller.destroy();
    }

    // J39: startMotion checks the given person's face and reports success, then a refused face, to the page.
    @Test
    public void startMotionReportsFaceResultToPage() {
        login("13800000001");
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        WebViewActivity a = open(server.baseUrl() + "/h5/a");
        js(a).startMotion("张伟", "610102199003151238", "13800000001");
        // The result arrives asynchronously as a motionResult call with JSON; success is "1" and
        // needs a non-empty certifyId.
        waitFor(() -> web(a).getLastLoadedUrl().startsWith("javascript:motionResult"));
        assertTrue(web(a).getLastLoadedUrl(), web(a).getLastLoadedUrl().contains("\"isMotionSuc\":\"1\""));
        assertFalse(web(a).getLastLoadedUrl().contains("\"certifyId\":\"\""));
        // After the server refuses this ID number, the same call reports "0" and shows a toast.
        server.refuseFace("610102199003151238");
        js(a).startMotion("张伟", "610102199003151238", "13800000001");
        waitFor(() -> web(a).getLastLoadedUrl().contains("\"isMotionSuc\":\"0\""));
        assertEquals("人脸认证未通过", latestToast());
    }

    // J40: scanCode opens the scanner; a cancelled scan reports nothing, a scanned code goes to scanCodeResult.
    @Test
    public void scanCodeReportsQrCodeToPage() {
        grant(Manifest.permission.CAMERA);
        WebViewActivity a = open(server.baseUrl() + "/h5/a");
        js(a).scanCode();
        Intent scan = nextStarted(a);
        assertEquals(CustomScannerActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(a).receiveResult(scan, Activity.RESULT_CANCELED, null);
        // A cancelled scan loads nothing, so the last URL is still the page itself.
        assertEquals(server.baseUrl() + "/h5/a", web(a).getLastLoadedUrl());
        js(a).scanCode();
        scan = nextStarted(a);
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "6101QR"));
        // The scanned text comes from the SCAN_RESULT extra and is wrapped as JSON in single
        // quotes.
        assertEquals("javascript:scanCodeResult('{\"qrCode\":\"6101QR\"}')", web(a).getLastLoadedUrl());
    }

    // J41: a camera photo is cropped square, compressed and sent to the page as Base64.
    @Test
    public void imageRecognitionSendsCroppedPhotoAsBase64() throws Exception {
        grant(Manifest.permission.CAMERA);
        externalStorage();
        // A resolvable capture intent lets the picture selector offer the camera.
        installApp(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "camera");
        WebViewActivity a = open(server.baseUrl() + "/h5/a");
        Thread bridge = new Thread(() -> js(a).imageRecognition()); // pages call the bridge on its own thread
        bridge.start();
        bridge.join();
        // The bridge thread only posts its work, so the main looper runs for up to a second to
        // show the chooser dialog.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        latestDialog().findViewById(R.id.tv_camera).performClick();
        Activity selector = Robolectric.buildActivity(PictureSelectorTransparentActivity.class, nextStarted(a)).setup().get();
        Intent camera = nextStarted(selector);
        // Writing a 40×30 JPEG to the capture's output URI plays the part of the camera app.
        try (OutputStream out = selector.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg(40, 30));
        }
        shadowOf(selector).receiveResult(camera, Activity.RESULT_OK, new Intent());
        waitFor(() -> web(a).getLastLoadedUrl().startsWith("javascript:imageRecognitionResult(\""));
        String url = web(a).getLastLoadedUrl();
        // The payload lies between the first and last quote; Base64.DEFAULT breaks lines, which
        // the script string carries as backslash-n pairs, so these are removed before decoding.
        byte[] sent = Base64.decode(url.substring(url.indexOf('"') + 1, url.lastIndexOf('"')).replace("\\n", ""), Base64.DEFAULT);
        Bitmap bm = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        // A 40×30 photo cropped square keeps the shorter side, giving 30×30.
        assertEquals(30, bm.getWidth());
        assertEquals(30, bm.getHeight());
    }

    // J42: location refused/granted, maps, e-voucher when logged out, jumpToLogin, reopen under the page title, backToApp, close.
    @Test
    public void nativeHelpersForThePage() throws Exception {
        WebViewActivity a = open(server.baseUrl() + "/h5/a");
        js(a).requireLocPer();
        answerPermissions(a, false);
        // A refused location request reports '0'; a granted one reports '1'.
        assertEquals("javascript:hasLocPer('0')", web(a).getLastLoadedUrl());
        js(a).requireLocPer();
        answerPermissions(a, true);
        assertEquals("javascript:hasLocPer('1')", web(a).getLastLoadedUrl());
        js(a).goMap("2", "baidumap://map/direction?destination=医院", "百度地图");
        // With the map app missing, a dialog offers the market; confirming opens the market page
        // for that app's package.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("您未安装百度地图APP"));
        click(latestDialog(), "确定");
        assertEquals("market://details?id=com.baidu.BaiduMap", nextStarted(a).getDataString());
        PackageInfo tencent = new PackageInfo();
        tencent.packageName = "com.tencent.map";
        // Here an installed package is enough for goMap to start the link directly, without a
        // resolvable intent.
        shadowOf(a.getPackageManager()).installPackage(tencent);
        js(a).goMap("3", "qqmap://map/routeplan?to=医院", "腾讯地图");
        assertEquals("qqmap://map/routeplan?to=医院", nextStarted(a).getDataString());
        js(a).activeOrShowEcCode();
        // When logged out, the e-voucher call shows a toast and opens LoginActivity.
        assertEquals("请先登录", latestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        login("13800000001");
        js(a).jumpToLogin("登录已失效");
        // Logout happens asynchronously; afterwards the message is toasted and the sticky
        // "token_time_out" event is posted.
        waitFor(() -> !UserController.isLogin());
        assertEquals("登录已失效", latestToast());
        assertEquals("token_time_out", EventBus.getDefault().getStickyEvent(String.class));
        js(a).reopen(server.baseUrl() + "/h5/c");
        // reopen closes the current activity and starts a new one whose title follows the page,
        // unlike a page opened by lunch.
        assertTrue(a.isFinishing());
        WebViewActivity b = open(nextStarted(a));
        assertEquals("陕西医保", title(b));
        web(b).getWebChromeClient().onReceivedTitle(sys(b), "页面标题");
        assertEquals("页面标题", title(b));
        js(b).backToApp();
        assertTrue(b.isFinishing());
        WebViewActivity c = open(server.baseUrl() + "/h5/d");
        // The close button finishes the activity, whatever history the page has.
        c.findViewById(R.id.iv_close).performClick();
        assertTrue(c.isFinishing());
    }
}
