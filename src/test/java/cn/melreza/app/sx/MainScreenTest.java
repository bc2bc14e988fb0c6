package cn.melreza.app.sx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import cn.melreza.app.sx.model.SplashBean;
import cn.melreza.app.sx.ui.LoginActivity;
import cn.melreza.app.sx.ui.MainActivity;
import cn.melreza.app.sx.views.NoScrollViewPager;

import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.flyco.tablayout.CommonTabLayout;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainScreenTest extends AppTestBase {

    /** Logs in as the app does after a password login: tokens, then the user info, then setLoginSuc. */
    private static void login(String phone) {
        logInWithoutScreen(phone, "abc12345");
        settle();
    }

    private static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return main;
    }

    private static void clickTab(Activity main, int i) {
        CommonTabLayout tab = main.findViewById(R.id.tab);
        ((ViewGroup) tab.getChildAt(0)).getChildAt(i).performClick();
    }

    /** The page shown; fails when the tab bar highlights another one. */
    private static int page(Activity main) {
        int page = ((NoScrollViewPager) main.findViewById(R.id.vp_main)).getCurrentItem();
        assertEquals(page, ((CommonTabLayout) main.findViewById(R.id.tab)).getCurrentTab());
        return page;
    }

    private static void assertStarted(Class<?> screen, Activity from) {
        Intent next = nextStarted(from);
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
    }

    // J2: five tabs, the home tab filled from the server, the start picture cached for the splash, no update offered.
    @Test
    public void mainShowsTabsAndHomeContentAndCachesStartPicture() {
        MainActivity main = start().get();
        assertEquals("首页\n服务\n医保码\n资讯\n我的\n", texts(main.findViewById(R.id.tab)));
        waitFor(() -> texts(main.findViewById(R.id.vp_main)).contains("参保信息查询"));
        assertTrue(Hawk.get("SPLASHIMG") instanceof SplashBean);
        assertEquals(0, page(main));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // Logged out, the me tab and the e-voucher tab ask to log in and keep the current tab.
    @Test
    public void loggedOutMeAndVoucherTabsAskToLogIn() {
        MainActivity main = start().get();
        clickTab(main, 1);
        assertEquals(1, page(main));
        for (int tab : new int[]{4, 2}) {
            clickTab(main, tab);
            assertEquals("请先登录", latestToast());
            assertStarted(LoginActivity.class, main);
            assertEquals(1, page(main));
        }
    }

    // Login opens the me tab (tab 4 then opens), logout goes home, and a 1958-born login turns on elder mode.
    @Test
    public void loginOpensMeTabLogoutGoesHomeElderLoginRestartsMain() {
        MainActivity main = start().get();
        login("13800000001");
        assertEquals(4, page(main));
        assertFalse(Hawk.get("HNYBIS_OLDMAN_MAIN", false));
        assertNull(nextStarted(main));
        clickTab(main, 0);
        clickTab(main, 4);
        assertEquals(4, page(main));
        assertNull(nextStarted(main));

        UserController.setLogoutSuc();
        waitFor(() -> !UserController.isLogin());
        assertEquals(0, page(main));
        assertFalse(Hawk.get("HNYBIS_OLDMAN_MAIN", true));

        login("13800000003");
        assertTrue(Hawk.get("HNYBIS_OLDMAN_MAIN", false));
        assertStarted(MainActivity.class, main);
    }

    // J15: a request answered 1001 (session expired) or 1002 (logged in elsewhere) logs out and opens the login screen.
    @Test
    public void endedSessionLogsOutAndOpensLogin() {
        login("13800000001");
        String token = Hawk.get("HNYBACCESSTOKEN");
        server.expireTokens("13800000001");
        ActivityController<MainActivity> expired = start();
        waitFor(() -> !UserController.isLogin());
        settle();
        assertEquals(token, Hawk.get("HNYBACCESSTOKEN"));
        assertStarted(LoginActivity.class, expired.get());
        assertStarted(MainActivity.class, expired.get());
        expired.pause().stop().destroy();

        login("13800000001");
        server.loginElsewhere("13800000001");
        MainActivity elsewhere = start().get();
        waitFor(() -> !UserController.isLogin());
        settle();
        assertEquals("您的账号已在其他设备登录，请重新登录", latestToast());
        assertStarted(LoginActivity.class, elsewhere);
        assertStarted(MainActivity.class, elsewhere);
    }

    // The restart and change2oldman events, the exit extra and a second back press close the main screen.
    @Test
    public void restartChange2oldmanExitAndDoubleBackCloseMain() {
        MainActivity restarted = start().get();
        EventBus.getDefault().post("restart");
        assertTrue(restarted.isFinishing());
        assertStarted(MainActivity.class, restarted);

        MainActivity changed = start().get();
        EventBus.getDefault().post("change2oldman");
        assertTrue(changed.isFinishing());

        ActivityController<MainActivity> exited = start();
        exited.newIntent(new Intent(exited.get(), MainActivity.class));
        assertFalse(exited.get().isFinishing());
        exited.newIntent(new Intent(exited.get(), MainActivity.class).putExtra("exit", true));
        assertTrue(exited.get().isFinishing());

        MainActivity backed = start().get();
        backed.onBackPressed();
        assertEquals("再点一次退出应用", latestToast());
        assertFalse(backed.isFinishing());
        backed.onBackPressed();
        assertTrue(backed.isFinishing());
    }
}
