/*
 * Drives the registration, login and face-check screens under Robolectric against the test server
 * held by the base class, clicking views and reading toasts, dialogs and started intents. Helpers
 * type into fields, pick a certificate type from the wheel dialog, click and return the next
 * toast, and log in while answering the phone check the login screen may start for a result.
 * fillForm fills every registration field but leaves submitting to each test, so one test can
 * register and then log in while another walks through each rejection in turn.
 */
package cn.melreza.app.sx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melreza.app.sx.ui.AccountInfoActivity;
import cn.melreza.app.sx.ui.LoginActivity;
import cn.melreza.app.sx.ui.MotionFaceActivity;
import cn.melreza.app.sx.ui.RegistActivity;
import cn.melreza.app.sx.views.PwdEdittext;

import com.contrarywind.view.WheelView;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class RegisterTest extends AppTestBase {

    /**
     * PHONE is the number the tests register; ID is the certificate number sent with it, and its
     * last character is the letter X.
     */
    private static final String PHONE = "13900000009", ID = "61010419880101456X";

    /**
     * Grants camera and phone-state permissions on the shadow application; every test here that
     * reaches a face check calls this first.
     */
    static void grantFace() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    static void type(Activity a, int id, String text) {
        // A PwdEdittext holds its EditText inside, so text goes to getmEtPwd(); any other view
        // must itself be an EditText or the cast throws.
        View v = a.findViewById(id);
        (v instanceof PwdEdittext ? ((PwdEdittext) v).getmEtPwd() : (EditText) v).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks the certificate type at index from the wheel dialog. */
    static void pickType(Activity a, int index) {
        a.findViewById(R.id.tv_idcard_type).performClick();
        // The wheel opens in a dialog, so the latest dialog is the one just shown; the index is
        // set on its WheelView before confirming.
        Dialog d = latestDialog();
        ((WheelView) d.findViewById(R.id.wheel_view)).setValue(index);
        d.findViewById(R.id.tv_confirm).performClick();
    }

    /** Clicks view and returns the next toast. */
    static String click(Activity a, int id) {
        // Clearing toasts first keeps an older toast from ending the wait and being returned as
        // this click's answer.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitFor(() -> latestToast() != null);
        return latestToast();
    }

    /** Logs in on the login screen (the SMS device check answered OK); returns the last toast. */
    static String logIn(LoginActivity a, String acct, String pwd) {
        type(a, R.id.et_account, acct);
        type(a, R.id.pwd_input, pwd);
        a.findViewById(R.id.ll_check).performClick();
        ShadowToast.reset();
        a.findViewById(R.id.btn_login).performClick();
        ShadowActivity s = shadowOf(a);
        // An activity started earlier (the one that opened this screen) is still listed, so only
        // the phone check counts.
        waitFor(() -> latestToast() != null || (s.peekNextStartedActivityForResult() != null
                && s.peekNextStartedActivityForResult().requestCode == LoginActivity.CHECK_PHONE_CODE));
        // No toast means the login started the phone check instead; that request is answered with
        // RESULT_OK and its own intent, after which the login goes on and a toast is awaited.
        if (latestToast() == null) {
            s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            waitFor(() -> latestToast() != null);
        }
        return latestToast();
    }

    static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private RegistActivity fillForm(Intent intent, String pwd2, String id) {
        // A null intent builds the screen without extras; the second password and certificate
        // number come from the caller so mismatches can be set up, and the form is returned
        // unsubmitted.
        RegistActivity a = Robolectric.buildActivity(RegistActivity.class, intent).setup().get();
        type(a, R.id.et_account, PHONE);
        assertEquals("验证码发送成功", click(a, R.id.tv_getcap));
        // The code typed is the one the server reports for PHONE, after the send click above was
        // answered with success.
        type(a, R.id.et_cap, server.smsCode(PHONE));
        type(a, R.id.pwd_input, "new12345");
        type(a, R.id.surepwd_input, pwd2);
        type(a, R.id.et_realname, "赵六");
        // Index 0 is the first certificate type on the wheel; the test below expects its label on
        // tv_idcard_type and certType "01" on the server.
        pickType(a, 0);
        type(a, R.id.et_idcard, id);
        a.findViewById(R.id.ck_agree).performClick();
        return a;
    }

    @Test
    public void registerAfterFaceCheckThenLogIn() throws Exception {
        grantFace();
        LoginActivity l = login();
        l.findViewById(R.id.tv_regist).performClick();
        RegistActivity a = fillForm(nextStarted(l), "new12345", ID);
        // Sending the code disables the get-code button; once the main looper has run 61 seconds
        // it is enabled again.
        assertFalse(a.findViewById(R.id.tv_getcap).isEnabled());
        assertEquals("居民身份证（户口簿）", text(a, R.id.tv_idcard_type));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(a.findViewById(R.id.tv_getcap).isEnabled());
        // A successful registration stores the phone under HNYBUSER_ACCT and leaves the new person
        // with crtfState "1".
        assertEquals("注册成功", click(a, R.id.btn_regist));
        assertEquals(PHONE, Hawk.get("HNYBUSER_ACCT"));
        assertEquals("1", server.person(ID).getString("crtfState"));
        assertEquals("01", server.person(ID).getString("certType"));
        // Registration opens the login screen and finishes itself; rebuilding the login screen
        // from that intent shows the phone already in the account field.
        Intent next = nextStarted(a);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        LoginActivity l2 = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(PHONE, text(l2, R.id.et_account));
        assertEquals("登录成功", logIn(l2, PHONE, "new12345"));
        assertEquals("赵六", UserController.getUserInfo().getName());
    }

    @Test
    public void registerRejectsBadInput() {
        grantFace();
        RegistActivity a = fillForm(null, "new12346", ID);
        // Rejections are checked in order: mismatched passwords, a certificate number whose last
        // character differs from ID, a wrong code, then a refused face check; each is fixed before
        // the next.
        assertEquals("两次输入的密码不一致", click(a, R.id.btn_regist));
        type(a, R.id.surepwd_input, "new12345");
        type(a, R.id.et_idcard, "610104198801014561");
        assertEquals("请输入正确的身份证号", click(a, R.id.btn_regist));
        type(a, R.id.et_idcard, ID);
        String code = server.smsCode(PHONE);
        // Builds a wrong code by keeping the first five characters and flipping the sixth between
        // '0' and '1': 123450 becomes 123451 and 123457 becomes 123450, so it never matches.
        type(a, R.id.et_cap, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        assertEquals("验证码错误", click(a, R.id.btn_regist));
        type(a, R.id.et_cap, code);
        server.refuseFace(ID);
        assertEquals("人脸认证未通过", click(a, R.id.btn_regist));
        // After all these rejections no person exists for the phone and no account is stored
        // locally.
        assertNull(server.person(PHONE));
        assertNull(Hawk.get("HNYBUSER_ACCT"));
    }

    @Test
    public void faceCertificationFromProfile() {
        grantFace();
        assertEquals("登录成功", logIn(login(), "13800000001", "abc12345"));
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        assertEquals("未认证", text(info, R.id.tv_cer));
        info.findViewById(R.id.rl_realman).performClick();
        // The profile row starts the face screen for result with request code 100, and that
        // request's intent builds the face activity.
        ShadowActivity.IntentForResult req = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(100, req.requestCode);
        MotionFaceActivity face = Robolectric.buildActivity(MotionFaceActivity.class, req.intent).setup().get();
        face.findViewById(R.id.btn_motionface).performClick();
        waitFor(face::isFinishing);
        // A passed face check finishes with result code 1000, which is fed back to the profile
        // screen so its label changes.
        assertEquals(1000, shadowOf(face).getResultCode());
        shadowOf(info).receiveResult(req.intent, 1000, null);
        waitFor(() -> "已认证".equals(text(info, R.id.tv_cer)));
        assertEquals("1", server.person("13800000001").getString("crtfState"));
    }

    @Test
    public void refusedProfileFaceCheckShowsMessage() {
        grantFace();
        assertEquals("登录成功", logIn(login(), "13800000001", "abc12345"));
        // Refusing the face for the logged-in account's certificate number makes the face screen
        // toast the refusal, finish with RESULT_CANCELED and leave crtfState "2" on the server.
        server.refuseFace("610102199003151238");
        MotionFaceActivity face = Robolectric.buildActivity(MotionFaceActivity.class).setup().get();
        assertEquals("人脸认证未通过", click(face, R.id.btn_motionface));
        assertTrue(face.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(face).getResultCode());
        assertEquals("2", server.person("13800000001").getString("crtfState"));
    }
}
