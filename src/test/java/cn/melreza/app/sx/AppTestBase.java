/*
 * Gives Robolectric tests a fresh server per test and helpers to drive the app against it. Before
 * each test the default EventBus is cleared by reflection, a new server starts and the app's base
 * URL is pointed at it; after each test the server stops. Requests answer on other threads, so
 * waitFor and settle alternate idling the main looper with short real sleeps until callbacks
 * posted there have run. logInWithoutScreen chains the two login requests and blocks on waitFor,
 * and texts walks a view tree to read what is on screen.
 */
package cn.melreza.app.sx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorleren.baseandroiddevlibrary.http.ApiConfig;
import com.dorleren.baseandroiddevlibrary.user.GetUserInfoReq;
import com.dorleren.baseandroiddevlibrary.user.LoginBean;
import com.dorleren.baseandroiddevlibrary.user.LoginReq;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserInfo;
import com.dorleren.baseandroiddevlibrary.utils.SecurityUtil;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** Runs each test against a fresh stand-in server, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Replaced in startServer and stopped in stopServer; subclasses use it to change account data
     * and to read what the app sent.
     */
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Nulling EventBus.defaultInstance makes the next getDefault() build a new bus, so
        // subscribers registered by screens of an earlier test receive nothing posted in this one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = StandInServer.start();
        // Set only after start, because baseUrl is known only then; requests made from here on go
        // to this test's server.
        ApiConfig.BASE_SERVICE_URL = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Logs in through the app's own requests as its login screen joins them (login, then the user's info), without
     * the screen. Returns the failure message, or null once logged in.
     */
    protected static String logInWithoutScreen(String acct, String pwd) {
        // Slot 0 is set on success and slot 1 holds a failure message; an array lets the anonymous
        // callbacks write results that the enclosing method then reads.
        String[] out = {null, null};
        new LoginReq() {
            @Override
            public void onLoginSuc(LoginBean bean) {
                // Both tokens are stored before the user-info request is sent, and that request is
                // sent only from inside the login success callback.
                Hawk.put("HNYBACCESSTOKEN", bean.getAccessToken());
                Hawk.put("HNYBREFRESHTOKEN", bean.getRefreshToken());
                new GetUserInfoReq() {
                    @Override
                    public void onGetUserInfoSuc(UserInfo info) {
                        Hawk.put("HNYBPERSONALINFO", SecurityUtil.sha256Encode(pwd));
                        UserController.setLoginSuc(info);
                        out[0] = "ok";
                    }

                    @Override
                    public void onGetUserInfoFail(String msg) {
                        out[1] = msg;
                    }
                }.getUserInfo();
            }

            @Override
            public void onLoginFail(String msg) {
                out[1] = msg;
            }
        }.login(SecurityUtil.sha256Encode(pwd), acct, false, false);
        // Either callback ends the wait; if neither fires within waitFor's 10 seconds, an
        // AssertionError is thrown instead of returning.
        waitFor(() -> out[0] != null || out[1] != null);
        return out[1];
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // Each round idles 10 ms of looper time, checks the condition, then sleeps 20 ms of real
        // time so background threads can answer.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that becomes true in
            // the last round still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending requests answer and the main looper settle. */
    protected static void settle() {
        // Fixed 15 rounds of 10 ms looper idling and a 20 ms sleep, at least 300 ms of real time,
        // for cases with no condition to wait on.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** All texts shown under a view, joined by newlines. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    /**
     * Depth-first in child order; a view that is not VISIBLE hides its whole subtree, and every
     * TextView, subclasses included, adds its text plus a newline, so an empty field still adds a
     * bare "\n".
     */
    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
