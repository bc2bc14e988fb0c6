/*
 * Calls the app's request classes directly against the test server, outside any screen, after
 * logging in without the login UI. Each request is an anonymous subclass whose success and failure
 * callbacks write into one-slot arrays, and the test waits until the slots it needs are filled
 * before asserting. personal() bundles four account queries into one call and is reused by other
 * tests; the tests cover seeded answers, logged-out and empty-record cases, token refresh,
 * password reset and file upload.
 */
package cn.melreza.app.sx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import cn.melreza.app.sx.apireq.BjStatusNumReq;
import cn.melreza.app.sx.apireq.CheckUpdateReq;
import cn.melreza.app.sx.apireq.ForgetPwdReq;
import cn.melreza.app.sx.apireq.ForgetPwdSmsReq;
import cn.melreza.app.sx.apireq.GetCBXXReq;
import cn.melreza.app.sx.apireq.GetDingDianReq;
import cn.melreza.app.sx.apireq.GetNewHomeReq;
import cn.melreza.app.sx.apireq.GetPersonAcctReq;
import cn.melreza.app.sx.apireq.GetPreciseDataReq;
import cn.melreza.app.sx.apireq.GetPreciseImgReq;
import cn.melreza.app.sx.apireq.UpLoadFileReq;
import cn.melreza.app.sx.apireq.YdjyYdazReq;
import cn.melreza.app.sx.apireq.YdjyZwzyReq;
import cn.melreza.app.sx.model.BjStatusBean;
import cn.melreza.app.sx.model.CbxxBean;
import cn.melreza.app.sx.model.HomeBean;
import cn.melreza.app.sx.model.OldHomeModel;
import cn.melreza.app.sx.model.PreciseBean;
import cn.melreza.app.sx.model.PreciseImgBean;
import cn.melreza.app.sx.model.UplodaFileBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dorleren.baseandroiddevlibrary.user.LoginBean;
import com.dorleren.baseandroiddevlibrary.utils.SecurityUtil;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;

import java.util.Base64;
import java.util.List;

public class RequestsTest extends AppTestBase {

    static final String ZHANG = "13800000001";

    /** Logs in with "abc12345" as the login screen does once its checks have passed. */
    static void login(String phone) {
        // Every account logged in this way uses the same password "abc12345".
        logInWithoutScreen(phone, "abc12345");
    }

    /**
     * Fires the account, designated-institution and two remote-care queries together and returns
     * their models in slots 0 to 3 in that order.
     */
    static OldHomeModel[] personal() {
        OldHomeModel[] m = new OldHomeModel[4];
        // All four failure callbacks share this slot, so whichever failure reports last is what
        // the assert below shows.
        Object[] fail = {null};
        new GetPersonAcctReq() {
            public void onGetPersonAcctSuc(OldHomeModel model) { m[0] = model; }
            public void onGetPersonAcctFail(String msg) { fail[0] = msg; }
        }.getAcct();
        new GetDingDianReq() {
            public void onGetDingdianSuc(OldHomeModel model) { m[1] = model; }
            public void onGetDingdianFail(String msg) { fail[0] = msg; }
        }.getDingdian();
        new YdjyZwzyReq() {
            public void onGetYdjyDataSuc(OldHomeModel model) { m[2] = model; }
            public void onGetYdjyDataFail(String msg) { fail[0] = msg; }
        }.getYdjy();
        new YdjyYdazReq() {
            public void onGetYdjyDataSuc(OldHomeModel model) { m[3] = model; }
            public void onGetYdjyDataFail(String msg) { fail[0] = msg; }
        }.getYdjy();
        // && binds tighter than ||, so the wait ends on the first failure message or once all four
        // models have arrived; the assert then turns any failure into a test error.
        waitFor(() -> fail[0] != null || m[0] != null && m[1] != null && m[2] != null && m[3] != null);
        assertNull(fail[0]);
        return m;
    }

    @Test
    public void personalDataAnswersFromTheSeed() {
        login(ZHANG);
        OldHomeModel[] m = personal();
        // Joins five fields with spaces so one comparison checks name, certificate number,
        // balance, this year's income and last year's carry-over.
        assertEquals("张伟 610102199003151238 1288.50 539.70 1105.20", m[0].getRealname() + " " + m[0].getCertNo() + " "
                + m[0].getMedicarePersonAccountBalance() + " " + m[0].getThisYearAccountIn() + " " + m[0].getLastYearInCrash());
        assertEquals(2, m[1].getDingDianYiLiaoList().size());
        assertEquals("西安市新城区社区卫生服务中心", m[1].getDingDianYiLiaoList().get(1).getMedicalOrganName());
        assertEquals("北京协和医院 2025-03-01", m[2].getYdjy_zwzy().getApplyinfo().get(0).getHospitalName() + " "
                + m[2].getYdjy_zwzy().getApplyinfo().get(0).getBeginDate());
        assertEquals("深圳市人民医院", m[3].getYdjy_ydaz().getApplyinfo().get(0).getHospitalName());
        assertEquals("张伟 610100", m[3].getYdjy_ydaz().getBaseinfo().getName() + " " + m[3].getYdjy_ydaz().getInsuredinfo().get(0).getDistrictCode());
        // An ID number ending in the check letter X reads as it is.
        server.changePerson(ZHANG, p -> p.put("certNo", "61010219900315123X"));
        // After the server's record changes, a fresh personal() call reads the new certificate
        // number back unchanged.
        assertEquals("61010219900315123X", personal()[0].getCertNo());

        // Each callback reduces its answer to one value so the five results can be compared as
        // plain values below.
        Object[] r = new Object[5];
        new BjStatusNumReq() {
            public void onGetBjNumSuc(BjStatusBean bean) { r[0] = bean.getBackCount() + bean.getAlreadyCount() + bean.getWaitCount(); }
            public void onGetBjNumFail(String msg) { r[0] = msg; }
        }.getBjNum();
        new GetPreciseDataReq() {
            // An int plus a String concatenates, so a list of two whose second title is the notice
            // below gives "2您的门诊慢特病待遇即将到期".
            public void onGetPrecisesDataSuc(List<PreciseBean> list) { r[1] = list.size() + list.get(1).getTtl(); }
            public void onGetPrecisesDataFail(String msg) { r[1] = msg; }
        }.getPrecise();
        new GetPreciseImgReq() {
            public void onGetPimgSuc(List<PreciseImgBean> list) { r[2] = list.size() + list.get(1).getContTypeName(); }
            public void onGetPimgFail(String msg) { r[2] = msg; }
        }.getImg();
        new GetNewHomeReq() {
            // Same pattern: four home groups whose first group's second child is 电子处方 give
            // "4电子处方".
            public void onGetHomeDataSuc(List<HomeBean> list) { r[3] = list.size() + list.get(0).getChildren().get(1).getFunctionName(); }
            public void onGetHomeDataFail(String msg) { r[3] = msg; }
        }.getHomeData(610400);
        new CheckUpdateReq() {
            // The version callback gets raw JSON text, and only its versionCode is kept for
            // comparison.
            public void onCheckVersionSuc(String data) { r[4] = JSON.parseObject(data).getString("versionCode"); }
            public void onCheckVersionFail(String msg) { r[4] = msg; }
        }.checkVersion();
        waitFor(() -> r[0] != null && r[1] != null && r[2] != null && r[3] != null && r[4] != null);
        assertEquals("131", r[0]);
        assertEquals("2您的门诊慢特病待遇即将到期", r[1]);
        assertEquals("2待遇", r[2]);
        assertEquals("4电子处方", r[3]);
        assertEquals("212", r[4]);
    }

    @Test
    public void personalDataFailsLoggedOutAndIsEmptyWithoutRecords() {
        // No login has happened yet in this test, so both queries fail, and the two classes report
        // different messages for it.
        String[] fail = {null, null};
        new GetPersonAcctReq() {
            public void onGetPersonAcctSuc(OldHomeModel model) { fail[0] = "ok"; }
            public void onGetPersonAcctFail(String msg) { fail[0] = msg; }
        }.getAcct();
        new YdjyYdazReq() {
            public void onGetYdjyDataSuc(OldHomeModel model) { fail[1] = "ok"; }
            public void onGetYdjyDataFail(String msg) { fail[1] = msg; }
        }.getYdjy();
        waitFor(() -> fail[0] != null && fail[1] != null);
        assertEquals("请先登录", fail[0]);
        assertEquals("登录已过期，请重新登录", fail[1]);

        // Empties the second account's insured list on the server before logging in, so its
        // queries run against a person without insurance records.
        server.changePerson("13800000002", p -> p.put("insured", new JSONArray()));
        login("13800000002");
        OldHomeModel[] m = personal();
        // Without records the balance reads 0.00, the remote-care results come back null and the
        // insurance query gives an empty list, while the designated institution is still returned.
        assertEquals("李娜 0.00", m[0].getRealname() + " " + m[0].getMedicarePersonAccountBalance());
        assertEquals("咸阳市中心医院", m[1].getDingDianYiLiaoList().get(0).getMedicalOrganName());
        assertNull(m[2].getYdjy_zwzy_list());
        assertNull(m[3].getYdjy_ydaz());
        Object[] records = {null};
        new GetCBXXReq() {
            public void onGetCbxxSuc(List<CbxxBean> list) { records[0] = list; }
            public void onGetCbxxFail(String msg) { records[0] = msg; }
        }.getCbxx(server.person("13800000002").getString("psnId"));
        waitFor(() -> records[0] != null);
        assertEquals("[]", records[0].toString());
    }

    @Test
    public void accountsRefreshTokensResetPasswordAndUpload() {
        login(ZHANG);
        // Kept to show below that a failed refresh leaves the stored refresh token as it was and a
        // silent re-login replaces it.
        String oldRefresh = Hawk.get("HNYBREFRESHTOKEN");
        LoginBean[] bean = {null};
        String[] msg = {null};
        // Two classes are both named RefreshTokenReq, so each is written with its full package
        // name; this is the app's one, which answers with a LoginBean.
        Runnable refresh = () -> new cn.melreza.app.sx.apireq.RefreshTokenReq() {
            public void onRefreshSuc(LoginBean b) { bean[0] = b; }
            public void onRefreshFail(String m) { msg[0] = m; }
        }.refreshToken("", "");
        refresh.run();
        waitFor(() -> bean[0] != null || msg[0] != null);
        // The first refresh succeeds and returns an access token that differs from the stored one.
        assertNotEquals(Hawk.get("HNYBACCESSTOKEN"), bean[0].getAccessToken());
        // Running the same refresh again fails as expired, and the stored refresh token is still
        // the one read before.
        refresh.run();
        waitFor(() -> msg[0] != null);
        assertEquals("登录已过期，请重新登录", msg[0]);
        assertEquals(oldRefresh, Hawk.get("HNYBREFRESHTOKEN"));

        String[] user = {null};
        // The library's RefreshTokenReq logs in again without UI; after it succeeds a new refresh
        // token is stored.
        Runnable relogin = () -> new com.dorleren.baseandroiddevlibrary.user.RefreshTokenReq() {
            public void onRefreshSuc() { user[0] = "ok"; }
            public void onRefreshFail(String m) { user[0] = m; }
        }.refreshToken();
        relogin.run();
        waitFor(() -> user[0] != null);
        assertEquals("ok", user[0]);
        assertNotEquals(oldRefresh, Hawk.get("HNYBREFRESHTOKEN"));

        String[] reset = {null, null, null};
        new ForgetPwdSmsReq() {
            public void onSendCpSuc(boolean ok) { reset[2] = "sent"; }
            public void onSendCpFail(String m) { reset[2] = m; }
        }.getCode(ZHANG);
        waitFor(() -> reset[2] != null);
        // Reads the code the server reports for this phone after the send above.
        String code = server.smsCode(ZHANG);
        // Round 0 sends a code that differs from the real one and must be refused, round 1 the
        // real code which must succeed; when the real code is "000000" round 0 sends "111111",
        // otherwise "000000". k copies i because the anonymous class can only capture an
        // effectively final variable.
        for (int i = 0; i < 2; i++) {
            int k = i;
            new ForgetPwdReq() {
                public void onResetSuc(boolean ok) { reset[k] = "ok"; }
                public void onResetFail(String m) { reset[k] = m; }
            }.resetPwd(ZHANG, k == 1 ? code : code.equals("000000") ? "111111" : "000000", "xyz98765", ZHANG);
            waitFor(() -> reset[k] != null);
        }
        assertEquals("验证码错误 ok", reset[0] + " " + reset[1]);
        // After the reset the server holds SecurityUtil's SHA-256 of the new password.
        assertEquals(SecurityUtil.sha256Encode("xyz98765"), server.person(ZHANG).getString("password"));
        // the stored hash is stale after the reset, so the silent re-login fails
        user[0] = null;
        relogin.run();
        waitFor(() -> user[0] != null);
        assertEquals("账号或密码错误", user[0]);

        String[] up = {null, null};
        // Uploads a Base64 payload of three bytes and then an empty payload; each callback picks
        // its slot by whether its payload is empty, slot 0 for the bytes and slot 1 for the empty
        // one.
        for (String b64 : new String[]{Base64.getEncoder().encodeToString(new byte[]{1, 2, 3}), ""}) {
            new UpLoadFileReq() {
                public void onUploadFileSuc(UplodaFileBean b) { up[b64.isEmpty() ? 1 : 0] = "ok"; }
                public void onUploadFileFail(String m) { up[b64.isEmpty() ? 1 : 0] = m; }
            }.uploadFile(b64, "a.jpg");
        }
        waitFor(() -> up[0] != null && up[1] != null);
        assertEquals("ok", up[0]);
        // The bytes upload succeeds while the empty one is refused by message.
        assertEquals("上传文件不能为空", up[1]);
    }
}
