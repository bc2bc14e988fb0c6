/*
 * Robolectric tests of the account screens. They build real activities, click views by id, and
 * check the next started intent, the latest toast or dialog, Hawk storage and the records held by
 * the base class's server object. Login goes through a helper instead of the login screen, and
 * asynchronous effects are awaited with settle or waitFor before asserting. The next helper chains
 * screens: it asserts which activity was launched and builds it from that exact intent, so extras
 * carry over.
 */
package cn.melreza.app.sx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.finalteam.galleryfinal.GalleryFinalActivity;
import cn.melreza.app.sx.fragment.MeFragment;
import cn.melreza.app.sx.ui.AccountInfoActivity;
import cn.melreza.app.sx.ui.ChangePhoneActivity;
import cn.melreza.app.sx.ui.ChangePhoneTypeActivity;
import cn.melreza.app.sx.ui.ChangePwdActivity;
import cn.melreza.app.sx.ui.ChangePwdSuccActivity;
import cn.melreza.app.sx.ui.ChooseCityActivity;
import cn.melreza.app.sx.ui.DeleteAccountActivity;
import cn.melreza.app.sx.ui.FeedbackActivity;
import cn.melreza.app.sx.ui.LoginActivity;
import cn.melreza.app.sx.ui.MainActivity;
import cn.melreza.app.sx.ui.MessageCenterNewActivity;
import cn.melreza.app.sx.ui.MyBanJianActivity;
import cn.melreza.app.sx.ui.MyBankCardActivity;
import cn.melreza.app.sx.ui.SettingActivity;
import cn.melreza.app.sx.ui.ShareActivity;
import cn.melreza.app.sx.ui.SplashActivity;

import com.dorleren.baseandroiddevlibrary.user.GetUserInfoReq;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserInfo;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

public class AccountTest extends AppTestBase {
    /**
     * An account that the server accepts. The masked phone, name and ID asserted below come from
     * its record.
     */
    private static final String PHONE = "13800000001", PWD = "abc12345";

    /** Logs in as the app's login screen does once the checks have passed; returns null or the failure. */
    private String login(String acct, String pwd) {
        return logInWithoutScreen(acct, pwd);
    }

    private static <T extends Activity> T start(Class<T> cls) {
        // setup runs create, start and resume, so views and fragments exist when the activity is
        // returned.
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Fails unless the last intent that from started targets cls.
        Intent intent = nextStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * performClick runs the view's listener synchronously, and settle follows each click so the
     * caller can assert right away.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View dialogView() {
        // The root view of the most recently shown dialog, used to find its buttons by id.
        return latestDialog().getWindow().getDecorView();
    }

    private static View meTab(MainActivity main) {
        // The Me tab is found by type among the attached fragments, and its view must already be
        // inflated.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Me tab");
    }

    private static int page(MainActivity main) {
        // The index of the main pager's current page. The tests expect 4 after login and 0 after
        // logout.
        return ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem();
    }

    @Test
    public void meTabRowsNeedLoginThenOpenTheirScreens() {
        MainActivity main = start(MainActivity.class);
        View me = meTab(main);
        // While logged out, a row opens the login screen instead of its own target.
        click(me, R.id.rl_info);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertNull(login(PHONE, PWD));
        settle();
        assertEquals(4, page(main));
        // The phone keeps its first three and last four digits, the name keeps its first
        // character, and the ID keeps its first four and last four characters.
        assertEquals("138****0001", text(me, R.id.tv_phone));
        assertEquals("张*", text(me, R.id.tv_name));
        assertEquals("6101**********1238", text(me, R.id.tv_id));
        // rows and screens are parallel arrays, so the i-th row must start the i-th activity. Four
        // order rows share one list screen.
        int[] rows = {R.id.rl_info, R.id.rl_grjbxx, R.id.rl_msg, R.id.rl_feedback, R.id.rl_bank, R.id.rl_share,
                R.id.rl_bj_all, R.id.rl_bj_dsh, R.id.rl_bj_ysh, R.id.rl_bj_cx, R.id.rl_changecity, R.id.rl_setting};
        Class<?>[] screens = {AccountInfoActivity.class, AccountInfoActivity.class, MessageCenterNewActivity.class,
                FeedbackActivity.class, MyBankCardActivity.class, ShareActivity.class, MyBanJianActivity.class,
                MyBanJianActivity.class, MyBanJianActivity.class, MyBanJianActivity.class, ChooseCityActivity.class,
                SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(me, rows[i]);
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }
        // This row only shows a notice dialog, and nextStarted must give null for it.
        click(me, R.id.rl_qqzh);
        assertTrue(texts(dialogView()).contains(main.getString(R.string.string_not_publish)));
        assertNull(nextStarted(main));
    }

    @Test
    public void elderModeRowFlipsFlagAndLabel() {
        // Logging in before main is built makes the tab start in its logged-in state.
        login(PHONE, PWD);
        MainActivity main = start(MainActivity.class);
        View me = meTab(main);
        assertEquals(main.getString(R.string.string_me_oldman), text(me, R.id.tv_change));
        click(me, R.id.rl_changeoldman);
        // The flag lives in Hawk storage. Each tap flips it and its label, and the first tap also
        // relaunches MainActivity.
        assertTrue(Hawk.get("HNYBIS_OLDMAN_MAIN", false));
        assertEquals(main.getString(R.string.string_me_standard), text(me, R.id.tv_change));
        assertEquals(MainActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(me, R.id.rl_changeoldman);
        assertFalse(Hawk.get("HNYBIS_OLDMAN_MAIN", true));
        assertEquals(main.getString(R.string.string_me_oldman), text(me, R.id.tv_change));

        // Logout from elder mode resets the label with the flag; a login aged 60 or over sets both.
        click(me, R.id.rl_changeoldman);
        // Elder mode was switched back on just before this, so the reset can be observed.
        UserController.setLogoutSuc();
        waitFor(() -> !UserController.isLogin());
        assertEquals(main.getString(R.string.string_me_oldman), text(me, R.id.tv_change));
        // No tap happens here: the flag and label change only through this second account's login.
        assertNull(login("13800000003", PWD));
        settle();
        assertTrue(Hawk.get("HNYBIS_OLDMAN_MAIN", false));
        assertEquals(main.getString(R.string.string_me_standard), text(me, R.id.tv_change));
    }

    /** Opens the profile after splash (which sets up the picker) and login. */
    private AccountInfoActivity profile() {
        // The splash dialog is confirmed without settle. Granting camera and storage up front
        // keeps the photo flow from stopping at a permission prompt.
        start(SplashActivity.class);
        dialogView().findViewById(R.id.tv_confirm).performClick();
        assertNull(login(PHONE, PWD));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return start(AccountInfoActivity.class);
    }

    /** Chooses camera or gallery in the profile's photo popup and answers the system screen GalleryFinal opens. */
    private void choosePhoto(AccountInfoActivity info, boolean camera, boolean ok) throws Exception {
        click(info.getWindow().getDecorView(), R.id.rl_head);
        click(dialogView(), camera ? R.id.tv_camera : R.id.tv_gallery);
        // The picker screen's intent is read from the application's shadow, because the profile
        // does not start it itself.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GalleryFinalActivity.class.getName(), intent.getComponent().getClassName());
        GalleryFinalActivity gallery = Robolectric.buildActivity(GalleryFinalActivity.class, intent).setup().get();
        Intent system = nextStarted(gallery);
        // The picker must launch the system camera or gallery, depending on the choice.
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, system.getAction());
        // The camera writes to the path the picker passed as camera_path. The gallery case creates
        // its own file and returns it as the result Uri.
        File photo = camera ? new File(intent.getStringExtra("camera_path")) : new File(info.getCacheDir(), "pick.jpg");
        // A real 300x200 JPEG with one red pixel gives the upload path something decodable.
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xFF0000);
        ImageIO.write(image, "jpg", photo);
        // Only a gallery result carries data, because the camera file already sits at the known
        // path.
        shadowOf(gallery).receiveResult(system, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                camera ? null : new Intent().setData(Uri.fromFile(photo)));
        settle();
    }

    @Test
    public void profileShowsMaskedDataAndNewAvatarIsUploaded() throws Exception {
        AccountInfoActivity info = profile();
        View root = info.getWindow().getDecorView();
        assertEquals("张*", text(root, R.id.tv_nickname));
        assertEquals("138****0001", text(root, R.id.tv_phone));
        assertEquals(info.getString(R.string.string_info_wrz), text(root, R.id.tv_cer));
        choosePhoto(info, false, true);
        // The upload is asynchronous, so the test waits until the server record holds a URL.
        waitFor(() -> !server.person(PHONE).getString("userIcon").isEmpty());
        String icon = server.person(PHONE).getString("userIcon");
        assertTrue(icon, icon.contains("/file/") && icon.endsWith(".jpg"));
        // The file id is the name between the last slash and the .jpg suffix: .../file/abc.jpg
        // gives abc.
        BufferedImage sent = ImageIO.read(new ByteArrayInputStream(server.file(icon.substring(icon.lastIndexOf('/') + 1, icon.length() - 4))));
        // The 300x200 source must arrive as 200x200, so the test expects a square crop before
        // upload.
        assertEquals(200, sent.getWidth());
        assertEquals(200, sent.getHeight());
        // The locally cached user must also pick up the new icon URL.
        waitFor(() -> icon.equals(userIcon()));
    }

    private static String userIcon() {
        // Wraps any failure from getUserInfo in AssertionError so that lambdas passed to waitFor
        // can call it.
        try {
            return UserController.getUserInfo().getUserIcon();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void cancelledPhotoChoiceUploadsNothingAndCameraPhotoIsUploaded() throws Exception {
        AccountInfoActivity info = profile();
        // A cancelled camera shot and a cancelled gallery pick must both leave the icon empty on
        // the server and on the client.
        choosePhoto(info, true, false);
        choosePhoto(info, false, false);
        settle();
        assertEquals("", server.person(PHONE).getString("userIcon"));
        assertEquals("", userIcon());
        choosePhoto(info, true, true);
        waitFor(() -> !userIcon().isEmpty());
        assertEquals(server.person(PHONE).getString("userIcon"), userIcon());
    }

    @Test
    public void changePhoneChecksIdThenSmsToNewPhone() {
        assertNull(login(PHONE, PWD));
        AccountInfoActivity info = start(AccountInfoActivity.class);
        click(info.getWindow().getDecorView(), R.id.rl_phone);
        ChangePhoneTypeActivity type = next(info, ChangePhoneTypeActivity.class);
        assertTrue(text(type.getWindow().getDecorView(), R.id.tv_phone).contains("138****0001"));
        // An ID number that does not belong to this account is rejected before the next screen
        // opens.
        type(type, R.id.et_certno, "610402199206082021");
        click(type.getWindow().getDecorView(), R.id.btn_next);
        assertEquals("身份证号与当前账号不一致", latestToast());
        type(type, R.id.et_certno, "610102199003151238");
        click(type.getWindow().getDecorView(), R.id.btn_next);
        ChangePhoneActivity change = next(type, ChangePhoneActivity.class);
        View root = change.getWindow().getDecorView();
        click(root, R.id.tv_getcap);
        // Order of checks on the code button: a missing phone, a phone bound to another account,
        // then a successful send.
        assertEquals("请输入新手机号", latestToast());
        type(change, R.id.et_phone, "13800000002");
        click(root, R.id.tv_getcap);
        assertEquals("该手机号已被其他账号绑定", latestToast());
        type(change, R.id.et_phone, "13900000009");
        click(root, R.id.tv_getcap);
        assertEquals("验证码发送成功", latestToast());
        click(root, R.id.btn_sure);
        assertEquals("请输入验证码", latestToast());
        String code = server.smsCode("13900000009");
        // Picks a code that is guaranteed to differ from the real one.
        type(change, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(root, R.id.btn_sure);
        assertEquals("验证码错误", latestToast());
        type(change, R.id.et_code, code);
        click(root, R.id.btn_sure);
        waitFor(change::isFinishing);
        assertEquals("手机号更换成功", latestToast());
        // The record, looked up by ID number, now holds the new phone, and only the new phone logs
        // in.
        assertEquals("13900000009", server.person("610102199003151238").getString("phone"));
        assertEquals("139****0009", text(start(AccountInfoActivity.class).getWindow().getDecorView(), R.id.tv_phone));
        assertEquals("该账号未注册", login(PHONE, PWD));
        assertNull(login("13900000009", PWD));
    }

    @Test
    public void changePasswordOnlyNewOneLogsIn() {
        assertNull(login(PHONE, PWD));
        AccountInfoActivity info = start(AccountInfoActivity.class);
        click(info.getWindow().getDecorView(), R.id.rl_pwd);
        ChangePwdActivity change = next(info, ChangePwdActivity.class);
        View root = change.getWindow().getDecorView();
        // Validation order: missing old password, missing confirmation, mismatch, then the
        // server's wrong-old-password reply, which keeps the screen open.
        click(root, R.id.btn_sure);
        assertEquals("请输入原密码", latestToast());
        type(change, R.id.et_old_pwd, "wrong123");
        type(change, R.id.et_new_pwd, "new12345");
        click(root, R.id.btn_sure);
        assertEquals("请再次输入新密码", latestToast());
        type(change, R.id.et_sure_pwd, "new12346");
        click(root, R.id.btn_sure);
        assertEquals("两次输入的密码不一致", latestToast());
        type(change, R.id.et_sure_pwd, "new12345");
        click(root, R.id.btn_sure);
        assertEquals("原密码错误", latestToast());
        assertFalse(change.isFinishing());
        type(change, R.id.et_old_pwd, PWD);
        click(root, R.id.btn_sure);
        // Success opens the success screen and finishes this one. Afterwards only the new password
        // logs in.
        next(change, ChangePwdSuccActivity.class);
        assertTrue(change.isFinishing());
        assertEquals("账号或密码错误", login(PHONE, PWD));
        assertNull(login(PHONE, "new12345"));
    }

    @Test
    public void logoutAfterConfirmReturnsMainToFirstTab() {
        MainActivity main = start(MainActivity.class);
        assertNull(login(PHONE, PWD));
        settle();
        assertEquals(4, page(main));
        // The token is kept so it can be replayed after logout.
        String token = Hawk.get("HNYBACCESSTOKEN");
        SettingActivity setting = start(SettingActivity.class);
        click(setting.getWindow().getDecorView(), R.id.btn_exit);
        assertTrue(texts(dialogView()).contains("确认退出登录？"));
        // Cancelling keeps both the session and the screen.
        click(dialogView(), R.id.tv_cancel);
        assertTrue(UserController.isLogin());
        assertFalse(setting.isFinishing());
        click(setting.getWindow().getDecorView(), R.id.btn_exit);
        click(dialogView(), R.id.tv_confirm);
        waitFor(setting::isFinishing);
        assertFalse(UserController.isLogin());
        // Logout drops the token but keeps the last account name, clears elder mode and sends main
        // back to its first page.
        assertFalse(Hawk.contains("HNYBACCESSTOKEN"));
        assertEquals(PHONE, Hawk.get("HNYBUSER_ACCT"));
        assertFalse(Hawk.get("HNYBIS_OLDMAN_MAIN", true));
        assertEquals(0, page(main));
        assertEquals("", text(meTab(main), R.id.tv_phone));
        // Putting the old token back locally shows that the server invalidated it: the profile
        // request fails with the expired-login message.
        Hawk.put("HNYBACCESSTOKEN", token);
        // err starts null. Success sets it to empty and failure sets it to the message, so waitFor
        // ends on either reply.
        String[] err = {null};
        new GetUserInfoReq() {
            @Override
            public void onGetUserInfoSuc(UserInfo info) {
                err[0] = "";
            }

            @Override
            public void onGetUserInfoFail(String msg) {
                err[0] = msg;
            }
        }.getUserInfo();
        waitFor(() -> err[0] != null);
        assertEquals("登录已过期，请重新登录", err[0]);
    }

    @Test
    public void deleteAccountNeedsPasswordThenAccountIsGone() {
        assertNull(login(PHONE, PWD));
        MainActivity main = start(MainActivity.class);
        // The row opens a warning dialog whose button leads to the delete screen.
        click(meTab(main), R.id.rl_account_delete);
        click(dialogView(), R.id.btn_account_delete);
        DeleteAccountActivity delete = next(main, DeleteAccountActivity.class);
        View root = delete.getWindow().getDecorView();
        // Empty and wrong passwords are refused and the session stays. The right one removes the
        // server record and logs out.
        click(root, R.id.btn_delete);
        assertEquals("请输入登录密码", latestToast());
        type(delete, R.id.et_pwd, "wrong123");
        click(root, R.id.btn_delete);
        assertEquals("密码错误", latestToast());
        assertTrue(UserController.isLogin());
        type(delete, R.id.et_pwd, PWD);
        click(root, R.id.btn_delete);
        waitFor(delete::isFinishing);
        assertEquals("账号注销成功", latestToast());
        assertFalse(UserController.isLogin());
        assertNull(server.person(PHONE));
        assertEquals("该账号未注册", login(PHONE, PWD));
    }
}
