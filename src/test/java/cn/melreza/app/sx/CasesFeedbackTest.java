/*
 * Robolectric tests for the cases list, feedback, bank-card and share screens, each on a fresh
 * server from AppTestBase. A test logs in through logInWithoutScreen, starts screens with
 * Robolectric.buildActivity, often reaching them from the Me tab through fromMe, and feeds each
 * intent a screen starts into the next screen it builds. Server data is changed with changePerson
 * and loginElsewhere to cause list changes and request failures. Asynchronous results are awaited
 * with waitFor, then checked on toasts, dialogs, view texts, Hawk values and what the server
 * recorded.
 */
package cn.melreza.app.sx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.finalteam.galleryfinal.GalleryFinalActivity;
import cn.melreza.app.sx.fragment.MeFragment;
import cn.melreza.app.sx.ui.AddCardActivity;
import cn.melreza.app.sx.ui.FeedbackActivity;
import cn.melreza.app.sx.ui.MainActivity;
import cn.melreza.app.sx.ui.MyBanJianActivity;
import cn.melreza.app.sx.ui.MyBankCardActivity;
import cn.melreza.app.sx.ui.ShareActivity;
import cn.melreza.app.sx.ui.ShowSucActivity;
import cn.melreza.app.sx.ui.SplashActivity;
import cn.melreza.app.sx.ui.VerifyPhoneActivity;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public class CasesFeedbackTest extends AppTestBase {

    /**
     * The returned failure message is ignored, so a failed login shows up only as later failing
     * assertions.
     */
    private static void login(String phone) {
        logInWithoutScreen(phone, "abc12345");
    }

    /** The Me tab of a started MainActivity, its row clicked; returns the screen it starts. */
    private static Intent fromMe(MainActivity main, int row) {
        // Switches to tab 4 so a MeFragment is among the attached fragments, then clicks the row
        // in each one found; if the click starts nothing, nextStarted returns null.
        main.changeMainTab(4);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                f.getView().findViewById(row).performClick();
            }
        }
        return nextStarted(main);
    }

    private static RecyclerView tab(Activity a, int i) {
        // Reads the list inside page i of the cases pager; its view is used directly, so the page
        // must already have been created.
        Fragment f = ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.vp_banjian)).getAdapter()).getItem(i);
        return f.getView().findViewById(R.id.rv_sysmsg);
    }

    /**
     * Counts adapter data, not adapter items, so a footer or load-more row is not counted.
     */
    private static int size(RecyclerView rv) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** J31: each tab lists its kind of case; a business type picked in the pop filters every tab. */
    @Test
    public void casesTabsListAndFilterByType() {
        login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pending-review row carries BJ_TYPE_DSH as bjType, and the screen opens on page 1.
        Intent intent = fromMe(main, R.id.rl_bj_dsh);
        assertEquals(MyBanJianActivity.BJ_TYPE_DSH, intent.getIntExtra("bjType", -1));
        MyBanJianActivity a = Robolectric.buildActivity(MyBanJianActivity.class, intent).setup().get();
        ViewPager vp = a.findViewById(R.id.vp_banjian);
        assertEquals(1, vp.getCurrentItem());
        // With this account's data, tab 0 lists 5 cases, tab 1 lists 1 and tab 2 lists 3.
        waitFor(() -> size(tab(a, 0)) == 5 && size(tab(a, 1)) == 1 && size(tab(a, 2)) == 3);
        // Row texts come out in layout order: type, state, name, masked ID number, then creation
        // time.
        assertTrue(texts(tab(a, 1)).startsWith("异地就医备案\n待审核\n张伟\n6101**********1238\n2025-03-01 10:00:00"));
        // A row rebound to a case in an unmapped state and without an ID number keeps neither from its last case.
        server.changePerson("13800000001", p -> p.fluentPut("certNo", "").getJSONArray("cases").getJSONObject(0).put("chkStas", "1"));
        // Posting "changebjlx" makes the screen reload; afterwards tab 0's first row shows empty
        // state and ID lines, and tab 1 loses its only case because it no longer has that state.
        EventBus.getDefault().post("changebjlx");
        waitFor(() -> texts(tab(a, 0)).startsWith("异地就医备案\n\n张伟\n\n2025-03-01 10:00:00") && size(tab(a, 1)) == 0);
        // Restoring the ID number and state must bring both back, proving the empty lines came
        // from the data and not from a stuck row.
        server.changePerson("13800000001", p -> p.fluentPut("certNo", "610102199003151238").getJSONArray("cases").getJSONObject(0).put("chkStas", "0"));
        EventBus.getDefault().post("changebjlx");
        waitFor(() -> texts(tab(a, 0)).startsWith("异地就医备案\n待审核") && size(tab(a, 1)) == 1);
        // Page 3 is only awaited after being selected, where it lists a single returned case.
        vp.setCurrentItem(3, false);
        waitFor(() -> size(tab(a, 3)) == 1);
        assertTrue(texts(tab(a, 3)).startsWith("参保登记\n业务回退"));
        vp.setCurrentItem(0, false);
        waitFor(() -> size(tab(a, 0)) == 5);

        a.findViewById(R.id.rl_ywlx).performClick();
        // Opening the type pop shows a dialog; wheel position 1 is the second entry, and
        // confirming writes it to the label and to Hawk under HNYBYWLX.
        Dialog pop = latestDialog();
        ((com.wx.wheelview.widget.WheelView) pop.findViewById(R.id.wheelview)).setSelection(1);
        pop.findViewById(R.id.tv_suredd).performClick();
        assertEquals("城乡居民参保登记", text(a, R.id.tv_type));
        // DEFAULT_YWLXBEAN is only the fallback when nothing is stored, so reading "009" proves
        // the pick was saved.
        assertEquals("009", Hawk.get("HNYBYWLX", cn.melreza.app.sx.pop.ChooseYwlxPop.DEFAULT_YWLXBEAN).getYwlxCode());
        // Every tab reloads with the filter: tab 0 drops from 5 to 2 while tab 1 keeps its 1 case.
        waitFor(() -> size(tab(a, 0)) == 2 && size(tab(a, 1)) == 1);
        vp.setCurrentItem(2, false);
        waitFor(() -> size(tab(a, 2)) == 1 && texts(tab(a, 2)).contains("审核不通过"));
        vp.setCurrentItem(3, false);
        // A filter that leaves a tab with no cases shows the "暂无数据" empty text and holds zero data
        // items.
        waitFor(() -> texts(tab(a, 3)).contains("暂无数据"));
        assertEquals(0, size(tab(a, 3)));
    }

    /** J31: a failed next page is asked for again on retry; a recreated screen keeps each tab's kind. */
    @Test
    public void casesRetryFailedPageAndKeepKindsOnRecreate() {
        // Ten extra cases dated the 10th to the 19th are added before login, so tab 0's first page
        // fills to 10 and one more case waits on the next page.
        server.changePerson("13800000003", p -> {
            for (int i = 10; i < 20; i++) {
                p.getJSONArray("cases").add(new JSONObject().fluentPut("bizType", "012").fluentPut("chkStas", "5")
                        .fluentPut("bizDscr", "家庭共济备案").fluentPut("crteTime", "2025-02-" + i + " 09:00:00"));
            }
        });
        login("13800000003");
        ActivityController<MyBanJianActivity> c = Robolectric.buildActivity(MyBanJianActivity.class).setup();
        RecyclerView all = tab(c.get(), 0);
        waitFor(() -> size(all) == 10);
        // Invalidating the session makes the load-more request triggered by scrolling to the end
        // fail, which shows the retry footer text.
        server.loginElsewhere("13800000003");
        all.scrollToPosition(all.getAdapter().getItemCount() - 1);
        waitFor(() -> texts(all).contains("加载失败，请点我重试"));
        // After logging in again, clicking the last child, the retry footer, asks for the same
        // page again, bringing tab 0 from 10 to 11.
        login("13800000003");
        all.getChildAt(all.getChildCount() - 1).performClick();
        waitFor(() -> size(all) == 11);

        // After recreate the pages are found by the tag FragmentPagerAdapter gives them,
        // "android:switcher:" plus pager id plus position, so the restored fragments are checked;
        // tab 0 shows its first page of 10 again and tab 1 its 1 case.
        c.recreate();
        for (int i = 0; i < 2; i++) {
            // Copied into an effectively final local so the lambda below can index the expected
            // counts.
            int kind = i;
            RecyclerView rv = c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_banjian + ":" + i)
                    .getView().findViewById(R.id.rv_sysmsg);
            waitFor(() -> size(rv) == new int[]{10, 1}[kind]);
        }
    }

    /** J31 branches: no cases shows the empty view; a server failure shows its message; a reopen resets the type. */
    @Test
    public void casesEmptyAndFailure() {
        login("13800000002");
        // A stored filter is put in place first; opening the screen must reset it to the default,
        // whose code is empty.
        Hawk.put("HNYBYWLX", new cn.melreza.app.sx.model.YwLxBean("城乡居民参保登记", "009"));
        MyBanJianActivity a = Robolectric.buildActivity(MyBanJianActivity.class).setup().get();
        assertEquals("", Hawk.get("HNYBYWLX", cn.melreza.app.sx.pop.ChooseYwlxPop.DEFAULT_YWLXBEAN).getYwlxCode());
        waitFor(() -> texts(tab(a, 0)).contains("暂无数据"));
        // With the session invalidated, confirming the pop without changing the wheel still
        // reloads; the failed request shows the server's message as a toast while the empty view
        // stays.
        server.loginElsewhere("13800000002");
        a.findViewById(R.id.rl_ywlx).performClick();
        latestDialog().findViewById(R.id.tv_suredd).performClick();
        waitFor(() -> "您的账号已在其他设备登录，请重新登录".equals(latestToast()));
        assertTrue(texts(tab(a, 0)).contains("暂无数据"));
    }

    /** J32 and the mend: a camera photo (after the all-files-access screen) is compressed, and that file is uploaded and sent with the text. */
    @Test
    public void feedbackSendsTextWithCompressedPhoto() throws Exception {
        login("13800000001");
        // With PROTOCOL_STATUS true the splash goes on by itself; 3 seconds of looper time are
        // idled before reading the activity it started.
        Hawk.put("PROTOCOL_STATUS", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup().get();
        FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class, fromMe(main, R.id.rl_feedback)).setup().get();
        ((EditText) fb.findViewById(R.id.et_feedback)).setText("页面加载慢");
        // The counter shows characters typed out of 200; the text entered has 5 characters.
        assertEquals("5/200", text(fb, R.id.tv_num));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        AppOpsManager ops = fb.getSystemService(AppOpsManager.class);
        // Setting all-files access to errored makes the first camera pick open the
        // all-files-access settings screen instead of the camera.
        ops.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, fb.getApplicationInfo().uid, fb.getPackageName(), AppOpsManager.MODE_ERRORED);
        fb.findViewById(R.id.iv_addphoto).performClick();
        latestDialog().findViewById(R.id.tv_camera).performClick();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, nextStarted(fb).getAction());
        // Once access is allowed, the same taps start the camera intent, which is handed to
        // GalleryFinalActivity.
        ops.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, fb.getApplicationInfo().uid, fb.getPackageName(), AppOpsManager.MODE_ALLOWED);
        fb.findViewById(R.id.iv_addphoto).performClick();
        latestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = nextStarted(fb);
        GalleryFinalActivity g = Robolectric.buildActivity(GalleryFinalActivity.class, camera).setup().get();
        // A 900 by 900 image of seeded random noise gives a large, repeatable JPEG, written where
        // the camera intent's camera_path points.
        BufferedImage img = new BufferedImage(900, 900, BufferedImage.TYPE_INT_RGB);
        Random r = new Random(1);
        for (int x = 0; x < 900; x++) {
            for (int y = 0; y < 900; y++) {
                img.setRGB(x, y, r.nextInt());
            }
        }
        File shot = new File(camera.getStringExtra("camera_path"));
        ImageIO.write(img, "jpg", shot);
        // Delivers RESULT_OK to the activity GalleryFinalActivity started for a result, as a real
        // camera would on return.
        shadowOf(g).receiveResult(shadowOf(g).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        File dir = new File(Environment.getExternalStorageDirectory(), "qhyb/image");
        // Exactly one compressed copy must appear under qhyb/image; settle then lets the rest of
        // the work finish before the file is read.
        waitFor(() -> dir.listFiles() != null && dir.listFiles().length == 1);
        settle();
        File small = dir.listFiles()[0];
        assertTrue(small.length() < shot.length());
        fb.findViewById(R.id.btn_submit).performClick();
        // The server records the submission: text in csltCont, the logged-in account's ID number
        // in inqerIdcard, and in fileIds the ID of the uploaded file.
        waitFor(() -> server.feedback().size() == 1);
        JSONObject sent = server.feedback().getJSONObject(0);
        assertEquals("页面加载慢", sent.getString("csltCont"));
        assertEquals("610102199003151238", sent.getString("inqerIdcard"));
        // The uploaded bytes equal the compressed file, not the original shot.
        assertArrayEquals(Files.readAllBytes(small.toPath()), server.file(sent.getString("fileIds")));
        // The screen finishes first, and the success toast is checked after that.
        waitFor(fb::isFinishing);
        assertEquals("提交成功，感谢您的反馈", latestToast());
    }

    /** J32 branches: empty text is refused; without a photo the text goes out with no upload. */
    @Test
    public void feedbackWithoutTextOrPhoto() {
        login("13800000001");
        FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) fb.findViewById(R.id.et_feedback)).setText("  ");
        // Text of only spaces counts as empty and is refused with a toast, and nothing is sent.
        fb.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", latestToast());
        ((EditText) fb.findViewById(R.id.et_feedback)).setText("建议增加夜间模式");
        fb.findViewById(R.id.btn_submit).performClick();
        waitFor(fb::isFinishing);
        assertEquals("提交成功，感谢您的反馈", latestToast());
        assertEquals(1, server.feedback().size());
        // Without a photo nothing is uploaded and fileIds is sent as an empty string.
        assertEquals("", server.feedback().getJSONObject(0).getString("fileIds"));
    }

    /** J33: four cards and the add flow, each form refusing empty or malformed input, to the success screen. */
    @Test
    public void bankCardAddFlow() {
        login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyBankCardActivity list = Robolectric.buildActivity(MyBankCardActivity.class, fromMe(main, R.id.rl_bank)).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_bank);
        waitFor(() -> texts(rv).startsWith("银行卡\n银行卡\n"));
        // Five adapter items: the four cards plus the add-card footer.
        assertEquals(5, rv.getAdapter().getItemCount());
        // The footer is scrolled into view so its view holder is bound before it is read.
        rv.scrollToPosition(4);
        waitFor(() -> rv.findViewHolderForAdapterPosition(4) != null);
        View foot = ((android.view.ViewGroup) rv.findViewHolderForAdapterPosition(4).itemView).getChildAt(0);
        assertEquals("+ 添加银行卡", ((TextView) foot).getText().toString());
        foot.performClick();
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, nextStarted(list)).setup().get();
        add.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入银行卡号", latestToast());
        ((EditText) add.findViewById(R.id.et_card)).setText("62220212");
        // An 8-digit number is refused as malformed; the 19-digit number below passes.
        add.findViewById(R.id.btn_next).performClick();
        assertEquals("银行卡号格式不正确", latestToast());
        ((EditText) add.findViewById(R.id.et_card)).setText("6222021234567890123");
        add.findViewById(R.id.btn_next).performClick();
        VerifyPhoneActivity v = Robolectric.buildActivity(VerifyPhoneActivity.class, nextStarted(add)).setup().get();
        // The add screen finishes as soon as it starts phone verification.
        assertTrue(add.isFinishing());
        v.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入手机号", latestToast());
        ((EditText) v.findViewById(R.id.et_phone)).setText("1380000");
        // A 7-digit phone number is refused; an 11-digit one passes to the code check.
        v.findViewById(R.id.btn_next).performClick();
        assertEquals("手机号格式不正确", latestToast());
        ((EditText) v.findViewById(R.id.et_phone)).setText("13800000001");
        v.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入验证码", latestToast());
        // A missing code keeps the user on this screen, so no activity is started.
        assertNull(nextStarted(v));
        ((EditText) v.findViewById(R.id.et_code)).setText("123456");
        v.findViewById(R.id.btn_next).performClick();
        ShowSucActivity suc = Robolectric.buildActivity(ShowSucActivity.class, nextStarted(v)).setup().get();
        assertEquals("添加成功", text(suc, R.id.tv_centertitle));
    }

    /** J34: the shown QR code decodes to the download link. */
    @Test
    public void shareShowsDownloadQrCode() throws Exception {
        login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, fromMe(main, R.id.rl_share)).setup().get();
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        // The bitmap's ARGB pixels feed an RGBLuminanceSource, a HybridBinarizer turns them into
        // black and white, and QRCodeReader decodes the text.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("https://ybj.hainan.gov.cn/ggfw/wechatBase/#/common/hnappDownload", text);
    }
}
