/*
 * Drives the app's face-capture, work-guide, guideline, object-recognition and settings screens
 * under Robolectric and checks what the user sees and what the photo listener receives. The
 * listener that startFace registers appends each outcome to the shared results list: a
 * FacePhotoBean, the string "cancel", or a Throwable. result() then waits for exactly one entry.
 * RxJava errors that reach no subscriber are gathered in unhandled for the duration of each test,
 * so a test can prove a failure was routed to photoError. The face tests run in a fixed order:
 * start FacePhotoActivity, then either build the RecognizeActivity it started or fire the engine
 * listener directly, then answer the choice sheet, then read the listener outcome.
 */
package cn.melreza.app.sx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.GalleryFinalActivity;
import cn.melreza.app.sx.ui.GuideLineActivity;
import cn.melreza.app.sx.ui.ObjectRecognitionActivity;
import cn.melreza.app.sx.ui.SplashActivity;
import cn.melreza.app.sx.ui.WorkGuideActivity;

import com.syrirex.face.AEFacePack;
import com.syrirex.face.view.RecognizeActivity;
import com.syrirex.ro.callback.DialogListener;
import com.syrirex.ro.hardware.facemanager.FacePhotoActivity;
import com.syrirex.ro.hardware.facemanager.FacePhotoBean;
import com.syrirex.ro.hardware.facemanager.FacePhotoControl;
import com.syrirex.ro.hardware.facemanager.FacePhotoListener;
import com.syrirex.ro.utils.constant.UrlConstants;
import com.syrirex.ro.view.NoticeDialog;
import com.syrirex.ro.utils.SysParamsUtils;
import com.syrirex.ro.utils.TakePhotoUtils;
import com.syrirex.ro.view.SettingMobileDialog;

import com.syrirex.sdk.AEYESDKManager;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FaceScreensTest extends AppTestBase {

    /**
     * Listener outcomes in arrival order. As an instance field it starts empty in every test,
     * because JUnit builds a new test object per method.
     */
    private final List<Object> results = new ArrayList<>();
    /**
     * Errors RxJava could not deliver to any subscriber. The tests assert its string form is "[]"
     * after a failure path.
     */
    private final List<Throwable> unhandled = new ArrayList<>();

    @Before
    public void catchUnhandled() {
        // Sends such errors into the list instead of RxJava's default path, which hands them to
        // the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(unhandled::add);
    }

    @After
    public void releaseUnhandled() {
        // Removes the global handler so it does not carry over into other test classes run in the
        // same JVM.
        RxJavaPlugins.reset();
    }

    private FacePhotoActivity startFace() {
        // Initialises the face SDK and registers the recording listener before the activity is
        // built, so anything the activity reports during setup already lands in results.
        AEYESDKManager.getInstance().init(RuntimeEnvironment.getApplication());
        FacePhotoControl.getInstance().setPhotoListener(new FacePhotoListener() {
            public void photoData(FacePhotoBean bean) { results.add(bean); }
            public void photoCancel() { results.add("cancel"); }
            public void photoError(Throwable e) { results.add(e); }
        });
        return Robolectric.buildActivity(FacePhotoActivity.class).setup().get();
    }

    /**
     * Takes the next activity the face screen started, checks that it is RecognizeActivity, and
     * builds it from that same intent so its extras arrive. The controller is returned so the
     * caller can drive its teardown.
     */
    private static ActivityController<RecognizeActivity> recognize(Activity face) {
        Intent intent = nextStarted(face);
        assertEquals(RecognizeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RecognizeActivity.class, intent).setup();
    }

    private static AlertDialog sheet(String title) {
        // Polls until the latest alert dialog is showing and its title, turned into a plain String
        // through TextUtils.concat, equals the expected one. Callers pass "" for the sheet shown
        // without a title text.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(TextUtils.concat("", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).toString()));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Every sheet offers retry at item 0 and manual photo at item 1. The tests click these
        // positions.
        assertEquals("[重新识别, 手动拍照]", Arrays.toString(shadowOf(d).getItems()));
        return d;
    }

    /**
     * Waits for the first outcome and insists no second one arrived. The cast fails with
     * ClassCastException if the outcome was "cancel" or a Throwable.
     */
    private FacePhotoBean result() {
        waitFor(() -> !results.isEmpty());
        assertEquals(1, results.size());
        return (FacePhotoBean) results.get(0);
    }

    private static byte[] jpeg(Bitmap bm) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The JPEG bytes at quality 90 serve as the Base64 engine answer and as the content of
        // files written for the camera and the album.
        bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static Bitmap solid(int w, int h) {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Opaque mid-grey everywhere, so the picture has no features at all.
        bm.eraseColor(0xFF808080);
        return bm;
    }

    // J43: groups come from the server, a group expands, a child tap toasts its position.
    @Test
    public void workGuideListsServerGroupsAndChildTapShowsToast() {
        WorkGuideActivity a = Robolectric.buildActivity(WorkGuideActivity.class).setup().get();
        ExpandableListView list = a.findViewById(R.id.list);
        // Waits for the server answer to yield two groups before reading the list, then settles so
        // the rows are laid out.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        settle();
        assertEquals("请选择您要办理的事项\n参保登记\n异地就医\n", texts(list));
        // Flat position 0 is the header row, so position 1 is the first group. Expanding it
        // inserts its two children at positions 2 and 3.
        list.performItemClick(list.getChildAt(1), 1, 0);
        settle();
        assertEquals("请选择您要办理的事项\n参保登记\n城乡居民参保登记\n职工参保登记\n异地就医\n", texts(list));
        // Flat position 3 is the second child of the first group, which is child index 1, hence
        // the toast "点击了1".
        list.getChildAt(3).findViewById(R.id.rl_container).performClick();
        assertEquals("点击了1", latestToast());
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    // J44: ten generated titles, each expands to five items and collapses again.
    @Test
    public void guideLineTitlesExpandAndCollapse() {
        GuideLineActivity a = Robolectric.buildActivity(GuideLineActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_guideline);
        assertEquals(10, rv.getAdapter().getItemCount());
        assertTrue(texts(rv).startsWith("我是标题0\n我是标题1\n我是标题2\n"));
        // Row 1 is title 1. Expanding it inserts five child rows, so 10 titles become 15 items.
        // Clicking the same row again removes them.
        rv.getChildAt(1).performClick();
        settle();
        assertEquals(15, rv.getAdapter().getItemCount());
        assertTrue(texts(rv).startsWith("我是标题0\n我是标题1\n我是子内容\n我是子内容\n"));
        rv.getChildAt(1).performClick();
        settle();
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    // J47: refused permissions close it; the strip shows the 20 latest images, the shot is cropped to the scan area, the album pick toasts its path.
    @Test
    public void objectRecognitionSavesScanAreaAndPicksFromAlbum() throws Exception {
        ObjectRecognitionActivity refused = Robolectric.buildActivity(ObjectRecognitionActivity.class).setup().get();
        refuse(refused);
        assertEquals("需要相机和存储权限才能正常使用", latestToast());
        assertTrue(refused.isFinishing());

        // Confirms the splash screen's dialog before permissions are granted and the camera screen
        // is opened a second time.
        Robolectric.buildActivity(SplashActivity.class).setup();
        latestDialog().findViewById(R.id.tv_confirm).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Replaces the "media" authority with a provider that answers every query with 25 image
        // paths. Each row holds one value, so the query is expected to project a single column.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String order) {
                MatrixCursor c = new MatrixCursor(p);
                for (int i = 0; i < 25; i++) c.addRow(new Object[]{"/sdcard/DCIM/IMG_" + i + ".jpg"});
                return c;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        ActivityController<ObjectRecognitionActivity> controller = Robolectric.buildActivity(ObjectRecognitionActivity.class).setup();
        ObjectRecognitionActivity a = controller.get();
        RecyclerView strip = a.findViewById(R.id.rv_gallery);
        // 25 rows are offered, but the strip holds only 20.
        assertEquals(20, strip.getAdapter().getItemCount());
        a.findViewById(R.id.fl_take_photo).performClick();
        // Without a SurfaceTexture on the preview there is no frame to capture, so the shot fails
        // with a toast.
        assertEquals("无法获取相机画面", latestToast());
        TextureView preview = (TextureView) ((ViewGroup) a.findViewById(R.id.camera_preview)).getChildAt(0);
        // The preview's TextureView is the first child of the camera container. Giving it a
        // texture lets the next capture succeed.
        preview.setSurfaceTexture(new SurfaceTexture(false));
        a.findViewById(R.id.fl_take_photo).performClick();
        assertEquals("拍照成功！", latestToast());
        // The saved shot joins the strip, taking it from 20 to 21.
        assertEquals(21, strip.getAdapter().getItemCount());
        // Reads the first file in the capture directory, which holds only this shot at this point.
        File[] saved = new File(a.getExternalCacheDir(), "captured_images").listFiles();
        Bitmap shot = BitmapFactory.decodeFile(saved[0].getPath());
        View scan = a.findViewById(R.id.rl_scan_area);
        // The saved image must match the scan-area view's size exactly and be strictly smaller
        // than the preview, which shows it was cropped.
        assertEquals(scan.getWidth() + "x" + scan.getHeight(), shot.getWidth() + "x" + shot.getHeight());
        assertTrue(shot.getWidth() < preview.getWidth() && shot.getHeight() < preview.getHeight());

        a.findViewById(R.id.tv_tab_album).performClick();
        // The album tab starts GalleryFinalActivity, which in turn starts the system picker. That
        // picker intent is answered below.
        Activity album = Robolectric.buildActivity(GalleryFinalActivity.class, nextStarted(a)).setup().get();
        Intent pick = nextStarted(album);
        File picked = new File(a.getCacheDir(), "picked.jpg");
        try (OutputStream out = new FileOutputStream(picked)) {
            out.write(jpeg(solid(20, 20)));
        }
        // Returning the picked file's Uri to the album activity ends with the camera screen
        // toasting that file's path.
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals("已选择图片: " + picked.getPath(), latestToast());
        // Drives the screen through pause, stop and destroy so its teardown runs within the test.
        controller.pause().stop().destroy();
    }

    private static void refuse(Activity a) {
        // Taps every touchable TextView labelled "确定" in the latest dialog, which makes the
        // activity request its permissions.
        for (View v : latestDialog().getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) v.performClick();
        }
        // Robolectric only records the request, so the test answers it itself: every requested
        // permission is denied and the activity's callback is invoked directly.
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        int[] results = new int[r.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        settle();
    }

    // J50/J51: the face engine's capture passes the liveness rule and returns code 101 with the Base64 photo.
    @Test
    public void facePhotoAutoCaptureReturnsLiveFace() {
        FacePhotoActivity face = startFace();
        ActivityController<RecognizeActivity> rec = recognize(face);
        FacePhotoBean bean = result();
        assertEquals(101, bean.getCode());
        assertTrue(bean.isContainFace());
        byte[] photo = Base64.decode(bean.getPhotoBase64().get(0), Base64.DEFAULT);
        assertTrue(BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth() > 0);
        assertTrue(bean.getBitmaps().get(0).getWidth() > 0);
        assertTrue(rec.get().isFinishing() && face.isFinishing());
        rec.pause().stop().destroy();
    }

    // J50: a flat liveness picture scores below 0.5, is kept as a failure and offers the sheet; the manual photo returns code 102 with its file.
    @Test
    public void lowLivenessScoreOffersManualPhotoWhichReturnsCompressedFile() throws Exception {
        FacePhotoActivity face = startFace();
        nextStarted(face);
        String flat = Base64.encodeToString(jpeg(solid(240, 240)), Base64.NO_WRAP);
        // Skips the recognition screen and calls the engine listener directly with code 0 and a
        // JSON answer whose images and alives arrays each hold the flat grey picture.
        AEFacePack.getInstance().getListener().onFinish(0, "{\"images\":[\"" + flat + "\"],\"alives\":[\"" + flat + "\"]}");
        AlertDialog sheet = sheet("活体检测失败");
        // The failed liveness picture is kept as exactly one file named with the alive_ prefix
        // under files/check_fail.
        String[] failed = new File(face.getFilesDir(), "check_fail").list();
        assertTrue(failed.length == 1 && failed[0].startsWith("alive_"));
        // Empties FileProvider's static map of path strategies, read through reflection, so no
        // entry from an earlier application instance is used when the camera output Uri is built.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Item 1 on the sheet takes a manual photo. That starts ACTION_IMAGE_CAPTURE with an
        // EXTRA_OUTPUT Uri.
        shadowOf(sheet).clickOnItem(1);
        Intent camera = nextStarted(face);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Acts as the camera by writing a 640x480 JPEG to the output Uri the screen supplied.
        try (OutputStream out = face.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg(solid(640, 480)));
        }
        // The result intent is null, so the screen must read the photo from its own output file
        // rather than from the returned data.
        shadowOf(face).receiveResult(camera, Activity.RESULT_OK, null);
        FacePhotoBean bean = result();
        assertEquals(102, bean.getCode());
        assertFalse(bean.isContainFace());
        assertTrue(new File(bean.getPhotoUrl().get(0)).isFile());
        assertTrue(bean.getBitmaps().get(0).getWidth() > 0);
        assertTrue(face.isFinishing());

        // A manual photo that the camera did not save ends in photoError, with nothing left unhandled.
        results.clear();
        face = startFace();
        nextStarted(face);
        // A code of -9 with an empty answer brings up the sheet without a title text.
        AEFacePack.getInstance().getListener().onFinish(-9, "");
        shadowOf(sheet("")).clickOnItem(1);
        camera = nextStarted(face);
        // Deleting the photo file makes the camera look as if it saved nothing. The assertion on
        // delete also proves the file was there.
        assertTrue(new File(TakePhotoUtils.PHOTO_PATH).delete());
        shadowOf(face).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0) instanceof Throwable && face.isFinishing());
        assertEquals("[]", unhandled.toString());
    }

    // J50: a broken liveness answer ends in photoError, with nothing left unhandled.
    @Test
    public void brokenLivenessAnswerEndsInPhotoError() {
        FacePhotoActivity face = startFace();
        nextStarted(face);
        AEFacePack.getInstance().getListener().onFinish(0, "not json");
        waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0) instanceof Throwable && face.isFinishing());
        assertEquals("[]", unhandled.toString());
    }

    // J51: while the phone shakes no frame counts, the run times out to the sheet, and a retry captures.
    @Test
    public void shakingStallsLivenessUntilTimeoutThenRetrySucceeds() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added to the shadow SensorManager before the screens are built, so
        // the recognition screen can find it and register.
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(acc);
        FacePhotoActivity face = startFace();
        ActivityController<RecognizeActivity> rec = recognize(face);
        // A single reading of 25 m/s² on the y axis, more than twice standard gravity.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[]{0, 25, 0}).build());
        // Four settle passes give the screen time to process frames, and still no outcome arrives
        // while the shake holds.
        for (int i = 0; i < 4; i++) settle();
        assertTrue(results.isEmpty());
        // Advancing the main looper's clock by 10 seconds reaches the recognition timeout, which
        // brings up the sheet.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        AlertDialog sheet = sheet("人脸比对失败");
        assertTrue(results.isEmpty());
        rec.pause().stop().destroy();
        // The first recognition screen is torn down before item 0 (retry) is chosen. Retry starts
        // a new RecognizeActivity, which then captures with code 101.
        shadowOf(sheet).clickOnItem(0);
        ActivityController<RecognizeActivity> retry = recognize(face);
        assertEquals(101, result().getCode());
        retry.pause().stop().destroy();
    }

    // J50: without a listener the screen ends at once; back on recognition then cancel on the sheet reports photoCancel.
    @Test
    public void backOnRecognitionThenCancelReportsCancel() {
        // With no listener registered, the face screen finishes during setup and starts nothing.
        FacePhotoControl.getInstance().setPhotoListener(null);
        FacePhotoActivity none = Robolectric.buildActivity(FacePhotoActivity.class).setup().get();
        assertTrue(none.isFinishing());
        assertNull(nextStarted(none));
        FacePhotoActivity face = startFace();
        ActivityController<RecognizeActivity> rec = recognize(face);
        // Back on the recognition screen returns to the face screen, which shows the untitled
        // sheet.
        rec.get().onBackPressed();
        rec.pause().stop().destroy();
        AlertDialog sheet = sheet("");
        sheet.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work posted by the negative button, so the cancel reaches the listener as
        // "cancel" and the face screen finishes.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("cancel"), results);
        assertTrue(face.isFinishing());
    }

    // J52: the addresses are saved and prefilled only with an http(s) H5 address; the notice dialog shows its text and calls back on both buttons.
    @Test
    public void settingDialogSavesOnlyMatchingH5AddressAndNoticeDialogButtons() {
        // A bare Activity is enough to host both dialogs.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SettingMobileDialog setting = new SettingMobileDialog(host);
        setting.showDialog();
        EditText h5 = setting.findViewById(R.id.et_h5);
        ((EditText) setting.findViewById(R.id.et_host)).setText(" http://127.0.0.1:8080/api ");
        // An H5 address without a scheme is rejected. The dialog stays open, and neither address
        // is stored, although the host is valid.
        h5.setText("127.0.0.1/h5");
        setting.findViewById(R.id.btnSure).performClick();
        assertEquals("H5地址格式不正确", latestToast());
        assertTrue(setting.isShowing());
        assertEquals("", UrlConstants.getH5Url());
        assertEquals("", SysParamsUtils.getServerApiUrl());
        // Surrounding spaces are trimmed, and the H5 address is stored without an added slash.
        h5.setText(" http://127.0.0.1:8080/h5/index.html ");
        setting.findViewById(R.id.btnSure).performClick();
        assertFalse(setting.isShowing());
        assertEquals("http://127.0.0.1:8080/h5/index.html", UrlConstants.getH5Url());
        assertEquals("http://127.0.0.1:8080/api/", UrlConstants.getBaseUrl());
        // A fresh dialog fills its fields from the stored values on construction, before it is
        // shown.
        SettingMobileDialog again = new SettingMobileDialog(host);
        assertEquals("http://127.0.0.1:8080/h5/index.html", ((EditText) again.findViewById(R.id.et_h5)).getText().toString());
        assertEquals("http://127.0.0.1:8080/api/", ((EditText) again.findViewById(R.id.et_host)).getText().toString());

        List<String> clicks = new ArrayList<>();
        // The builder-style calls return the dialog, so the setup can be chained.
        // isShowCancel(true) adds the cancel button whose text appears below.
        NoticeDialog notice = new NoticeDialog(host).isShowCancel(true).initView().setContent("请核对信息").setSubmitText("知道了");
        notice.setOnClickListener(new DialogListener() {
            public void onSubmit() { clicks.add("submit"); }
            public void onCancel() { clicks.add("cancel"); }
        });
        notice.showDialog();
        // The window's texts appear in view order: content, cancel label, submit label.
        assertEquals("请核对信息\n取消\n知道了\n", texts(notice.getWindow().getDecorView()));
        notice.findViewById(R.id.btnCancle).performClick();
        assertFalse(notice.isShowing());
        notice.showDialog();
        // The same dialog can be shown again after cancel. The callbacks are recorded in the order
        // "cancel", then "submit".
        notice.findViewById(R.id.btnSure).performClick();
        assertEquals(Arrays.asList("cancel", "submit"), clicks);
    }
}
