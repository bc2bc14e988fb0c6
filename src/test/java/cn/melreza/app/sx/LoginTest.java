/*
 * Robolectric tests of LoginActivity: password login, the SMS re-check in CheckPhoneActivity for
 * new devices and out-of-province fixes, the real-name and change-password popups, input checks,
 * the agreement and notice dialogs, and the captcha. The class-level Config installs
 * ProvinceGeocoder for every test. controller writes the static sProvince and the last known GPS
 * fix before setup, so the screen's location lookup sees that province. CheckPhoneActivity is
 * built separately, and its result is delivered back to the login screen by hand.
 */
package cn.melreza.app.sx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melreza.app.sx.apireq.ChangePwdReq;
import cn.melreza.app.sx.model.CityBean;
import cn.melreza.app.sx.ui.CheckPhoneActivity;
import cn.melreza.app.sx.ui.LoginActivity;
import cn.melreza.app.sx.views.PwdEdittext;

import com.dorleren.baseandroiddevlibrary.user.UserInfo;
import com.dorleren.baseandroiddevlibrary.utils.SecurityUtil;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Config(shadows = LoginTest.ProvinceGeocoder.class)
public class LoginTest extends AppTestBase {
    /**
     * Static, and read by the shadow at every lookup; each call to controller overwrites it. A
     * null value gives an address with no province.
     */
    static String sProvince = "陕西省";

    /** Geocoder answering every fix with an address in sProvince. */
    @Implements(Geocoder.class)
    public static class ProvinceGeocoder {
        /**
         * Ignores the coordinates and maxResults, and returns one address that has only a country
         * and a province.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setCountryName("中国");
            address.setAdminArea(sProvince);
            return Collections.singletonList(address);
        }
    }

    /** Opens the login screen with location granted and a last known fix in sProvince. */
    static LoginActivity open(String province) {
        // Only setup is done here; tests that need the controller itself, for example to recreate
        // the screen, call controller directly.
        return controller(province).setup().get();
    }

    static ActivityController<LoginActivity> controller(String province) {
        // Set before the activity is built, so any lookup the screen makes during setup already
        // sees this province.
        sProvince = province;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.26);
        fix.setLongitude(108.94);
        // The fix goes on the activity's own LocationManager before setup, so the screen's first
        // location read finds it.
        shadowOf((LocationManager) c.get().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        return c;
    }

    /**
     * With tick false the agreement box stays unchecked, so a well-formed login opens the
     * agreement popup instead of sending the request.
     */
    static void type(LoginActivity a, String acct, String pwd, boolean tick) {
        ((EditText) a.findViewById(R.id.et_account)).setText(acct);
        ((PwdEdittext) a.findViewById(R.id.pwd_input)).getmEtPwd().setText(pwd);
        if (tick) {
            a.findViewById(R.id.ll_check).performClick();
        }
        a.findViewById(R.id.btn_login).performClick();
    }

    /** Logs in through the screen in the province, as a user on a known device would. */
    static LoginActivity logIn(String acct, String pwd) {
        // An in-province fix and a known device need no re-check, so the screen finishes after the
        // login chain.
        LoginActivity a = open("陕西省");
        type(a, acct, pwd, true);
        waitFor(a::isFinishing);
        return a;
    }

    private static void fill(Object host, int id, String text) {
        // host must be a Dialog or an Activity; any other type fails the cast.
        View v = host instanceof Dialog ? ((Dialog) host).findViewById(id) : ((Activity) host).findViewById(id);
        ((TextView) v).setText(text);
    }

    private static UserInfo user() {
        return Hawk.get("HNYBUSER_INFO");
    }

    private static String city() {
        // The int city code is joined with an empty string so it compares with string literals
        // such as "610100".
        return ((CityBean) Hawk.get("HNYBSELECTED_CITY")).getCityCode() + "";
    }

    // J4: prefilled account, in-province known device: tokens, user, city, hash and login event stored, screen closed.
    @Test
    public void passwordLoginStoresUserAndCloses() {
        // A stored account is prefilled into the account field when the screen opens.
        Hawk.put("HNYBUSER_ACCT", "13800000001");
        LoginActivity a = open("陕西省");
        assertEquals("13800000001", ((EditText) a.findViewById(R.id.et_account)).getText().toString());
        // The clear button is shown because the prefilled field is not empty.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_del).getVisibility());
        ((PwdEdittext) a.findViewById(R.id.pwd_input)).getmEtPwd().setText("abc12345");
        a.findViewById(R.id.ll_check).performClick();
        a.findViewById(R.id.btn_login).performClick();
        waitFor(a::isFinishing);
        assertEquals("登录成功", latestToast());
        assertNull(nextStarted(a));
        // The default "" makes a missing token fail the isEmpty check.
        assertFalse(Hawk.get("HNYBACCESSTOKEN", "").isEmpty());
        assertFalse(Hawk.get("HNYBREFRESHTOKEN", "").isEmpty());
        assertEquals("张伟", user().getName());
        assertTrue(Hawk.get("HNYBis_logined", false));
        // The stored value is the SHA-256 hash of the typed password, not the password itself.
        assertEquals(SecurityUtil.sha256Encode("abc12345"), Hawk.get("HNYBPERSONALINFO"));
        assertEquals(false, Hawk.get("IS_OFFSITE"));
        assertEquals("610100", city());
        // The login event is posted as a sticky event, so screens registered later still receive
        // it.
        assertEquals("login_suc_event", EventBus.getDefault().getStickyEvent(String.class));
    }

    // J4 + J8: a new device goes through the SMS re-check (wrong code first), then the missing real name opens RealNamePop.
    @Test
    public void newDeviceRechecksPhoneThenAsksRealName() {
        LoginActivity a = open("陕西省");
        type(a, "13800000002", "abc12345", true);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent check = nextStarted(a);
        assertEquals(CheckPhoneActivity.class.getName(), check.getComponent().getClassName());
        // The device check's result travels to CheckPhoneActivity as JSON in the loginInfo extra.
        assertTrue(check.getStringExtra("loginInfo").contains("\"changeDev\":true"));
        CheckPhoneActivity c = Robolectric.buildActivity(CheckPhoneActivity.class, check).setup().get();
        assertTrue(((TextView) c.findViewById(R.id.tv_tip)).getText().toString().contains("新设备"));
        fill(c, R.id.et_phone, "13800000002");
        c.findViewById(R.id.tv_getcap).performClick();
        waitFor(() -> "验证码发送成功".equals(latestToast()));
        String code = server.smsCode("13800000002");
        // Picks a code that always differs from the real one: 111111 if the real code is 000000,
        // and 000000 otherwise.
        fill(c, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        c.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "验证码错误".equals(latestToast()));
        assertFalse(c.isFinishing());
        fill(c, R.id.et_code, code);
        c.findViewById(R.id.btn_next).performClick();
        waitFor(c::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertTrue(server.person("13800000002").getBooleanValue("knownDevice"));

        // The passed check is handed back to the login screen, which goes on with the login and
        // then asks for the real name.
        shadowOf(a).receiveResult(check, Activity.RESULT_OK, null);
        waitFor(() -> "请先进行实名认证".equals(latestToast()));
        Dialog pop = latestDialog();
        assertTrue(pop.isShowing() && pop.findViewById(R.id.et_cer) != null);
        assertFalse(a.isFinishing());
        pop.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入真实姓名", latestToast());
        fill(pop, R.id.et_name, "李娜");
        fill(pop, R.id.et_cer, "610402199206082021");
        pop.findViewById(R.id.btn_next).performClick();
        waitFor(a::isFinishing);
        // Both the server and the stored user show crtfState "2", and the selected city changes to
        // 610400.
        assertEquals("2", server.person("13800000002").getString("crtfState"));
        assertEquals("2", user().getCrtfState());
        assertEquals("610400", city());
    }

    // Outside the province a known device is re-checked too; leaving the check without RESULT_OK stops the login, passing it completes it.
    @Test
    public void outOfProvinceRechecksAndCancelStops() {
        LoginActivity a = open("四川省");
        // The account is given in ID-number form rather than as a phone number.
        type(a, "610102199003151238", "abc12345", true);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent check = nextStarted(a);
        CheckPhoneActivity c = Robolectric.buildActivity(CheckPhoneActivity.class, check).setup().get();
        assertTrue(((TextView) c.findViewById(R.id.tv_tip)).getText().toString().contains("异地"));
        // A cancelled result stops the login, so the screen stays open and the token stays empty.
        shadowOf(a).receiveResult(check, Activity.RESULT_CANCELED, null);
        settle();
        assertFalse(a.isFinishing());
        assertEquals("", Hawk.get("HNYBACCESSTOKEN"));

        // A fix without a province is out of the province too; a screen recreated while the check is open
        // completes the login once the check passes.
        ActivityController<LoginActivity> l = controller(null).setup();
        type(l.get(), "13800000001", "abc12345", true);
        waitFor(() -> shadowOf(l.get()).peekNextStartedActivity() != null);
        // changeDev false shows that this account's device is known and the re-check comes only
        // from the missing province.
        assertTrue(nextStarted(l.get()).getStringExtra("loginInfo").contains("\"changeDev\":false"));
        l.recreate();
        // The result is delivered to the recreated instance with CHECK_PHONE_CODE, so that
        // instance must carry on the login that the earlier instance started.
        shadowOf(l.get()).callOnActivityResult(LoginActivity.CHECK_PHONE_CODE, Activity.RESULT_OK, null);
        waitFor(l.get()::isFinishing);
        assertEquals("登录成功", latestToast());
    }

    // Empty/malformed input, the agreement popup leading to a wrong-password message, the problem notice, the captcha.
    @Test
    public void inputChecksAgreementPopupAndNotices() {
        LoginActivity a = open("陕西省");
        // Each type call checks one field; here the empty account is rejected before any request
        // is sent.
        type(a, "", "abc12345", false);
        assertEquals("请输入身份证号或手机号", latestToast());
        type(a, "13800000001", "", false);
        assertEquals("请输入密码", latestToast());
        // A seven-digit account is neither a phone number nor an ID number, so the format check
        // rejects it.
        type(a, "1380000", "abc12345", false);
        assertEquals("账号格式不正确", latestToast());

        // Sent without the tick, so the agreement popup appears; confirming it sends the login,
        // which fails on the wrong password.
        type(a, "13800000001", "abc12399", false);
        Dialog protocol = latestDialog();
        assertTrue(texts(protocol.getWindow().getDecorView()).contains("《用户注册协议》"));
        protocol.findViewById(R.id.btn_pos).performClick();
        waitFor(() -> "账号或密码错误".equals(latestToast()));
        assertFalse(protocol.isShowing());
        assertFalse(a.isFinishing());
        assertEquals("", Hawk.get("HNYBACCESSTOKEN"));

        a.findViewById(R.id.tv_login_problem).performClick();
        Dialog notice = latestDialog();
        String shown = texts(notice.getWindow().getDecorView());
        assertTrue(shown.contains("温馨提示") && shown.contains("解绑") && shown.contains("我知道了"));
        notice.findViewById(R.id.btn_neg).performClick();
        assertFalse(notice.isShowing());

        ImageView captcha = a.findViewById(R.id.iv_imgcode);
        captcha.performClick();
        // The captcha image arrives asynchronously, so the test waits until a bitmap has been set.
        waitFor(() -> captcha.getDrawable() instanceof BitmapDrawable);
        assertEquals(80, ((BitmapDrawable) captcha.getDrawable()).getBitmap().getWidth());
    }

    // A password failing the letters-and-digits rule must be changed in ChangePwdPop before the login completes.
    @Test
    public void weakPasswordMustBeChanged() {
        // Logging in first gives ChangePwdReq a token for changing the password on the server.
        logIn("13800000001", "abc12345");
        boolean[] changed = {false};
        new ChangePwdReq() {
            @Override
            public void onChangePwdSuc(boolean suc) {
                changed[0] = true;
            }

            @Override
            public void onChangePwdFail(String msg) {
            }
        }.changePwd("abc12345", "123456");
        // The server's password is now 123456, digits only, which fails the letters-and-digits
        // rule at the next login.
        waitFor(() -> changed[0]);

        LoginActivity a = open("陕西省");
        type(a, "13800000001", "123456", true);
        waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.surepwd_input) != null);
        Dialog pop = latestDialog();
        assertFalse(a.isFinishing());
        // A letters-only password is rejected before the confirmation field is compared.
        fill(pop, R.id.pwd_input, "abcdef");
        pop.findViewById(R.id.btn_pos).performClick();
        assertEquals("密码格式不正确，须为字母和数字组合", latestToast());
        fill(pop, R.id.pwd_input, "xyz98765");
        fill(pop, R.id.surepwd_input, "xyz98766");
        pop.findViewById(R.id.btn_pos).performClick();
        assertEquals("两次输入的密码不一致", latestToast());
        fill(pop, R.id.surepwd_input, "xyz98765");
        pop.findViewById(R.id.btn_pos).performClick();
        waitFor(a::isFinishing);
        assertEquals("登录成功", latestToast());
        // After the change, both the server's record and the stored hash match the new password.
        assertEquals(SecurityUtil.sha256Encode("xyz98765"), server.person("13800000001").getString("password"));
        assertEquals(SecurityUtil.sha256Encode("xyz98765"), Hawk.get("HNYBPERSONALINFO"));
        assertNotEquals("", Hawk.get("HNYBACCESSTOKEN"));
    }
}
