/*
 * Tests that each kind of menu item opens its proper target: token-and-city web pages, the login
 * gate, the e-prescription, the face SDK, the location-based drug page, the trace-code scanner and
 * the e-voucher flows. They reuse HomeTest's static helpers. Each test builds MainActivity with
 * main, clicks by visible text, and reads the started intent through started or webUrl. later is
 * called between clicks that come less than a second apart; a test that omits it relies on the
 * click being dropped.
 */
package cn.melreza.app.sx;

import static cn.melreza.app.sx.HomeTest.LN;
import static cn.melreza.app.sx.HomeTest.WJG;
import static cn.melreza.app.sx.HomeTest.ZW;
import static cn.melreza.app.sx.HomeTest.click;
import static cn.melreza.app.sx.HomeTest.dialog;
import static cn.melreza.app.sx.HomeTest.frag;
import static cn.melreza.app.sx.HomeTest.home;
import static cn.melreza.app.sx.HomeTest.later;
import static cn.melreza.app.sx.HomeTest.locate;
import static cn.melreza.app.sx.HomeTest.login;
import static cn.melreza.app.sx.HomeTest.main;
import static cn.melreza.app.sx.HomeTest.started;
import static cn.melreza.app.sx.HomeTest.tab;
import static cn.melreza.app.sx.HomeTest.webUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import cn.melreza.app.sx.fragment.ServiceFragment;
import cn.melreza.app.sx.ui.CustomScannerActivity;
import cn.melreza.app.sx.ui.LoginActivity;
import cn.melreza.app.sx.ui.MainActivity;
import cn.melreza.app.sx.ui.OpenYssCardActivity;
import cn.melreza.app.sx.ui.ProxyActivity;
import cn.melreza.app.sx.web.WebViewActivity;

import com.google.zxing.client.android.Intents;
import com.orhanobut.hawk.Hawk;
import com.syrirex.sdk.AEYESDKManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class JumpTest extends AppTestBase {

    private String base() {
        // The test server's base URL, the prefix of every expected page address.
        return server.baseUrl();
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static View service(MainActivity a) {
        // Switches to the service tab before returning its view, so clicks land on the page the
        // user would see.
        tab(a, 1);
        return frag(a, ServiceFragment.class);
    }

    // J19: a login item opens its page with token and city, a fast second click is ignored, h5://params gets the RSA param.
    @Test
    public void menuItemOpensPageWithTokenAndCity() {
        login(ZW);
        MainActivity a = main();
        View h = home(a);
        click(h, "参保信息查询");
        Intent web = started(a, WebViewActivity.class);
        assertEquals(base() + "/h5/cbxx?accessToken=" + Hawk.get("HNYBACCESSTOKEN") + "&cityCode=610100", web.getStringExtra("runUrl"));
        assertEquals("参保信息查询", web.getStringExtra("title"));
        click(h, "个人账户查询");
        // The second click comes within the fast-click window, so nothing is started.
        settle();
        assertNull(nextStarted(a));
        later();
        click(h, "个人账户查询");
        assertTrue(webUrl(a).startsWith(base() + "/h5/grzh?accessToken="));
        later();
        click(service(a), "异地就医备案");
        String url = webUrl(a);
        assertTrue(url, url.startsWith(base() + "/h5/ydba?param="));
        // The value after '=' holds only letters, digits and percent signs, meaning the Base64
        // text arrives URL-encoded.
        assertTrue(url, url.substring(url.indexOf('=') + 1).matches("[A-Za-z0-9%]+"));
        // 128 decoded bytes are 1024 bits, the length of one encrypted block under a 1024-bit RSA
        // key.
        assertEquals(128, Base64.decode(Uri.parse(url).getQueryParameter("param"), Base64.DEFAULT).length);
    }

    // J19: logged out, a login item asks for login and a free item opens as it is; offline nothing opens.
    @Test
    public void loginGateFreeItemAndNoNetwork() {
        MainActivity a = main();
        View h = home(a);
        click(h, "参保信息查询");
        // started fails unless the login screen is the next screen started.
        started(a, LoginActivity.class);
        later();
        click(h, "定点机构查询");
        assertEquals(base() + "/h5/ddjg", webUrl(a));
        later();
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app treats the device as offline, so the click starts
        // nothing and shows the network-error toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(h, "定点机构查询");
        settle();
        assertNull(nextStarted(a));
        assertEquals(a.getString(R.string.string_network_error), latestToast());
    }

    // J20: the e-prescription opens the auth page for an active voucher, else the activation screen.
    @Test
    public void prescriptionOpensAuthPageOrActivation() {
        login(ZW);
        MainActivity a = main();
        click(home(a), "电子处方");
        Intent web = started(a, WebViewActivity.class);
        assertEquals(base() + "/h5/cflz/auth?u=1", web.getStringExtra("runUrl"));
        assertTrue(web.getBooleanExtra("useWebTitle", false));
        // Logs in a second account while the same activity stays open; later then clears the click
        // guard before the next click.
        login(LN);
        later();
        click(home(a), "电子处方");
        started(a, OpenYssCardActivity.class);
        assertEquals("电子凭证未激活", latestToast());
    }

    // J21: smart supervision hands the page with token and city to the face SDK, which opens it.
    @Test
    public void smartSupervisionStartsSdkWithUrl() {
        login(ZW);
        AEYESDKManager.getInstance().init(RuntimeEnvironment.getApplication()); // as the splash does
        MainActivity a = main();
        click(service(a), "智能监管");
        // The SDK opens the page with an ACTION_VIEW intent that names no component, so no class
        // is checked.
        Intent view = started(a, null);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(base() + "/h5/znjg?accessToken=" + Hawk.get("HNYBACCESSTOKEN") + "&cityCode=610100", view.getDataString());
    }

    // J22: drug price comparison asks for location, then opens with the position and its city.
    @Test
    @Config(shadows = HomeTest.XianGeocoder.class)
    public void drugCompareAsksLocationThenAddsPosition() {
        MainActivity a = main();
        click(home(a), "药品比价");
        settle();
        // The first click only opens the permission explanation; nothing is started yet.
        assertTrue(texts(dialog()).contains("访问该功能，需要申请定位权限"));
        // Permission and fix are set before confirming, so the confirm path finds both.
        locate(a, true);
        click(dialog(), "确定");
        // lat and lnt come from the fix in locate, and the city from XianGeocoder.
        assertEquals(base() + "/h5/drugCompare?lat=34.26&lnt=108.94&city=西安市", webUrl(a));
    }

    // J23: the trace code scan opens the trace page for the scanned code; an unknown code says so; a cancelled scan does nothing.
    @Test
    public void traceCodeScanOpensTracePage() {
        grant(Manifest.permission.CAMERA);
        MainActivity a = main();
        click(home(a), "药品追溯码");
        Intent scan = started(a, CustomScannerActivity.class);
        // The scanner's result is delivered by hand with the scanned code in the zxing result
        // extra.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "81234567890123456789"));
        Intent web = started(a, WebViewActivity.class);
        assertEquals("药品追溯码", web.getStringExtra("title"));
        // The access token is empty because this test never logs in; the city is still the default
        // 610100.
        assertEquals(base() + "/h5/trace/81234567890123456789?accessToken=&cityCode=610100", web.getStringExtra("runUrl"));
        View s = service(a);
        click(s, "药品追溯码");
        scan = started(a, CustomScannerActivity.class);
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "123"));
        waitFor(() -> "未查询到该药品追溯码信息".equals(latestToast()));
        click(s, "药品追溯码");
        scan = started(a, CustomScannerActivity.class);
        // A cancelled scan with no data must start nothing.
        shadowOf(a).receiveResult(scan, Activity.RESULT_CANCELED, null);
        settle();
        assertNull(nextStarted(a));
    }

    // J17: the e-voucher opens its code page from the card button, the tab, the home card and a callKind 1 item.
    @Test
    @Config(shadows = HomeTest.XianGeocoder.class)
    public void eVoucherOpensFromEveryEntry() {
        login(ZW);
        MainActivity a = main();
        // Without a fix, the card button opens the top page.
        locate(a, false);
        a.findViewById(R.id.iv_card).performClick();
        Intent web = started(a, WebViewActivity.class);
        assertEquals(base() + "/h5/ec/top?u=1", web.getStringExtra("runUrl"));
        assertEquals(a.getString(R.string.string_service_qhybfwpt), web.getStringExtra("title"));
        tab(a, 2);
        assertEquals(base() + "/h5/ec/top?u=1", webUrl(a));
        // Tab 2 opens the voucher page but leaves the pager on the home page.
        assertEquals(0, HomeTest.page(a));
        locate(a, true);
        home(a).findViewById(R.id.constraint_dzpz).performClick();
        assertEquals(base() + "/h5/ec/code?u=1", webUrl(a));
        click(service(a), "医保电子凭证");
        assertEquals(base() + "/h5/ec/code?u=1", webUrl(a));
    }

    // J17: a user insured outside the province confirms and passes the face check before the code opens.
    @Test
    public void offsiteUserPassesFaceCheckFirst() {
        login(WJG);
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        MainActivity a = main();
        a.findViewById(R.id.iv_card).performClick();
        // For this account the card button first shows a safety-confirmation dialog, and
        // cancelling it starts nothing.
        waitFor(() -> dialog() != null && texts(dialog()).contains("安全提示"));
        click(dialog(), "取消");
        settle();
        assertNull(nextStarted(a));
        a.findViewById(R.id.iv_card).performClick();
        waitFor(() -> dialog() != null && texts(dialog()).contains("安全提示"));
        click(dialog(), "确定");
        assertEquals(base() + "/h5/ec/top?u=3", webUrl(a));
        // The server's needFace flag for this account is 0 after the check passes.
        assertEquals(0, server.person(WJG).getIntValue("needFace"));
    }

    // J17, J45: without an active voucher the activation screen opens; its agreement links and face check activate it.
    @Test
    public void inactiveVoucherActivatesAfterFaceCheck() {
        login(LN);
        MainActivity a = main();
        locate(a, false);
        a.findViewById(R.id.iv_card).performClick();
        Intent open = started(a, OpenYssCardActivity.class);
        OpenYssCardActivity o = Robolectric.buildActivity(OpenYssCardActivity.class, open).setup().get();
        // The agreement text's first clickable span is clicked directly, as a tap on the link
        // would.
        TextView proxy = o.findViewById(R.id.tv_proxy);
        ((Spanned) proxy.getText()).getSpans(0, proxy.length(), ClickableSpan.class)[0].onClick(proxy);
        Intent agreement = started(o, WebViewActivity.class);
        Uri asset = Uri.parse(agreement.getStringExtra("runUrl"));
        assertEquals("file", asset.getScheme());
        try {
            // The path after /android_asset/ must name a file in the app's assets; a missing file
            // fails with the URL as the message.
            o.getAssets().open(asset.getPath().substring("/android_asset/".length())).close();
        } catch (Exception e) {
            throw new AssertionError(asset.toString(), e);
        }
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        o.findViewById(R.id.btn_active).performClick();
        // Activation ends by opening a code page whose link the server also records for this
        // account.
        String link = webUrl(o);
        assertTrue(link, link.startsWith(base() + "/h5/ec/code?psnId="));
        assertEquals(link, server.person(LN).getString("ecLinkUrl"));
        // The agreement screen, built on its own, must show the voucher agreement followed by the
        // face-recognition notice.
        ProxyActivity p = Robolectric.buildActivity(ProxyActivity.class).setup().get();
        String text = HomeTest.text(p.getWindow().getDecorView(), R.id.tv_content);
        assertTrue(text.startsWith("医保电子凭证用户协议") && text.contains("人脸识别认证服务须知"));
    }
}
