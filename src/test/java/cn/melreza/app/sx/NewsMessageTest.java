/*
 * Drives the news columns, both message centres and the legacy home page through Robolectric
 * against the test server field inherited from AppTestBase. It checks what the lists show, which
 * screen each tap starts, and what is written back to the server. The helpers find fragments and
 * lists, click a list row by its visible text, scroll a list to its end to trigger paging, and
 * host a lone fragment in a bare FragmentActivity. Tests that need a signed-in user call login
 * before building the screen that loads messages. Some tests change server state mid-flow, with
 * loginElsewhere or addPushMessages, to force the failure and paging branches.
 */
package cn.melreza.app.sx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.melreza.app.sx.fragment.BusinesssMsgFragment;
import cn.melreza.app.sx.fragment.HomeFragment;
import cn.melreza.app.sx.fragment.MeFragment;
import cn.melreza.app.sx.fragment.NewHomeFragment;
import cn.melreza.app.sx.fragment.NewsFragment;
import cn.melreza.app.sx.fragment.NewsListFragment;
import cn.melreza.app.sx.fragment.SystemMsgFragment;
import cn.melreza.app.sx.ui.ChooseCityActivity;
import cn.melreza.app.sx.ui.MainActivity;
import cn.melreza.app.sx.ui.MessageCenterActivity;
import cn.melreza.app.sx.ui.MessageCenterDetailActivity;
import cn.melreza.app.sx.ui.MessageCenterNewActivity;
import cn.melreza.app.sx.ui.NewsDetailActivity;
import cn.melreza.app.sx.ui.NoticeDetailActivity;
import cn.melreza.app.sx.web.WebViewActivity;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class NewsMessageTest extends AppTestBase {

    private static void login(String phone) {
        logInWithoutScreen(phone, "abc12345");
    }

    /**
     * Returns whatever the adapter's getItem(i) yields; callers then read its view, so they depend
     * on getItem handing back the fragment already attached rather than a fresh one.
     */
    private static Fragment page(View pager, int i) {
        return ((FragmentPagerAdapter) ((ViewPager) pager).getAdapter()).getItem(i);
    }

    /**
     * Only the activity's top-level support fragments are searched, not nested child fragments;
     * the first instance of the type wins, and no match fails the test with the type's simple
     * name.
     */
    private static <T extends Fragment> T frag(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static RecyclerView list(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static int size(RecyclerView rv) {
        // Counts the adapter's data list rather than its item count, so a load-more footer or
        // empty view is not counted; the cast limits this to lists backed by BaseQuickAdapter.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** Scrolls to the row showing text and clicks it (or its view id). */
    private static void click(RecyclerView rv, String text, int id) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Each position is scrolled into view and the main looper advanced 20 ms so the row
            // gets laid out and bound; findViewHolderForAdapterPosition gives null for rows not
            // laid out, which the null check skips.
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            // Passing 0 for id clicks the whole row, and any other id clicks that child view; the
            // first bound row whose text contains the string wins.
            if (h != null && texts(h.itemView).contains(text)) {
                (id == 0 ? h.itemView : h.itemView.findViewById(id)).performClick();
                return;
            }
        }
        fail("no row " + text);
    }

    private static void toEnd(RecyclerView rv) {
        // Scrolling to the last adapter position, which can be a load-more footer, is what lets
        // the adapter ask for its next page; an empty adapter would give position -1.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        settle();
    }

    private static String started(Activity a) {
        Intent next = nextStarted(a);
        // Yields the short class name of the next started activity, for example
        // ".ui.LoginActivity", or null when nothing was started.
        return next == null ? null : next.getComponent().getShortClassName();
    }

    private static <T extends Fragment> FragmentActivity host(T fragment) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment and creates its view before this returns, so callers can
        // look up views at once without a MainActivity around it.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return a;
    }

    /** J28 and the title mend: each title over its own column; items open detail, link or "暂无详情"; events switch tabs. */
    @Test
    public void newsColumnsOpenTheirItems() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // changeMainTab(3) shows the news page; the three column lists are then taken from the
        // pager adapter by index, matching the three tab titles.
        main.changeMainTab(3);
        ViewPager vp = main.findViewById(R.id.vp_news);
        SlidingTabLayout tabs = main.findViewById(R.id.newstab);
        assertEquals("医保动态", tabs.getTitleView(0).getText().toString());
        assertEquals("政策法规", tabs.getTitleView(1).getText().toString());
        assertEquals("通知公告", tabs.getTitleView(2).getText().toString());
        RecyclerView ybdt = list(page(vp, 0), R.id.rv_news_list);
        RecyclerView zcfg = list(page(vp, 1), R.id.rv_news_list);
        // The first column must hold exactly four items, and the second column must have loaded
        // before any clicks.
        waitFor(() -> size(ybdt) == 4 && texts(zcfg).contains("医保政策第12期"));
        assertTrue(texts(ybdt).contains("医保要闻第3期"));

        // Three items of the first column take three routes: one opens the native detail screen,
        // which is then built from the captured intent to check its title and source line; one
        // opens the web view with an empty accessToken, since nobody is logged in here; one shows
        // only a toast and starts nothing.
        click(ybdt, "医保要闻第3期", R.id.container);
        Intent detail = nextStarted(main);
        View d = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get().getWindow().getDecorView();
        assertTrue(texts(d).contains("医保要闻第3期\n") && texts(d).contains("内容来源：市医疗保障局"));
        click(ybdt, "医保要闻第1期", R.id.container);
        Intent web = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/h5/news/CMS00003-1?accessToken=&cityCode=610100", web.getStringExtra("runUrl"));
        click(ybdt, "医保要闻预告", R.id.container);
        assertEquals("暂无详情", latestToast());
        assertNull(nextStarted(main));

        // String events on the default EventBus move the news pager, one to the notices column at
        // index 2 and the other back to index 0.
        EventBus.getDefault().post("change2tzgg");
        assertEquals(2, vp.getCurrentItem());
        RecyclerView notices = list(page(vp, 2), R.id.rv_news_list);
        // Notice rows are clicked as whole rows (id 0); one notice opens NoticeDetailActivity and
        // another opens the web view under /h5/notice/3.
        click(notices, "系统公告12", 0);
        Intent notice = nextStarted(main);
        assertEquals(".ui.NoticeDetailActivity", notice.getComponent().getShortClassName());
        View n = Robolectric.buildActivity(NoticeDetailActivity.class, notice).setup().get().getWindow().getDecorView();
        assertTrue(texts(n).contains("系统公告12"));
        click(notices, "系统公告9", 0);
        assertTrue(nextStarted(main).getStringExtra("runUrl").startsWith(server.baseUrl() + "/h5/notice/3?"));
        EventBus.getDefault().post("change2ywxx");
        assertEquals(0, vp.getCurrentItem());
    }

    /** J28: a column of 12 loads its second page at the end of the list, then stops. */
    @Test
    public void newsListLoadsItsSecondPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.changeMainTab(3);
        ViewPager vp = main.findViewById(R.id.vp_news);
        // Column 1 is selected before its list is read, so it can load while it is the current
        // page.
        vp.setCurrentItem(1);
        NewsListFragment zcfg = (NewsListFragment) page(vp, 1);
        RecyclerView rv = list(zcfg, R.id.rv_news_list);
        // With 12 items on the server, the first page shows 10, the first scroll to the end adds
        // the last 2, and a second scroll must request nothing more, leaving page at 3.
        waitFor(() -> size(rv) == 10);
        toEnd(rv);
        waitFor(() -> size(rv) == 12);
        toEnd(rv);
        assertEquals(3, zcfg.page);
        assertTrue(texts(rv).contains("医保政策第1期"));

        // Offline, a pull on a news column or on the notices says so and stops its spinner.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Indices 1 and 2 are the second news column and the notices column. Each page fragment is
        // also its SwipeRefreshLayout listener, so onRefresh is called directly, with the spinner
        // turned on first so that clearing it can be seen.
        for (int i = 1; i < 3; i++) {
            SwipeRefreshLayout swipe = page(vp, i).getView().findViewById(R.id.swipe);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) page(vp, i)).onRefresh();
            assertFalse(swipe.isRefreshing());
            assertEquals(main.getString(R.string.string_network_error), latestToast());
        }
    }

    /** J28, J30: lists that the system recreates keep their news column and message type. */
    @Test
    public void recreatedListsKeepTheirKind() {
        // After recreate, the fragment manager restores the news fragment and its columns rather
        // than the test adding them again. The columns are therefore found by
        // FragmentPagerAdapter's tag format, "android:switcher:" plus the pager id plus the
        // position.
        ActivityController<FragmentActivity> n = Robolectric.buildActivity(FragmentActivity.class).setup();
        n.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewsFragment(), "news").commitNow();
        n.recreate();
        FragmentManager columns = n.get().getSupportFragmentManager().findFragmentByTag("news").getChildFragmentManager();
        RecyclerView ybdt = list(columns.findFragmentByTag("android:switcher:" + R.id.vp_news + ":0"), R.id.rv_news_list);
        RecyclerView zcfg = list(columns.findFragmentByTag("android:switcher:" + R.id.vp_news + ":1"), R.id.rv_news_list);
        waitFor(() -> texts(ybdt).contains("医保要闻第3期") && texts(zcfg).contains("医保政策第12期"));
        // Each restored column must show only its own kind of item, never the other column's.
        assertFalse(texts(ybdt).contains("医保政策") || texts(zcfg).contains("医保要闻"));

        // MessageCenterActivity loads only for a logged-in user; after its recreate, both tabs
        // must load their messages again.
        login("13800000001");
        ActivityController<MessageCenterActivity> c = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        c.recreate();
        View msgs = c.get().findViewById(R.id.vp_msg);
        waitFor(() -> texts(msgs).contains("您的备案申请已受理") && texts(msgs).contains("系统维护通知"));
    }

    /** J29: home dot → message centre; opening marks all read and the dot goes; the detail link opens in the web view. */
    @Test
    public void messageCentreMarksMessagesRead() {
        login("13800000001");
        // Login comes before MainActivity is built, so the home fragment's unread dot can appear
        // on its first load.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = frag(main, NewHomeFragment.class).getView();
        View red = home.findViewById(R.id.tv_red);
        waitFor(() -> red.getVisibility() == View.VISIBLE);
        home.findViewById(R.id.iv_msg).performClick();
        Intent intent = nextStarted(main);
        assertEquals(MessageCenterNewActivity.class.getName(), intent.getComponent().getClassName());
        MessageCenterNewActivity msg = Robolectric.buildActivity(MessageCenterNewActivity.class, intent).setup().get();
        RecyclerView rv = msg.findViewById(R.id.rv_msg);
        // The home view stays in the background while the new message centre loads; its dot must
        // disappear once the centre has marked the messages read.
        waitFor(() -> red.getVisibility() != View.VISIBLE);
        assertEquals(3, size(rv));
        assertTrue(texts(rv).contains("2025年度城乡居民医保缴费开始") && texts(rv).contains("截止日期\n2025-06-30"));
        // Every push message the server holds for this phone must now be flagged read, not only
        // the rows that were shown.
        for (Object m : server.person("13800000001").getJSONArray("pushMsgs")) {
            assertTrue(((JSONObject) m).getBooleanValue("read"));
        }
        // The row's tv_detail view, not the row itself, opens the web view; its URL carries the
        // access token currently stored in Hawk.
        click(rv, "缴费提醒", R.id.tv_detail);
        assertEquals(server.baseUrl() + "/h5/msg/1?accessToken=" + Hawk.get("HNYBACCESSTOKEN") + "&cityCode=610100",
                nextStarted(msg).getStringExtra("runUrl"));
    }

    /** J29 login gate: home iv_msg and Me rl_msg lead to the login screen when logged out. */
    @Test
    public void messageCentreNeedsLogin() {
        // Nobody is logged in, so both message entry points, on the home page and on the me page
        // shown by changeMainTab(4), must start LoginActivity instead.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        frag(main, NewHomeFragment.class).getView().findViewById(R.id.iv_msg).performClick();
        assertEquals(".ui.LoginActivity", started(main));
        main.changeMainTab(4);
        frag(main, MeFragment.class).getView().findViewById(R.id.rl_msg).performClick();
        assertEquals(".ui.LoginActivity", started(main));
    }

    /** J29 mend: a second page that fails is asked for again on retry, and paging stops at the total. */
    @Test
    public void messageCentreLoadsSecondPageThenStops() {
        // With the 11 added messages the list totals 12, so there is a first page of 10 and a
        // second page of 2.
        server.addPushMessages("13800000002", 11);
        login("13800000002");
        MessageCenterNewActivity msg = Robolectric.buildActivity(MessageCenterNewActivity.class).setup().get();
        RecyclerView rv = msg.findViewById(R.id.rv_msg);
        waitFor(() -> size(rv) == 10);
        // loginElsewhere makes the server reject the next request, so the second-page load fails
        // and the footer shows its retry text. Logging in again before tapping that footer lets
        // the retried request succeed.
        server.loginElsewhere("13800000002");
        toEnd(rv);
        waitFor(() -> texts(rv).contains("加载失败，点击重试"));
        login("13800000002");
        // The last laid-out child is the load-more footer showing the retry text.
        rv.getChildAt(rv.getChildCount() - 1).performClick();
        waitFor(() -> size(rv) == 12);
        // Two more scrolls to the end must request nothing, because the count already equals the
        // total; the footer then shows its end text.
        toEnd(rv);
        toEnd(rv);
        assertEquals(12, size(rv));
        assertTrue(texts(rv).contains("通知11\n") && texts(rv).contains("没有更多了"));
    }

    /** J29 branches: no messages shows the empty view; a server failure shows its message. */
    @Test
    public void messageCentreEmptyAndFailure() {
        // This phone has no push messages, so the list shows its empty view. Pause then resume is
        // used to reload the list after the session is taken over elsewhere; the reload must fail
        // with the server's message as a toast and leave the empty view in place.
        login("13800000003");
        ActivityController<MessageCenterNewActivity> c = Robolectric.buildActivity(MessageCenterNewActivity.class).setup();
        RecyclerView rv = c.get().findViewById(R.id.rv_msg);
        waitFor(() -> texts(rv).contains("暂无数据"));
        server.loginElsewhere("13800000003");
        c.pause().resume();
        waitFor(() -> "您的账号已在其他设备登录，请重新登录".equals(latestToast()));
        assertTrue(texts(rv).contains("暂无数据"));
    }

    /** J30 and the join: both legacy tabs list their messages; one opens its detail and is marked read. */
    @Test
    public void legacyMessageCentreListsAndMarksRead() {
        login("13800000001");
        MessageCenterActivity a = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        View vp = a.findViewById(R.id.vp_msg);
        // Tabs 0 and 1 of the legacy centre each hold their own list; the first holds exactly one
        // message for this phone.
        RecyclerView ywxx = list(page(vp, 0), R.id.rv_msg);
        RecyclerView xttz = list(page(vp, 1), R.id.rv_msg);
        waitFor(() -> texts(ywxx).contains("您的备案申请已受理") && texts(xttz).contains("系统维护通知"));
        assertEquals(1, size(ywxx));
        click(ywxx, "您的备案申请已受理", 0);
        Intent detail = nextStarted(a);
        assertEquals(MessageCenterDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is built from the captured intent. Afterwards only the opened message,
        // legacyMsgs entry 0, must turn read on the server, while entry 1 stays unread.
        View d = Robolectric.buildActivity(MessageCenterDetailActivity.class, detail).setup().get().getWindow().getDecorView();
        assertTrue(texts(d).contains("您的备案申请已受理"));
        waitFor(() -> server.person("13800000001").getJSONArray("legacyMsgs").getJSONObject(0).getBooleanValue("read"));
        assertFalse(server.person("13800000001").getJSONArray("legacyMsgs").getJSONObject(1).getBooleanValue("read"));
    }

    /** J48 and the join: banners, marquee notices, both menu grids and the city label; iv_msg behind the login gate. */
    @Test
    public void legacyHomeShowsServerContent() {
        FragmentActivity a = host(new HomeFragment());
        // rv_menu may not exist until the content arrives, hence the null check inside the wait.
        // The default city label and both menu grids are then read from the loaded header.
        waitFor(() -> a.findViewById(R.id.rv_menu) != null && texts(a.findViewById(R.id.rv_menu)).contains("参保信息查询"));
        View head = ((RecyclerView) a.findViewById(R.id.rv_home)).getChildAt(0);
        RecyclerView menu = a.findViewById(R.id.rv_menu);
        assertEquals("西安市", ((android.widget.TextView) a.findViewById(R.id.tv_city)).getText().toString());
        assertTrue(texts(menu).contains("电子处方\n查看更多"));
        // rv_bszn is a separate grid from rv_menu; it must show its own items and none of the
        // first menu's.
        RecyclerView bszn = a.findViewById(R.id.rv_bszn);
        assertTrue(texts(bszn).contains("药品比价") && texts(bszn).contains("定点机构查询"));
        assertFalse(texts(bszn).contains("参保信息查询"));
        // When banner data arrives, the banner shows and the default picture hides, and the
        // marquee must end up holding five notice views.
        waitFor(() -> a.findViewById(R.id.iv_banner).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.iv_default).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.banner_xwdt).getVisibility());
        waitFor(() -> ((ViewGroup) a.findViewById(R.id.marqueen)).getChildCount() == 5);
        assertTrue(texts(head).contains("系统公告12"));
        // Logged out, the message icon starts the login screen; after login the unread dot appears
        // and the same icon opens the legacy MessageCenterActivity.
        a.findViewById(R.id.iv_msg).performClick();
        assertEquals(".ui.LoginActivity", started(a));
        login("13800000001");
        waitFor(() -> a.findViewById(R.id.tv_red).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.iv_msg).performClick();
        assertEquals(".ui.MessageCenterActivity", started(a));

        // 咸阳市 has one 便民 item: the padding cell, recycled from another item, shows and opens nothing.
        a.findViewById(R.id.tv_city).performClick();
        // The city picker is built from the intent that tv_city started, and choosing a city there
        // must refill this fragment's bszn grid, which the wait checks.
        ChooseCityActivity c = Robolectric.buildActivity(ChooseCityActivity.class, nextStarted(a)).setup().get();
        click(c.findViewById(R.id.rv_city), "咸阳市", 0);
        waitFor(() -> !texts(bszn).contains("药品比价"));
        settle();
        // The grid's text is one item followed by an empty cell's text; clicking child 1, that
        // empty cell, must start nothing.
        assertEquals("定点机构查询\n\n", texts(bszn));
        bszn.getChildAt(1).performClick();
        assertNull(nextStarted(a));
    }

    /** J49: the demo lists show their ten generated rows. */
    @Test
    public void demoMessageListsShowTheirRows() {
        // Each demo fragment is hosted alone; the adapter count is checked at once, while the row
        // text is awaited until layout binds it.
        RecyclerView bus = host(BusinesssMsgFragment.newInstance()).findViewById(R.id.rv_sysmsg);
        assertEquals(10, bus.getAdapter().getItemCount());
        waitFor(() -> texts(bus).startsWith("业务消息\n业务消息\n"));
        RecyclerView sys = host(SystemMsgFragment.newInstance()).findViewById(R.id.rv_sysmsg);
        assertEquals(10, sys.getAdapter().getItemCount());
        waitFor(() -> texts(sys).startsWith("系统消息\n系统消息\n"));
    }
}
