/*
 * Runs the splash screen through its first-run consent popup, its skip countdown and its exit
 * paths, and checks the update offer. The consent choice is kept in Hawk, so a later splash in the
 * same test reads what an earlier one stored: refusal finishes the splash with nothing stored,
 * agreement starts a two-second countdown on the tv_jump label that ends in the main screen.
 * Update offers come as alert dialogs, and the server's forceType decides whether they can be put
 * off.
 */
package cn.melreza.app.sx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melreza.app.sx.ui.MainActivity;
import cn.melreza.app.sx.ui.SettingActivity;
import cn.melreza.app.sx.ui.SplashActivity;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class StartTest extends AppTestBase {

    private static SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        return splash;
    }

    private static String jump(SplashActivity splash) {
        return ((TextView) splash.findViewById(R.id.tv_jump)).getText().toString();
    }

    private static void assertMainStarted(SplashActivity splash) {
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Waits until the latest alert dialog is a different object from before and returns it;
     * passing null accepts any dialog.
     */
    private static AlertDialog offer(Dialog before) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // J1: first run waits on a consent popup neither back nor a tap outside can close; agreeing starts "2 跳过" and opens the main screen.
    @Test
    public void firstRunConsentThenCountdownOpensMain() {
        SplashActivity splash = splash();
        Dialog consent = latestDialog();
        assertTrue(texts(consent.getWindow().getDecorView()).contains("如您同意《用户协议》和《隐私政策》"));
        ((ViewGroup) consent.findViewById(android.R.id.content)).getChildAt(0).performClick();
        consent.onBackPressed();
        // Three seconds pass with the popup still open: the label shows no count and nothing is
        // started, so the countdown waits on consent.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(consent.isShowing());
        assertEquals("跳过", jump(splash));
        assertNull(nextStarted(splash));

        consent.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertFalse(consent.isShowing());
        // Agreeing stores PROTOCOL_STATUS as true and ONCE_SHOW_DIALOG as false.
        assertTrue(Hawk.get("PROTOCOL_STATUS", false));
        assertFalse(Hawk.get("ONCE_SHOW_DIALOG", true));
        // The count starts at 2 and drops by one each second; the main screen opens one second
        // after the label reads 1, two seconds after consent.
        assertEquals("2 跳过", jump(splash));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("1 跳过", jump(splash));
        assertNull(nextStarted(splash));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertMainStarted(splash);
    }

    // Refusing closes the app and stores nothing; once agreed, a later start shows no popup and "跳过" opens main at once.
    @Test
    public void refusedConsentClosesAppAgreedConsentIsNotAskedAgain() {
        // No consent is stored yet, so this splash shows the popup whose cancel is clicked next.
        SplashActivity refused = splash();
        latestDialog().findViewById(R.id.tv_cancel).performClick();
        // Cancel finishes the splash, and three idle seconds later nothing has been started.
        assertTrue(refused.isFinishing());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(nextStarted(refused));
        assertFalse(Hawk.get("PROTOCOL_STATUS", false));

        SplashActivity agreed = splash();
        Dialog consent = latestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.tv_confirm).performClick();

        SplashActivity later = splash();
        // The latest dialog is still the earlier consent popup, so the later splash showed none
        // and its count starts at 2 at once.
        assertSame(consent, latestDialog());
        assertEquals("2 跳过", jump(later));
        // Tapping the label skips the rest of the countdown.
        later.findViewById(R.id.tv_jump).performClick();
        assertMainStarted(later);
        // Skipping on the later splash leaves the agreed one still running.
        assertFalse(agreed.isFinishing());

        // Leaving with back during the countdown opens nothing afterwards.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Calls nextStarted until it returns null, so what the agreed splash started is out of the
        // way before the left splash is checked.
        while (nextStarted(agreed) != null) {
            // the earlier splash's countdown has ended
        }
        // The controller is kept so the splash can be paused, stopped and destroyed after back;
        // three idle seconds later its countdown has started nothing.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(nextStarted(left.get()));
    }

    // J3: the main screen offers a newer server version; with forceType "Y" (here from Settings) it can't be put off.
    @Test
    public void updateCheckOffersNewVersionForcedWithY() {
        server.setAppVersion("213", "2.0.13", "N");
        // forceType "N" gives a cancelable dialog whose text asks about 2.0.13, lists its notes
        // and offers to put it off.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog optional = offer(null);
        String shown = texts(optional.getWindow().getDecorView());
        assertTrue(shown, shown.contains("是否升级到2.0.13版本？") && shown.contains("2.优化使用体验") && shown.contains("暂不升级"));
        assertTrue(shadowOf(optional).isCancelable());
        // Accepting starts an ACTION_VIEW intent for the apk path under the server's base URL.
        optional.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent apk = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        assertEquals(server.baseUrl() + "/download/app.apk", apk.getDataString());

        server.setAppVersion("214", "2.0.14", "Y");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_checkupdate).performClick();
        // offer(optional) waits for a dialog other than the first; with forceType "Y" it cannot be
        // cancelled and drops the put-off text.
        AlertDialog forced = offer(optional);
        assertFalse(shadowOf(forced).isCancelable());
        assertFalse(texts(forced.getWindow().getDecorView()).contains("暂不升级"));
    }
}
