/*
 * Tests helper classes outside their screens: the news fetch, the chain of service-menu requests,
 * the real-name and face verification flow, the OldManHomeAdapter cards, and the envelope and
 * signature helpers. Network helpers are anonymous subclasses whose callbacks write into arrays or
 * lists, so each test waits on those before asserting; stopping the test server turns later
 * requests into failures. Several tests log in through RequestsTest and reuse its personal()
 * queries for seeded data.
 */
package cn.melreza.app.sx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melreza.app.sx.adapter.OldManHomeAdapter;
import cn.melreza.app.sx.model.MenuListBean;
import cn.melreza.app.sx.model.NewsBean;
import cn.melreza.app.sx.model.OldHomeModel;
import cn.melreza.app.sx.util.GetServiceDataUtil;
import cn.melreza.app.sx.util.GetXwdtUtil;
import cn.melreza.app.sx.util.VerifyCondition;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.utils.SecurityUtil;
import com.dorleren.baseandroiddevlibrary.utils.sm.EasyGmUtils;
import com.dorleren.baseandroiddevlibrary.utils.sm.HseEncAndDecUtil;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

public class UtilitiesTest extends AppTestBase {

    /**
     * Resolves a string resource through the application, so expected messages follow the app's
     * resources.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void xwdtFindsTheNewsColumnThenItsContents() {
        Object[] out = {null};
        GetXwdtUtil util = new GetXwdtUtil() {
            public void onGetNewsDataSuc(NewsBean bean) { out[0] = bean; }
            public void onGetNewsDataFail(String error) { out[0] = error; }
        };
        // getNewsType finds the column and then loads its contents, ending in a single callback
        // with the news list.
        util.getNewsType();
        waitFor(() -> out[0] != null);
        for (NewsBean.ListBean item : ((NewsBean) out[0]).getList()) {
            // Every item title starts with the same four characters as the first one checked
            // below.
            assertEquals("医保要闻", item.getTtl().substring(0, 4));
        }
        assertEquals("医保要闻第3期", ((NewsBean) out[0]).getList().get(0).getTtl());
        // With the server stopped, getNews reports the app's network-error string through the fail
        // callback.
        server.stop();
        out[0] = null;
        util.getNews("CMS00003", 2);
        waitFor(() -> out[0] != null);
        assertEquals(string(R.string.string_network_error), out[0]);
    }

    @Test
    public void serviceDataChainEndsInOnGetDataOver() {
        RequestsTest.login(RequestsTest.ZHANG);
        List<List<MenuListBean>> over = new ArrayList<>();
        GetServiceDataUtil util = new GetServiceDataUtil() {
            // Each call appends its menu list, so over.size() counts finished walks.
            public void onGetDataOver(List<MenuListBean> menus) { over.add(menus); }
        };
        // identities 医疗机构 then 参保服务: one menu request each
        util.getAllServiceData();
        waitFor(() -> over.size() == 1);
        // The first walk yields eight menus; the first and last names are checked in one joined
        // string.
        assertEquals("8 信息查询 政策活动", over.get(0).size() + " " + over.get(0).get(0).getName() + " " + over.get(0).get(7).getName());
        new GetServiceDataUtil() {
            public void onGetDataOver(List<MenuListBean> menus) { over.add(menus); }
        }.getData();
        waitFor(() -> over.size() == 2);
        assertEquals(8, over.get(1).size());
        // With the server stopped the walk still ends in onGetDataOver, with an empty list.
        server.stop();
        util.getAllServiceData();
        waitFor(() -> over.size() == 3);
        assertEquals(0, over.get(2).size());
        // Without user info the walk ends at once.
        UserController.clearUserInfo();
        new GetServiceDataUtil() {
            public void onGetDataOver(List<MenuListBean> menus) { over.add(menus); }
        }.getData();
        waitFor(() -> over.size() == 4);
    }

    @Test
    public void verifyAsksForRealNameThenFace() throws Exception {
        // The face part of this test needs these permissions granted before the flow starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        RequestsTest.login("13800000002");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String[] out = {null};
        // Each callback records its outcome in out[0], so the loops read one slot after each step.
        VerifyCondition verify = new VerifyCondition() {
            public void onFail(String msg) { out[0] = "fail " + msg; }
            public void onPass(int condition) { out[0] = "pass " + condition; }
        };
        List<String> seen = new ArrayList<>();
        // Round one enters a name that doesn't match the certificate number, round two the
        // matching one; each round first calls verify, which fails asking for real-name and shows
        // the popup that is then filled in.
        for (String name : new String[]{"李四", "李娜"}) {
            out[0] = null;
            verify.verify(activity, VerifyCondition.getCondition("1", "1", "0"));
            seen.add(out[0]);
            Dialog pop = latestDialog();
            ((EditText) pop.findViewById(R.id.et_name)).setText(name);
            ((EditText) pop.findViewById(R.id.et_cer)).setText("610402199206082021");
            out[0] = null;
            pop.findViewById(R.id.btn_next).performClick();
            // A passing real name shows a toast rather than calling back, so the wait accepts
            // either, and the next line records whichever came.
            waitFor(() -> out[0] != null || string(R.string.string_sm_realsuc).equals(latestToast()));
            seen.add(out[0] == null ? latestToast() : out[0]);
        }
        verify.verify(activity, VerifyCondition.CONDITION_NEED_LOGIN_REALAUTH);
        // Each entry appends the user's stored crtfState after the callback's text, so result and
        // state read as one string.
        seen.add(out[0] + UserController.getUserInfo().getCrtfState());
        assertEquals("[fail 请先进行实名认证, fail 姓名与证件号码不匹配, fail 请先进行实名认证, 实名认证成功, pass 22]", seen.toString());

        // face: passes for 李娜, refused for 张伟
        seen.clear();
        for (String phone : new String[]{"13800000002", RequestsTest.ZHANG}) {
            // The first round uses the account already logged in; the second logs into another
            // account and makes the server refuse its face before verify runs.
            if (phone.equals(RequestsTest.ZHANG)) {
                RequestsTest.login(phone);
                server.refuseFace("610102199003151238");
            }
            out[0] = null;
            verify.verify(activity, VerifyCondition.getCondition("1", "1", "1"));
            // With face required, verify shows a confirm dialog; clicking it runs the face check.
            latestDialog().findViewById(R.id.tv_confirm).performClick();
            waitFor(() -> out[0] != null);
            seen.add(out[0] + UserController.getUserInfo().getCrtfState());
        }
        assertEquals("[pass 31, fail 人脸认证未通过2]", seen.toString());
    }

    // A real name that passes while the user's data can't be fetched again closes the loading and says why.
    @Test
    public void realNameWithFailedRefreshClosesLoading() {
        RequestsTest.login("13800000002");
        // Changes the password on the server so the user-data refresh after a passed real name
        // fails with a password error.
        server.changePerson("13800000002", p -> p.put("password", SecurityUtil.sha256Encode("changed elsewhere")));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new VerifyCondition() {
            public void onFail(String msg) { }
            public void onPass(int condition) { }
        }.verify(activity, VerifyCondition.getCondition("1", "1", "0"));
        Dialog pop = latestDialog();
        ((EditText) pop.findViewById(R.id.et_name)).setText("李娜");
        ((EditText) pop.findViewById(R.id.et_cer)).setText("610402199206082021");
        pop.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "账号或密码错误".equals(latestToast()));
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void oldManHomeAdapterBindsEachCard() {
        RequestsTest.login(RequestsTest.ZHANG);
        OldHomeModel[] m = RequestsTest.personal();
        OldHomeModel ec = new OldHomeModel("医保电子凭证", OldHomeModel.TYPE_YBDZPZ);
        ec.setRealname(m[0].getRealname());
        ec.setCertNo(m[0].getCertNo());
        // Types and titles are set on the four fetched models in the order personal() returns
        // them.
        int[] types = {OldHomeModel.TYPE_GRZH, OldHomeModel.TYPE_DDYY, OldHomeModel.TYPE_YDJYCX_ZWZYBA, OldHomeModel.TYPE_YDJYCX_YDAZBA};
        String[] names = {"个人账户", "定点医疗机构", "异地就医", "异地就医"};
        for (int i = 0; i < 4; i++) {
            m[i].setType(types[i]);
            m[i].setTypeName(names[i]);
        }
        // a card whose query found nothing
        OldHomeModel empty = new OldHomeModel("异地就医", OldHomeModel.TYPE_YDJYCX_YDAZBA);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        OldManHomeAdapter adapter = new OldManHomeAdapter(activity, new ArrayList<>(Arrays.asList(ec, m[0], new OldHomeModel("医保账户查询", OldHomeModel.TYPE_YBCX), m[1], m[2], m[3], empty)));
        List<String> clicked = new ArrayList<>();
        adapter.setOnSubItemClicked(new OldManHomeAdapter.OnSubItemClicked() {
            public void onYBDZPZClicked() { clicked.add("ybdzpz"); }
            public void onOtherClicked(String url, String title) { clicked.add(title); }
        });
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        // The tall exact height lets all seven rows be laid out, so every position has a view
        // holder to read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        String[] rows = new String[7];
        for (int i = 0; i < 7; i++) {
            rows[i] = texts(rv.findViewHolderForAdapterPosition(i).itemView).replace('\n', ' ').trim();
        }
        // The certificate number is masked to its first four and last four characters with ten
        // stars between, 18 characters in all.
        assertEquals("张* 6101**********1238", rows[0]);
        // The account card includes the year OldManHomeAdapter.getYear() returns.
        assertEquals("个人账户 账户余额 1288.50 年度 " + OldManHomeAdapter.getYear() + " 本年个人划入 356.40 本年单位划入 539.70 上年结转 0.00 历年结余 1105.20", rows[1]);
        assertEquals("医保账户查询", rows[2].substring(0, 6));
        assertEquals("定点医疗机构 西安市第一医院 地址：西安市碑林区南大街30号 西安市新城区社区卫生服务中心 地址：西安市新城区西一路5号", rows[3]);
        assertEquals("异地就医 0 就医城市 西安市 就医医院 北京协和医院 开始日期 2025-03-01", rows[4]);
        assertEquals("异地就医 1 就医城市 西安市 就医医院 深圳市人民医院 开始日期 2025-01-01", rows[5]);
        // Without data the labels stay and the values are empty, leaving double spaces between
        // labels.
        assertEquals("异地就医  就医城市  就医医院  开始日期", rows[6]);
        // Without an item animator the changed row is rebound in its own holder, so position 3
        // after layout holds the rebound view, whose text must match the first bind.
        rv.setItemAnimator(null);
        adapter.notifyItemChanged(3);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        assertEquals(rows[3], texts(rv.findViewHolderForAdapterPosition(3).itemView).replace('\n', ' ').trim());
        // The e-cert card's content area calls onYBDZPZClicked; the institution card's menu bar
        // calls onOtherClicked with its title.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_content).performClick();
        rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.menu_bar).performClick();
        assertEquals("[ybdzpz, 定点医疗机构]", clicked.toString());
    }

    @Test
    public void hseEnvelopeRoundTripsWithItsPlaceholderKeysButIsNotAccepted() throws Exception {
        String json = "{\"certNo\":\"610102199003151238\"}";
        // The envelope has exactly these seven keys, compared in sorted order.
        JSONObject envelope = HseEncAndDecUtil.encryptMsg(json);
        assertEquals("[appCode, encData, encType, signData, signType, timestamp, version]", new TreeSet<>(envelope.keySet()).toString());
        assertEquals(json, HseEncAndDecUtil.decryptMsg(envelope));
        // No log line under the helper's tag contains the certificate number from the message.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("HseEncAndDecUtil")) {
            assertFalse(log.msg, log.msg.contains("610102199003151238"));
        }
        // Checking the envelope's own signData against the original JSON returns false.
        assertFalse(HseEncAndDecUtil.verify(json, envelope.toJSONString(), envelope.getString("signData")));

        // The signature covers the message's non-empty fields, also inside arrays, and the key.
        byte[] d = new byte[32];
        // The private key is 32 bytes each set to 7, passed Base64-encoded; the public key below
        // is the sm2p256v1 base point times that value, uncompressed.
        Arrays.fill(d, (byte) 7);
        String sign = HseEncAndDecUtil.signature("{\"a\":\"1\",\"b\":\"\",\"c\":[{\"d\":\"\",\"e\":\"2\"}]}", "k",
                Base64.encodeToString(d, Base64.DEFAULT));
        byte[] pub = GMNamedCurves.getByName("sm2p256v1").getG().multiply(new BigInteger(1, d)).getEncoded(false);
        // Trace: a=1 is kept, empty b is dropped, inside c the empty d is dropped and e kept,
        // giving a=1&c=[{"e":"2"}] with &key=k appended; verification passes only if that exact
        // string was signed, with "k" also given as the second argument.
        assertTrue(EasyGmUtils.verifySm3WithSm2("a=1&c=[{\"e\":\"2\"}]&key=k".getBytes(), "k".getBytes(),
                Base64.decode(sign, Base64.DEFAULT), pub));
    }
}
