/*
 * Robolectric tests of the main screen's home, service and me tabs, run against the test server
 * from AppTestBase, plus static helpers that JumpTest reuses. login runs the same request chain as
 * the login screen and waits until the stored user matches the phone. main clears the static click
 * guard, builds MainActivity and waits until both the home and service menus have loaded. Views
 * are found by their exact visible text through click and find, or by id through text. Started
 * screens, dialogs and toasts are read through the base class's helpers. The location tests grant
 * permissions and set a fix with locate, and install XianGeocoder where a city name is needed.
 */
package cn.melreza.app.sx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.melreza.app.sx.apireq.TrueDeviceReq;
import cn.melreza.app.sx.fragment.MeFragment;
import cn.melreza.app.sx.fragment.NewHomeFragment;
import cn.melreza.app.sx.fragment.ServiceFragment;
import cn.melreza.app.sx.model.CityBean;
import cn.melreza.app.sx.model.InitLoginBean;
import cn.melreza.app.sx.ui.ChooseCityActivity;
import cn.melreza.app.sx.ui.InsCityActivity;
import cn.melreza.app.sx.ui.LoginActivity;
import cn.melreza.app.sx.ui.MainActivity;
import cn.melreza.app.sx.ui.MessageCenterNewActivity;
import cn.melreza.app.sx.util.FastClickUtil;
import cn.melreza.app.sx.web.WebViewActivity;

import com.dorleren.baseandroiddevlibrary.user.GetUserInfoReq;
import com.dorleren.baseandroiddevlibrary.user.LoginBean;
import com.dorleren.baseandroiddevlibrary.user.LoginReq;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserInfo;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class HomeTest extends AppTestBase {

    /**
     * Test-server accounts, each passed to login, which waits until the stored user's mobile
     * equals the one given, so a later login can switch to another account.
     */
    static final String ZW = "13800000001", LN = "13800000002", WJG = "13800000003";
    /**
     * Passed unchanged as the password argument to both the device check and the login request, so
     * every login made through this helper uses the same credential.
     */
    private static final String PWD = "14f8f4bb8c0e79a02670a5fea5682da717a5b3d3dc7b1706f7a4bab9afae18c2";

    /** Device check, password login, user info: the steps the login screen takes. */
    static void login(String phone) {
        // Each request starts only inside the previous one's success callback, so the order is
        // always device check, then login, then user info. Every failure callback is empty, so a
        // failing step only shows up as the wait below never being met.
        new TrueDeviceReq() {
            @Override
            public void onTrueDeviceSuc(InitLoginBean bean) {
                // The offsite flag is stored before login starts; the same bean also supplies the
                // changeDev and offsite arguments to the login call.
                Hawk.put("IS_OFFSITE", bean.isOffsite());
                new LoginReq() {
                    @Override
                    public void onLoginSuc(LoginBean loginBean) {
                        // Both tokens go under the keys the app reads; JumpTest builds its
                        // expected URLs from the stored access token.
                        Hawk.put("HNYBACCESSTOKEN", loginBean.getAccessToken());
                        Hawk.put("HNYBREFRESHTOKEN", loginBean.getRefreshToken());
                        new GetUserInfoReq() {
                            @Override
                            public void onGetUserInfoSuc(UserInfo userInfo) {
                                // Marks the user as logged in and stores the user info, which is
                                // what the final wait checks.
                                UserController.setLoginSuc(userInfo);
                            }

                            @Override
                            public void onGetUserInfoFail(String s) {
                            }
                        }.getUserInfo();
                    }

                    @Override
                    public void onLoginFail(String s) {
                    }
                }.login(PWD, phone, bean.isChangeDev(), bean.isOffsite());
            }

            @Override
            public void onTrueDeviceFail(String msg) {
            }
        }.trueDevice(PWD, phone);
        // Checking the stored mobile as well as the login flag keeps a second login within one
        // test from passing on the previous account's state.
        waitFor(() -> UserController.isLogin() && phone.equals(Hawk.<UserInfo>get("HNYBUSER_INFO").getMobile()));
    }

    static MainActivity main() {
        try {
            // The fast-click guard's last click is static; Robolectric's clock restarts with each test.
            Field last = FastClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // The target is null because the field is static, and zero puts the last click far
            // enough back that the first click of the test passes the guard.
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test here instead of leaving the guard in
            // place.
            throw new AssertionError(e);
        }
        // setup takes the activity through create, start and resume, so its fragments are attached
        // and their views exist before the wait.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for one home-grid item and one service item, so both fragments have finished their
        // menu requests before any test clicks on them.
        waitFor(() -> texts(home(a)).contains("药品比价") && texts(frag(a, ServiceFragment.class)).contains("参保信息查询"));
        return a;
    }

    /**
     * Returns the first attached fragment that is an instance of c. If none is found, the
     * AssertionError carries the class's simple name.
     */
    static Fragment fragment(MainActivity a, Class<? extends Fragment> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(c.getSimpleName());
    }

    static View frag(MainActivity a, Class<? extends Fragment> c) {
        // The view is null until the fragment has created it; callers go through main, which has
        // already waited for the fragments to load.
        return fragment(a, c).getView();
    }

    /**
     * Sets the spinner first, then calls onRefresh directly, as a swipe would, so tests can later
     * wait for isRefreshing to turn false. The fragment must implement OnRefreshListener and must
     * hold a SwipeRefreshLayout with id swipe.
     */
    static void refresh(MainActivity a, Class<? extends Fragment> c) {
        ((SwipeRefreshLayout) frag(a, c).findViewById(R.id.swipe)).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) fragment(a, c)).onRefresh();
    }

    static View home(MainActivity a) {
        return frag(a, NewHomeFragment.class);
    }

    static String text(View root, int id) {
        // Throws a ClassCastException if the view with that id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The tab bar's first child holds one view per tab. In these tests 0 is home, 1 the service
     * page, 2 the e-voucher entry (the pager stays on page 0) and 4 the me tab. settle runs
     * afterwards so the page switch is applied.
     */
    static void tab(MainActivity a, int i) {
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tab)).getChildAt(0)).getChildAt(i).performClick();
        settle();
    }

    static int page(MainActivity a) {
        // Pager positions seen in these tests: 0 home, 1 service, 3 the page the notice "more"
        // link opens.
        return ((ViewPager) a.findViewById(R.id.vp_main)).getCurrentItem();
    }

    /** Clicks the nearest clickable view holding the visible text. */
    static void click(View root, String text) {
        // A missing text fails here with the searched text as the assertion message.
        View v = find(root, text);
        assertNotNull(text, v);
        // Labels inside adapter rows usually have no listener of their own, so the loop climbs
        // parents until it reaches the row or button that handles the click.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        // A subtree that is not VISIBLE is skipped whole, so hidden copies of a label never match.
        // The search is depth-first in child order and returns the first exact match of the full
        // text.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View dialog() {
        Dialog d = latestDialog();
        // Returns null when no dialog has been shown, or when the most recent one has been
        // dismissed.
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    /** Past FastClickUtil's one-second guard. */
    static void later() {
        // Two seconds of simulated main-looper time pass the one-second window, so the next click
        // is not dropped as a double click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The next screen started, once the requests before it have answered. */
    static Intent started(Activity a, Class<?> screen) {
        // A one-element array lets the lambda keep the intent it found for use after the wait.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(a)) != null);
        // A null screen skips the class check; JumpTest uses this for the ACTION_VIEW intent,
        // which names no component.
        if (screen != null) {
            assertEquals(screen.getName(), next[0].getComponent().getClassName());
        }
        return next[0];
    }

    static String webUrl(Activity a) {
        // Waits for WebViewActivity to be started and returns the URL it was given in the runUrl
        // extra.
        return started(a, WebViewActivity.class).getStringExtra("runUrl");
    }

    /** Grants location; with a fix the device is in Xi'an (see XianGeocoder). */
    static void locate(Activity a, boolean fix) {
        // Grants all three location permissions and enables both providers, so the app's
        // permission and provider checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationManager lm = (LocationManager) a.getSystemService(Activity.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(34.26);
        l.setLongitude(108.94);
        // With fix false, the network provider has no last known location, so the app takes its
        // no-position path. With fix true, it gets latitude 34.26 and longitude 108.94.
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix ? l : null);
    }

    /** Names every position Xi'an, Shaanxi (the app makes its own Geocoder for each lookup). */
    @Implements(Geocoder.class)
    public static class XianGeocoder {
        /**
         * Ignores the coordinates and max, and always returns one address with only country,
         * province and city set.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address ad = new Address(Locale.CHINA);
            ad.setCountryName("中国");
            ad.setAdminArea("陕西省");
            ad.setLocality("西安市");
            return Collections.singletonList(ad);
        }
    }

    // J16: the logged-in home shows the person, the balances of the insured city, notices, unread dot and menus.
    @Test
    public void homeShowsPersonBalancesNoticesAndMenus() {
        login(ZW);
        MainActivity a = main();
        View h = home(a);
        // The balance and the insurance status are both loaded asynchronously, so the test waits
        // for both before reading the other fields.
        waitFor(() -> "1288.50".equals(text(h, R.id.tv_money)) && "正常参保".equals(text(h, R.id.tv_canbao)));
        assertEquals("张*", text(h, R.id.tv_name));
        assertEquals("6101**********1238", text(h, R.id.tv_idcard));
        assertEquals("西安市", text(h, R.id.tv_invite));
        assertEquals("320.00", text(h, R.id.tv_qb_money));
        assertEquals(View.VISIBLE, h.findViewById(R.id.constraint_money).getVisibility());
        assertEquals("系统公告12", text(h, R.id.tv_news_one));
        assertEquals("系统公告11", text(h, R.id.tv_news_two));
        waitFor(() -> h.findViewById(R.id.tv_red).getVisibility() == View.VISIBLE);
        String all = texts(h);
        for (String s : new String[]{"医保码", "大字版", "信息查询", "参保信息查询", "在线办理", "智能监管", "便民服务", "药品比价",
                "药品追溯码", "政策活动"}) {
            assertTrue(s, all.contains(s));
        }
        // The message centre marks all read; the home hides the dot on its event.
        h.findViewById(R.id.iv_msg).performClick();
        // The message centre is built from the intent the home started; its setup is what marks
        // the messages read and posts the event the home reacts to.
        Robolectric.buildActivity(MessageCenterNewActivity.class, started(a, MessageCenterNewActivity.class)).setup();
        waitFor(() -> h.findViewById(R.id.tv_red).getVisibility() != View.VISIBLE);
    }

    // J16: the grids and links lead to the service tab at the item's label, the news tab and the menu jump.
    @Test
    public void homeLinksLeadToServiceNewsAndJump() {
        MainActivity a = main();
        View h = home(a);
        // Clicking an item in the online-handling grid opens the service page with that grid's
        // label highlighted, not a label equal to the item's text.
        click(h.findViewById(R.id.rv_zxbl), "智能监管");
        settle();
        assertEquals(1, page(a));
        assertEquals("在线办理", highlightedLabel(a));
        // Returns to the home tab so the following link clicks start from page 0 again.
        tab(a, 0);
        h.findViewById(R.id.tv_xxcx_more).performClick();
        settle();
        assertEquals(1, page(a));
        assertEquals("信息查询", highlightedLabel(a));
        h.findViewById(R.id.tv_tzgg_more).performClick();
        settle();
        // The notice "more" link switches to pager page 3, not to the service page.
        assertEquals(3, page(a));
        ((ViewGroup) h.findViewById(R.id.rv_zmhd)).getChildAt(0).performClick();
        // Clicks the first policy-activity row, which opens the web page at the server's /h5/zcjd
        // path.
        assertEquals(server.baseUrl() + "/h5/zcjd", webUrl(a));
    }

    static String highlightedLabel(MainActivity a) {
        ViewGroup labels = frag(a, ServiceFragment.class).findViewById(R.id.rv_service_label);
        // The label list fills after its own request, so the loop below waits for at least one
        // row.
        waitFor(() -> labels.getChildCount() > 0);
        for (int i = 0; i < labels.getChildCount(); i++) {
            View row = labels.getChildAt(i).findViewById(R.id.constraint_label);
            // The highlighted label is the row whose background is opaque white (0xFFFFFFFF). The
            // cast assumes each label row has a plain ColorDrawable background.
            if (((ColorDrawable) row.getBackground()).getColor() == 0xFFFFFFFF) {
                return text(row, R.id.tv_label);
            }
        }
        // Null when no row is white, which makes the calling assertEquals fail with null.
        return null;
    }

    // J16: logged out, the home shows no person and its personal parts ask for login; it follows login and logout.
    @Test
    public void loggedOutHomeGatesAndFollowsLoginAndLogout() {
        MainActivity a = main();
        View h = home(a);
        assertEquals("未登录", text(h, R.id.tv_name));
        assertEquals("参保地", text(h, R.id.tv_invite));
        assertEquals("-", text(h, R.id.tv_money));
        assertEquals(View.GONE, h.findViewById(R.id.constraint_money).getVisibility());
        // Each personal entry, clicked while logged out, must start the login screen rather than
        // its own target.
        for (int id : new int[]{R.id.iv_money, R.id.tv_invite, R.id.iv_msg, R.id.constraint_dzpz}) {
            h.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        }
        click(h.findViewById(R.id.rv_head_menu), "医保码");
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // While logged out, the gated clicks leave the balance-visibility key unwritten.
        assertFalse(Hawk.contains("MONEY_STATUS"));
        login(ZW);
        waitFor(() -> "1288.50".equals(text(h, R.id.tv_money)));
        assertEquals("张*", text(h, R.id.tv_name));
        // Logging out through UserController, not through a screen, checks that the already-shown
        // home follows the change by itself.
        UserController.setLogoutSuc();
        waitFor(() -> "未登录".equals(text(h, R.id.tv_name)));
        assertEquals("-", text(h, R.id.tv_money));
        assertEquals(View.GONE, h.findViewById(R.id.tv_red).getVisibility());
    }

    // J16: the eye toggles hide and show each balance and keep the choice for the next start.
    @Test
    public void eyeTogglesHideBalancesAndRemember() {
        login(ZW);
        MainActivity a = main();
        View h = home(a);
        waitFor(() -> "1288.50".equals(text(h, R.id.tv_money)));
        h.findViewById(R.id.iv_money).performClick();
        assertEquals("***", text(h, R.id.tv_money));
        assertEquals("320.00", text(h, R.id.tv_qb_money));
        // The default true means a missing key counts as shown, so only an explicit false passes.
        assertFalse(Hawk.get("MONEY_STATUS", true));
        h.findViewById(R.id.iv_qb_money).performClick();
        assertEquals("***", text(h, R.id.tv_qb_money));
        h.findViewById(R.id.iv_money).performClick();
        assertEquals("1288.50", text(h, R.id.tv_money));
        // A fresh MainActivity must read the stored choices: the main balance is shown again,
        // while the wallet balance stays hidden.
        View h2 = home(main());
        waitFor(() -> "1288.50".equals(text(h2, R.id.tv_money)));
        assertEquals("***", text(h2, R.id.tv_qb_money));
    }

    // J16: a failing server leaves the shown data, says so, and stops both pull-to-refresh spinners.
    @Test
    public void serverFailureOnRefresh() {
        login(ZW);
        MainActivity a = main();
        View h = home(a);
        waitFor(() -> "1288.50".equals(text(h, R.id.tv_money)));
        // With the server stopped, each refresh request fails.
        server.stop();
        for (Class<? extends Fragment> c : new Class[]{NewHomeFragment.class, ServiceFragment.class}) {
            SwipeRefreshLayout swipe = frag(a, c).findViewById(R.id.swipe);
            // Toasts are reset for each fragment, so the assertion reads the toast of this refresh
            // and not the one before it.
            ShadowToast.reset();
            refresh(a, c);
            waitFor(() -> !swipe.isRefreshing());
            assertEquals(a.getString(R.string.string_network_error), latestToast());
        }
        assertEquals("1288.50", text(h, R.id.tv_money));
        assertTrue(texts(h).contains("参保信息查询"));
    }

    // J24: the special item's popup opens by itself once, and from its icon; its button makes the menu jump.
    @Test
    public void specialPopupOpensOnceAndJumps() {
        MainActivity a = main();
        // The popup appears without any click, shortly after the activity starts.
        waitFor(() -> dialog() != null && texts(dialog()).contains("西安市医保政策宣传月"));
        assertTrue(texts(dialog()).contains("2025-06-01至2025-06-30"));
        assertTrue(Hawk.get("ONCE_SHOW_DIALOG", false));
        click(dialog(), "立即查看");
        Intent web = started(a, WebViewActivity.class);
        assertEquals(server.baseUrl() + "/h5/special", web.getStringExtra("runUrl"));
        // Counting shown dialogs before and after a refresh checks that the once-only flag keeps
        // the popup from opening again by itself.
        int shown = ShadowDialog.getShownDialogs().size();
        refresh(a, NewHomeFragment.class);
        settle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // Needed because the popup button was clicked within the last second.
        later();
        home(a).findViewById(R.id.iv_special).performClick();
        click(dialog(), "立即查看");
        assertEquals("西安市医保政策宣传月", started(a, WebViewActivity.class).getStringExtra("title"));
    }

    // J18: choosing another insured city stores it on the server and in the app; home and service reload for it.
    @Test
    public void insuredCityChoiceChangesBalanceAndMenus() {
        login(ZW);
        MainActivity a = main();
        View h = home(a);
        waitFor(() -> "1288.50".equals(text(h, R.id.tv_money)));
        h.findViewById(R.id.tv_invite).performClick();
        Intent i = started(a, InsCityActivity.class);
        // The insured-city screen receives the current city code, here the default 610100.
        assertEquals("610100", i.getStringExtra("insCode"));
        InsCityActivity c = Robolectric.buildActivity(InsCityActivity.class, i).setup().get();
        waitFor(() -> texts(c.getWindow().getDecorView()).contains("咸阳市"));
        click(c.findViewById(R.id.rv_city), "咸阳市");
        waitFor(c::isFinishing);
        assertEquals("610400", server.person(ZW).getString("currentCity"));
        assertEquals(610400, Hawk.<CityBean>get("HNYBSELECTED_CITY").getCityCode());
        // The city screen's result is handed back to MainActivity by hand, since the two
        // activities were built separately.
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        // Home data for the new code 610400 differs: zero balance, suspended status and no wallet
        // box.
        waitFor(() -> "0.00".equals(text(h, R.id.tv_money)) && "暂停参保缴费".equals(text(h, R.id.tv_canbao)));
        assertEquals("咸阳市", text(h, R.id.tv_invite));
        assertEquals(View.GONE, h.findViewById(R.id.constraint_money).getVisibility());
        waitFor(() -> texts(h).contains("亮码就医") && !texts(h).contains("药品比价"));
        View s = frag(a, ServiceFragment.class);
        waitFor(() -> !texts(s).contains("智能监管") && texts(s).contains("医保电子凭证"));
        // A home item with callKind 1 opens the e-voucher.
        locate(a, false);
        // Without a fix, the callKind 1 item still opens the e-voucher code page.
        click(h.findViewById(R.id.rv_xxcx), "亮码就医");
        assertEquals(server.baseUrl() + "/h5/ec/code?u=1", webUrl(a));
    }

    // J36: the region is chosen from the home and the me tab; a city without menus leaves both tabs empty.
    @Test
    public void regionChoiceReloadsHomeAndService() {
        login(ZW);
        MainActivity a = main();
        View h = home(a);
        h.findViewById(R.id.tv_city).performClick();
        // The home city link starts the region chooser; the test then opens it from the me tab
        // instead.
        assertEquals(ChooseCityActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        tab(a, 4);
        frag(a, MeFragment.class).findViewById(R.id.rl_changecity).performClick();
        Intent i = started(a, ChooseCityActivity.class);
        ChooseCityActivity c = Robolectric.buildActivity(ChooseCityActivity.class, i).setup().get();
        click(c.findViewById(R.id.rv_city), "铜川市");
        // The chooser finishes right after the click, with no request to wait for.
        assertTrue(c.isFinishing());
        assertEquals(610200, Hawk.<CityBean>get("HNYBSELECTED_CITY").getCityCode());
        waitFor(() -> !texts(h).contains("参保信息查询"));
        // City 610200 has no menus, so both tabs show their retry text instead of a grid, and the
        // home hides the special icon.
        assertTrue(texts(h).contains("点击重试"));
        View s = frag(a, ServiceFragment.class);
        waitFor(() -> !texts(s).contains("参保信息查询"));
        assertTrue(texts(s).contains("点击重试"));
        assertEquals(View.GONE, h.findViewById(R.id.iv_special).getVisibility());
    }

    // J25: the service tab lists the city's functions by label and scrolls to a label clicked or posted.
    @Test
    public void serviceTabListsCityFunctions() {
        MainActivity a = main();
        tab(a, 1);
        assertEquals(1, page(a));
        View s = frag(a, ServiceFragment.class);
        ViewGroup labels = s.findViewById(R.id.rv_service_label);
        // City 610100 has exactly four labels, and the first one, 信息查询, is highlighted at the
        // start.
        waitFor(() -> labels.getChildCount() == 4);
        assertEquals("信息查询", highlightedLabel(a));
        String all = texts(s);
        for (String name : new String[]{"便民服务", "政策活动", "参保信息查询", "电子处方", "药品追溯码", "医保电子凭证", "智能监管"}) {
            assertTrue(name, all.contains(name));
        }
        click(labels, "政策活动");
        settle();
        assertEquals("政策活动", highlightedLabel(a));
        tab(a, 0);
        home(a).findViewById(R.id.tv_zxbl_more).performClick();
        settle();
        assertEquals(1, page(a));
        // The home link for online handling highlights that label on the service page even after a
        // different label was clicked there before.
        assertEquals("在线办理", highlightedLabel(a));
    }
}
