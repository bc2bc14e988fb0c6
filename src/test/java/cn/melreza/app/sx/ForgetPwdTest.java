/*
 * Runs password recovery against the test server: SMS code, identity check, face check through
 * MotionFacePwdActivity, and the new password, ending with a login that only the new password
 * passes. Negative tests cover a wrong code, a wrong name, a wrong ID number, a refused face and
 * mismatched passwords. The form helpers come from RegisterTest's static imports. Their click
 * returns the text compared with the expected toast.
 */
package cn.melreza.app.sx;

import static cn.melreza.app.sx.RegisterTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.melreza.app.sx.ui.ChangePwdSuccActivity;
import cn.melreza.app.sx.ui.ForgetPwdActivity;
import cn.melreza.app.sx.ui.ForgetPwdByFaceActivity;
import cn.melreza.app.sx.ui.ForgetPwdSetActivity;
import cn.melreza.app.sx.ui.ForgetPwdTypeActivity;
import cn.melreza.app.sx.ui.LoginActivity;
import cn.melreza.app.sx.ui.MotionFacePwdActivity;
import cn.melreza.app.sx.ui.ResetPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class ForgetPwdTest extends AppTestBase {

    /**
     * The phone and certificate number the test server holds for the person 张伟.
     */
    static final String PHONE = "13800000001", CERT = "610102199003151238";

    /**
     * Builds the activity through the full setup lifecycle. A null intent starts it without
     * extras.
     */
    static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * The phone, certNo and name extras the recovery screens hand on to each other.
     */
    private static Intent person() {
        return new Intent().putExtra("phone", PHONE).putExtra("certNo", CERT).putExtra("name", "张伟");
    }

    /**
     * Fills the name, picks type 0, then the ID number. Type 0 leads to certType "01" in the
     * face-check intent.
     */
    private static void identity(ForgetPwdByFaceActivity a, String name, String cert) {
        type(a, R.id.et_name, name);
        pickType(a, 0);
        type(a, R.id.et_idCard, cert);
    }

    @Test
    public void recoverPasswordThenLogInWithNewOne() {
        grantFace();
        LoginActivity l = login();
        l.findViewById(R.id.tv_forgetpwd).performClick();
        ForgetPwdActivity f = start(ForgetPwdActivity.class, nextStarted(l));
        type(f, R.id.et_account, PHONE);
        // The server records the code it sent, so the test types that code back.
        assertEquals("验证码发送成功", click(f, R.id.tv_getcap));
        type(f, R.id.et_cap, server.smsCode(PHONE));
        f.findViewById(R.id.btn_regist).performClick();
        waitFor(f::isFinishing);
        ForgetPwdByFaceActivity b = start(ForgetPwdByFaceActivity.class, nextStarted(f));
        identity(b, "张伟", CERT);
        b.findViewById(R.id.btn_auth).performClick();
        // The face check is started for a result, and the screen's onActivityResult is driven by
        // hand below.
        ShadowActivity.IntentForResult req = shadowOf(b).getNextStartedActivityForResult();
        assertEquals("01", req.intent.getStringExtra("certType"));
        MotionFacePwdActivity m = start(MotionFacePwdActivity.class, req.intent);
        m.findViewById(R.id.btn_motionface).performClick();
        waitFor(m::isFinishing);
        // 1000 is the face screen's success code. Passing it back to the identity screen moves the
        // flow on to setting the password.
        assertEquals(1000, shadowOf(m).getResultCode());
        shadowOf(b).receiveResult(req.intent, 1000, null);
        Intent next = nextStarted(b);
        assertEquals(PHONE, next.getStringExtra("phone"));
        ForgetPwdSetActivity s = start(ForgetPwdSetActivity.class, next);
        type(s, R.id.pwd_input, "new12345");
        type(s, R.id.surepwd_input, "new12345");
        assertEquals("密码修改成功", click(s, R.id.btn_auth));
        ChangePwdSuccActivity done = start(ChangePwdSuccActivity.class, nextStarted(s));
        assertEquals("去登录", text(done, R.id.btn_finish));
        done.findViewById(R.id.btn_finish).performClick();
        // The old password now fails and the new one logs in.
        assertEquals("账号或密码错误", logIn(start(LoginActivity.class, nextStarted(done)), PHONE, "abc12345"));
        assertEquals("登录成功", logIn(login(), PHONE, "new12345"));
    }

    @Test
    public void recoveryRejectsBadInput() {
        grantFace();
        ForgetPwdActivity f = start(ForgetPwdActivity.class, null);
        type(f, R.id.et_account, PHONE);
        assertEquals("验证码发送成功", click(f, R.id.tv_getcap));
        String code = server.smsCode(PHONE);
        // Changes only the sixth digit so the code is surely wrong, e.g. "123450" becomes "123451"
        // and "123451" becomes "123450".
        type(f, R.id.et_cap, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        assertEquals("验证码错误", click(f, R.id.btn_regist));
        ForgetPwdByFaceActivity b = start(ForgetPwdByFaceActivity.class, person());
        identity(b, "张三", CERT);
        assertEquals("您的手机号与身份信息验证未通过", click(b, R.id.btn_auth));
        // A number one digit off the stored one fails the ID-number check.
        identity(b, "张伟", "610102199003151239");
        assertEquals("请输入正确的身份证号", click(b, R.id.btn_auth));
        // The server refuses the face for this number, so the face screen toasts and sets
        // RESULT_CANCELED.
        server.refuseFace(CERT);
        MotionFacePwdActivity m = start(MotionFacePwdActivity.class, new Intent().putExtra("idNum", CERT).putExtra("name", "张伟").putExtra("certType", "01"));
        assertEquals("人脸认证未通过", click(m, R.id.btn_motionface));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(m).getResultCode());
        ForgetPwdSetActivity s = start(ForgetPwdSetActivity.class, person());
        type(s, R.id.pwd_input, "new12345");
        type(s, R.id.surepwd_input, "new12346");
        assertEquals("两次输入的密码不一致", click(s, R.id.btn_auth));
        // Mismatched passwords start no further screen.
        assertNull(nextStarted(s));
    }

    @Test
    public void typeChooserHandsPersonOnToFaceCheck() {
        ForgetPwdTypeActivity t = start(ForgetPwdTypeActivity.class, person());
        // Choosing the face option and continuing passes the person's extras on to the face
        // identity screen.
        t.findViewById(R.id.rb_face).performClick();
        t.findViewById(R.id.btn_change).performClick();
        ForgetPwdByFaceActivity b = start(ForgetPwdByFaceActivity.class, nextStarted(t));
        identity(b, "张伟", CERT);
        b.findViewById(R.id.btn_auth).performClick();
        // The ID number typed in reaches the face check as the idNum extra.
        assertEquals(CERT, shadowOf(b).getNextStartedActivityForResult().intent.getStringExtra("idNum"));
    }

    @Test
    public void resetPwdFormChecks() {
        ResetPwdActivity r = start(ResetPwdActivity.class, null);
        // The checks run in order: empty password, empty confirmation, then format, where letters
        // alone fail the letters-and-digits rule.
        assertEquals("请输入密码", click(r, R.id.btn_submit));
        type(r, R.id.pwd_input, "abcdef");
        assertEquals("请再次输入密码", click(r, R.id.btn_submit));
        type(r, R.id.surepwd_input, "abcdef");
        assertEquals("密码格式不正确，须为字母和数字组合", click(r, R.id.btn_submit));
    }
}
