/*
 * Checks turning fingerprint login on and off in settings, and logging back in with a fingerprint
 * after the server ends the session. The fingerprint comes from Robolectric's FingerprintManager
 * shadow, and the accounts come from the test server in AppTestBase. finger() marks the hardware
 * present and sets how many fingerprints are enrolled. The tests then push authentication results
 * through that same shadow while the app's dialog or screen is listening. The switch state is read
 * straight from Hawk under a key that ends with the logged-in phone number.
 */
package cn.melreza.app.sx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;

import cn.melreza.app.sx.ui.FingerSettingActivity;
import cn.melreza.app.sx.ui.FingerUnlockActivity;
import cn.melreza.app.sx.ui.LoginActivity;
import cn.melreza.app.sx.ui.MainActivity;
import cn.melreza.app.sx.ui.RegistActivity;
import cn.melreza.app.sx.ui.SettingActivity;

import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

@Config(shadows = LoginTest.ProvinceGeocoder.class)
public class FingerTest extends AppTestBase {
    /**
     * Hawk key of the switch for the account 13800000001. It only matches after logging in with
     * that number.
     */
    private static final String SWITCH = "HNYBSWICHFINGERUNLOCK13800000001";

    /**
     * Works on the shadow of the application's FingerprintManager. The hardware is always reported
     * present; enrolled gives one fingerprint, otherwise none.
     */
    private static ShadowFingerprintManager finger(boolean enrolled) {
        ShadowFingerprintManager f = Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(FingerprintManager.class));
        f.setIsHardwareDetected(true);
        f.setDefaultFingerprints(enrolled ? 1 : 0);
        return f;
    }

    /**
     * Class name of the next activity started by the given activity, or null when it started none.
     */
    private static String started(android.app.Activity a) {
        Intent next = nextStarted(a);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Settings → fingerprint screen, as the user reaches it. */
    private static FingerSettingActivity openSwitch() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.rl_finger).performClick();
        Intent next = nextStarted(s);
        // The fingerprint row in settings must lead to FingerSettingActivity, which is then built
        // from that very intent.
        assertEquals(FingerSettingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FingerSettingActivity.class, next).setup().get();
    }

    // J6: switching on needs a matching fingerprint in FingerPop (no enrolment or a mismatch keeps it off); off needs none.
    @Test
    public void switchOnNeedsMatchOffNeedsNone() {
        LoginTest.logIn("13800000001", "abc12345");
        ShadowFingerprintManager f = finger(false);
        FingerSettingActivity s = openSwitch();
        View row = s.findViewById(R.id.rl_finger_switch);
        // The row's content description reflects the stored switch state.
        assertEquals("未开启指纹登录功能", row.getContentDescription());
        // With no fingerprint enrolled, the tap shows a toast and opens no dialog.
        row.performClick();
        assertEquals("您还未录入指纹，请先在系统设置中添加指纹", latestToast());

        // Once one fingerprint is enrolled, the same tap opens the fingerprint dialog, which has a
        // cancel control.
        f.setDefaultFingerprints(1);
        row.performClick();
        Dialog pop = latestDialog();
        assertTrue(pop.isShowing() && pop.findViewById(R.id.tv_finger_cancel) != null);
        // A mismatch closes the dialog and leaves the stored switch false.
        f.authenticationFails();
        assertEquals("指纹不匹配，请重试", latestToast());
        assertFalse(pop.isShowing());
        assertFalse(Hawk.get(SWITCH, false));

        row.performClick();
        pop = latestDialog();
        f.authenticationSucceeds();
        assertFalse(pop.isShowing());
        assertEquals("指纹登录设置成功", latestToast());
        assertTrue(Hawk.get(SWITCH, false));
        assertEquals("已开启指纹登录功能", row.getContentDescription());

        row.performClick();
        // Switching off opens no new dialog, so the latest dialog is still the earlier one.
        assertSame(pop, latestDialog());
        // The default of true means this passes only if false was actually written.
        assertFalse(Hawk.get(SWITCH, true));
        assertEquals("未开启指纹登录功能", row.getContentDescription());
    }

    // J5: the server ends the session, the app logs out (the server refuses the dead token, so it stays) and opens the
    // login screen, whose fingerprint entry opens FingerUnlockActivity; a match logs in again with fresh tokens.
    @Test
    public void fingerprintLoginAfterSessionEnds() {
        LoginTest.logIn("13800000001", "abc12345");
        ShadowFingerprintManager f = finger(true);
        // Turns the switch on with a matching fingerprint, so the login screen later offers the
        // fingerprint entry.
        openSwitch().findViewById(R.id.rl_finger_switch).performClick();
        f.authenticationSucceeds();
        String oldToken = Hawk.get("HNYBACCESSTOKEN");

        server.expireTokens("13800000001");
        // Opening the main screen makes a request with the expired token. The app then logs out
        // and starts the login screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !UserController.isLogin());
        settle();
        assertEquals(oldToken, Hawk.get("HNYBACCESSTOKEN"));
        Intent loginIntent = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        // The fingerprint entry is visible because the switch was stored as on.
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_finger).getVisibility());
        login.findViewById(R.id.ll_finger).performClick();
        Intent unlockIntent = nextStarted(login);
        assertEquals(FingerUnlockActivity.class.getName(), unlockIntent.getComponent().getClassName());

        FingerUnlockActivity u = Robolectric.buildActivity(FingerUnlockActivity.class, unlockIntent).setup().get();
        // The menu text on the unlock screen opens registration.
        u.findViewById(R.id.tv_menu).performClick();
        assertEquals(RegistActivity.class.getName(), started(u));
        f.authenticationFails();
        assertEquals("指纹不匹配，请重试", latestToast());
        // After a mismatch, tapping the fingerprint area starts a new attempt, which then
        // succeeds.
        u.findViewById(R.id.rl_finger_unlock).performClick();
        f.authenticationSucceeds();
        waitFor(u::isFinishing);
        assertEquals("登录成功", latestToast());
        assertEquals(MainActivity.class.getName(), started(u));
        // The new login must have stored a token different from the expired one, and set the
        // logged-in flag.
        assertNotEquals(oldToken, Hawk.get("HNYBACCESSTOKEN"));
        assertTrue(Hawk.get("HNYBis_logined", false));

        // Built without an intent, the unlock screen's password link opens the login screen and
        // finishes itself.
        FingerUnlockActivity again = Robolectric.buildActivity(FingerUnlockActivity.class).setup().get();
        again.findViewById(R.id.tv_pwdlogin).performClick();
        assertEquals(LoginActivity.class.getName(), started(again));
        assertTrue(again.isFinishing());
    }
}
