// Stand-in for the app's backend: one method per path the app posts to, each working on the State
// from the request's body and access token.
package server;

import static server.State.empty;
import static server.State.fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

class Routes {

    private final State s;

    Routes(State state) {
        s = state;
    }

    /** The envelope's data for path; throws State.Fail for a failure. */
    Object call(String path, JSONObject b, String token) {
        switch (path) {
            case "/app/login/forward/acct/login": return login(b);
            case "/app/login/forward/acct/isNeedEquipLogin": return isNeedEquipLogin(b);
            case "/app/login/forward/userPerson/queryPsnInfo": return userInfo(s.me(token));
            case "/app/login/forward/login/logout": return logout(token);
            case "/app/login/forward/acct/codeImage": return codeImage();
            case "/app/login/forward/acct/sendMessageValiad": return sendSmsToRegistered(b);
            case "/app/login/forward/acct/sendMessageValiadByCheck": return checkLoginSms(b);
            case "/app/login/forward/sms/sendRegSms": return sendRegSms(b);
            case "/app/login/forward/acct/registerAndLogin": return register(b);
            case "/app/login/forward/sms/sendChangePwdSms": return sendSmsToRegistered(b);
            case "/app/login/forward/acct/sendMessageValiadByFindBackPwd": return checkFindBackSms(b);
            case "/app/login/forward/acct/findBackPwdByCertNo": return findBackPwdByCertNo(b);
            case "/app/login/forward/acct/findBackPwd": return findBackPwd(b);
            case "/app/login/forward/acct/changePwd": return changePwd(b, token);
            case "/app/login/forward/sms/sendChangeMobileSms": return sendChangeMobileSms(b);
            case "/app/login/forward/userAccount/updateTel": return updateTel(b, token);
            case "/app/login/forward/acct/getUserPersonByCertNo": return personByCertNo(b);
            case "/app/login/forward/acct/updateHeadIcon": return updateHeadIcon(b, token);
            case "/app/login/forward/acct/userCancel": return userCancel(b, token);
            case "/app/login/forward/userPerson/identify": return identify(b, token);
            case "/app/ali/face/initFaceAuth": return initFaceAuth(b, token);
            case "/app/ali/face/initFaceAuthNoToken": return initFaceAuthNoToken(b);
            case "/app/ali/face/checkFaceCertifyId": return checkFaceCertifyId(b);
            case "/web/pw/locUser/getActiveEcStatusH5": return activeEcStatus(b, token);
            case "/web/pw/locUser/getEcStatusApp": return ecStatus(token);
            case "/web/pw/locUser/checkUserNeedFace": return checkUserNeedFace(token);
            case "/web/pw/judgeIsInsure": return judgeIsInsure(token);
            case "/app/xindun/verifyCode": return xinDunVerifyCode(b, token);
            case "/app/xindun/transactionDecrypt": return xinDunDecrypt(b, token);
            case "/api/menu/selectHomePage":
            case "/api/menu/selectHomePageNew": return byCity("menus", b);
            case "/api/menu/selectSpecialHomePage": return byCity("specials", b);
            case "/api/menu/selectAppCarousel": return carousel(b);
            case "/api/menu/selectServeFunctions": return byCity("services", b);
            case "/api/menu/selectStarPicture": return s.seed.getJSONObject("startPicture");
            case "/app/msc/getNoticeAnnouncements": return notices(b);
            case "/cmscont/selectContByCodg": return news(b);
            case "/iep/web/cms/cmscol/selectCmsColBySearch": return newsColumns(b);
            case "/hsa-local-test/api/pgs/gw/csc/iep/web/kbc/amType/selectAmTypeBySearch": return s.seed.getJSONArray("workGuides");
            case "/app/service/getPreciseService": return preciseServices(b);
            case "/app/web/dzpz/getTagPic": return s.seed.getJSONArray("tagPictures");
            case "/app/manage/selectAppVersion": return appVersion(b);
            case "/web/pw/queryInsPsnList": return insuranceList(b, token);
            case "/web/pw/queryInsCityCodePsnList": return insuredCities(token);
            case "/web/pw/setInsCityCodePsnList": return setInsuredCity(b, token);
            case "/web/pw/getPerMedTreatInfoForAPP": return balance(b, token);
            case "/web/pw/queryPsnCurrentStatus": return psnStatus(b, token);
            case "/person/search/personalAccount": return personalAccount(token);
            case "/public/search/medicalInstitutionSel": return institutions(token);
            case "/person/search/relocatedSel": return relocated(b, token);
            case "/app/manage/forward/web/searchRejectPersonManageStatesCount": return caseCounts(token);
            case "/app/handing/getMyAllHandingItem": return cases(b, token, "");
            case "/app/handing/getMyWaitingHandingItem": return cases(b, token, "0");
            case "/app/handing/getMyAlreadyHandingItem": return cases(b, token, "53");
            case "/app/handing/getMyRevokeHandingItem": return cases(b, token, "4");
            case "/web/pw/locUser/getPrescription": return s.me(token).getJSONObject("prescription");
            case "/web/pw/locUser/getDrugTraceCode": return traceCode(b);
            case "/app/push/msg/selectCount": return unreadCount(token);
            case "/app/push/msg/selectAppPushMsgByCertNo": return pushMessages(b, token);
            case "/app/push/msg/updateByCertNo": return readAllPushMessages(token);
            case "/app/web/forward/msg/getPwWbstList": return legacyMessages(b, token, "pw");
            case "/app/web/forward/msg/getWbstMsg": return legacyMessages(b, token, "wbst");
            case "/app/msg/editSinglestas": return readMessage(b, token);
            case "/app/helper/forward/helper/insertConsultFile": return consultFile(b);
            case "/app/helper/forward/helper/insertConsult": return feedback(b);
            default: throw new State.Fail(404, "接口不存在：" + path);
        }
    }

    // ---- accounts

    private JSONObject checkAccount(JSONObject b) {
        JSONObject p = s.person(b.getString("acct"));
        if (p == null) {
            throw fail("该账号未注册");
        }
        if (!p.getString("password").equals(b.getString("pwd"))) {
            throw fail("账号或密码错误");
        }
        return p;
    }

    private Object login(JSONObject b) {
        if (empty(b.getString("acct")) && !empty(b.getString("refreshToken"))) {
            JSONObject p = s.refreshTokens.get(b.getString("refreshToken"));
            if (p == null) {
                throw new State.Fail(1001, "登录已过期，请重新登录");
            }
            return s.login(p, false);
        }
        return s.login(checkAccount(b), true);
    }

    private Object isNeedEquipLogin(JSONObject b) {
        JSONObject p = checkAccount(b);
        String device = b.getString("deviceId");
        boolean changeDev;
        if (empty(device)) {
            changeDev = !p.getBooleanValue("knownDevice");
        } else {
            changeDev = !p.getJSONArray("devices").contains(device);
            p.put("pendingDevice", device);
        }
        JSONObject data = new JSONObject();
        data.put("changeDev", changeDev);
        data.put("offsite", p.getBooleanValue("offsite"));
        return data;
    }

    private static JSONObject userInfo(JSONObject p) {
        JSONObject u = new JSONObject();
        for (String key : new String[]{"name", "certNo", "certType", "crtfState", "userIcon", "gend", "psnId"}) {
            u.put(key, p.getString(key));
        }
        u.put("mobile", p.getString("phone"));
        u.put("list", p.containsKey("identities") ? p.getJSONArray("identities") : new JSONArray());
        return u;
    }

    /** Ends a live session; a token the server no longer holds fails with a code that is not a session end. */
    private Object logout(String token) {
        if (empty(token) || s.accessTokens.remove(token) == null) {
            throw fail("登录已失效，无需退出");
        }
        return true;
    }

    /** A captcha picture of 4 random digits drawn as seven-segment figures. */
    private Object codeImage() {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] rects = {{2, 0, 8, 2}, {10, 2, 2, 8}, {10, 12, 2, 8}, {2, 20, 8, 2}, {0, 12, 2, 8}, {0, 2, 2, 8}, {2, 10, 8, 2}};
        BufferedImage image = new BufferedImage(80, 32, BufferedImage.TYPE_INT_RGB);
        Random random = new Random();
        for (int x = 0; x < 80; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, 0xF0F0F0);
            }
        }
        for (int i = 0; i < 4; i++) {
            int digit = random.nextInt(10);
            for (int seg = 0; seg < 7; seg++) {
                if ((segments[digit] >> seg & 1) == 0) {
                    continue;
                }
                int[] r = rects[seg];
                for (int x = 0; x < r[2]; x++) {
                    for (int y = 0; y < r[3]; y++) {
                        image.setRGB(6 + i * 18 + r[0] + x, 5 + r[1] + y, 0x1E5AA8);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw fail("验证码生成失败");
        }
        JSONObject data = new JSONObject();
        data.put("imgCode", "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray()));
        return data;
    }

    private JSONObject registered(String phone) {
        JSONObject p = s.person(phone);
        if (p == null || !phone.equals(p.getString("phone"))) {
            throw fail("该手机号未注册");
        }
        return p;
    }

    /** A code for a registered phone: login re-check and password recovery. */
    private Object sendSmsToRegistered(JSONObject b) {
        registered(b.getString("mobile"));
        s.issueSms(b.getString("mobile"));
        return true;
    }

    /** The SMS re-check of a login: the account's device counts as known from now on. */
    private Object checkLoginSms(JSONObject b) {
        String phone = b.getString("mobile");
        JSONObject p = registered(phone);
        s.checkSms(phone, b.getString("code"));
        p.put("knownDevice", true);
        String device = (String) p.remove("pendingDevice");
        if (device != null) {
            p.getJSONArray("devices").add(device);
        }
        return true;
    }

    private Object sendRegSms(JSONObject b) {
        String phone = b.getString("mobile");
        if (s.person(phone) != null) {
            throw fail("该手机号已注册");
        }
        s.issueSms(phone);
        return true;
    }

    private Object register(JSONObject b) {
        String phone = b.getString("tel");
        String certNo = b.getString("certNo");
        String certType = b.getString("certType");
        if (empty(phone) || empty(certNo) || empty(b.getString("psnName")) || empty(b.getString("pwd"))) {
            throw fail("注册信息不完整");
        }
        if ("01".equals(certType) && !State.validCertNo(certNo)) {
            throw fail("身份证号码格式不正确");
        }
        if (s.person(phone) != null) {
            throw fail("该手机号已注册");
        }
        if (s.person(certNo) != null) {
            throw fail("该证件号码已注册");
        }
        s.checkSms(phone, b.getString("msnCode"));
        String city = certNo.length() >= 4 ? certNo.substring(0, 4) + "00" : "";
        if (s.cityName(city) == null) {
            city = s.seed.getString("defaultCity");
        }
        // A new account: not yet insured in the city of its ID number, nothing recorded, e-voucher not active.
        JSONObject p = JSON.parseObject("{userIcon:'',knownDevice:true,devices:[],offsite:false,needFace:0,ecLinkUrl:'',ecTopLinkUrl:'',"
                + "insured:[{psnInsuStas:'0',insurePayStatus:'0',insurePayStatusName:'未参保',displayFlag:false,insutype:'310',"
                + "psnInsuDate:'',pausInsuDate:'',balances:[]}],account:{medicarePersonAccountBalance:'0.00',thisYearAccountOut:'0.00',"
                + "thisYearAccountIn:'0.00',thisYearOtherIn:'0.00',lastYearInCrash:'0.00'},prescription:{isActivate:false,authPageUrl:''},"
                + "pushMsgs:[],legacyMsgs:[],cases:[],relocated:[]}");
        p.getJSONArray("insured").getJSONObject(0).put("poolareaNo", city);
        p.put("currentCity", city);
        p.put("certNo", certNo);
        p.put("name", b.getString("psnName"));
        p.put("phone", phone);
        p.put("password", b.getString("pwd"));
        p.put("certType", certType);
        p.put("crtfState", s.facePassed(certNo) ? "1" : "0");
        p.put("gend", certNo.length() == 18 ? String.valueOf(2 - (certNo.charAt(16) - '0') % 2) : "");
        p.put("psnId", "610000060000000000" + s.random(8).replaceAll("[a-f]", "0"));
        s.people.add(p);
        return true;
    }

    private Object checkFindBackSms(JSONObject b) {
        String phone = b.getString("mobile");
        JSONObject p = registered(phone);
        s.checkSms(phone, b.getString("code"));
        s.verifiedPhones.add(phone);
        JSONObject data = new JSONObject();
        data.put("certNo", p.getString("certNo"));
        data.put("name", p.getString("name"));
        return data;
    }

    private Object findBackPwdByCertNo(JSONObject b) {
        String phone = b.getString("mobile");
        JSONObject p = s.person(b.getString("certNo"));
        if (p == null || !p.getString("phone").equals(phone)) {
            throw fail("证件号码与手机号不匹配");
        }
        if (!s.verifiedPhones.remove(phone)) {
            throw fail("请先完成短信验证");
        }
        p.put("password", b.getString("newPwd"));
        return true;
    }

    private Object findBackPwd(JSONObject b) {
        JSONObject p = s.person(b.getString("acct"));
        if (p == null) {
            throw fail("该账号未注册");
        }
        if (empty(b.getString("newPwd"))) {
            throw fail("新密码不能为空");
        }
        s.checkSms(p.getString("phone"), b.getString("vCode"));
        p.put("password", State.sha256(b.getString("newPwd")));
        return true;
    }

    private Object changePwd(JSONObject b, String token) {
        JSONObject p = s.me(token);
        if (!p.getString("password").equals(b.getString("oldPwd"))) {
            throw fail("原密码错误");
        }
        p.put("password", b.getString("newPwd"));
        return true;
    }

    private Object sendChangeMobileSms(JSONObject b) {
        String phone = b.getString("mobile");
        if (s.person(phone) != null) {
            throw fail("该手机号已被其他账号绑定");
        }
        s.issueSms(phone);
        return true;
    }

    private Object updateTel(JSONObject b, String token) {
        JSONObject p = s.me(token);
        String phone = b.getString("acct");
        if (s.person(phone) != null) {
            throw fail("该手机号已被其他账号绑定");
        }
        s.checkSms(phone, b.getString("verifyCode"));
        p.put("phone", phone);
        return true;
    }

    private Object personByCertNo(JSONObject b) {
        String certNo = b.getString("certNo");
        JSONObject p = empty(certNo) ? null : s.person(certNo);
        if (p == null || !certNo.equalsIgnoreCase(p.getString("certNo"))) {
            throw fail("未查询到该证件号码的注册信息");
        }
        return userInfo(p);
    }

    private Object updateHeadIcon(JSONObject b, String token) {
        JSONObject p = s.me(token);
        String id = s.storeFile(b.getString("base64String"));
        if (id == null) {
            throw fail("头像图片为空");
        }
        String name = b.getString("fileName");
        p.put("userIcon", s.base + "/file/" + id + (name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : ""));
        JSONObject data = new JSONObject();
        data.put("userIcon", p.getString("userIcon"));
        return data;
    }

    private Object userCancel(JSONObject b, String token) {
        JSONObject p = s.me(token);
        String password = b.getString("password");
        String hash = p.getString("password");
        if (empty(password) || !(hash.equals(password) || hash.equals(State.sha256(password)))) {
            throw fail("密码错误");
        }
        s.dropTokens(p, false);
        s.people.remove(p);
        return true;
    }

    /** Real name (crtfState "2": name and ID number typed) or real person (crtfState "1": after a passed face check). */
    private Object identify(JSONObject b, String token) {
        JSONObject p = s.me(token);
        String certNo = b.getString("certNo");
        String name = b.getString("name");
        if (empty(certNo) || empty(name)) {
            throw fail("姓名和证件号码不能为空");
        }
        if (!certNo.equalsIgnoreCase(p.getString("certNo"))) {
            throw fail("证件号码与注册信息不一致");
        }
        if ("2".equals(b.getString("crtfState"))) {
            if (!State.validCertNo(certNo)) {
                throw fail("身份证号码格式不正确");
            }
            if (!empty(p.getString("name")) && !name.equals(p.getString("name"))) {
                throw fail("姓名与证件号码不匹配");
            }
            p.put("name", name);
            if (!"1".equals(p.getString("crtfState"))) {
                p.put("crtfState", "2");
            }
        } else if ("1".equals(b.getString("crtfState"))) {
            if (!s.facePassed(certNo)) {
                throw fail("请先完成人脸识别认证");
            }
            p.put("crtfState", "1");
            p.put("needFace", 0);
        } else {
            throw fail("认证类型不正确");
        }
        return true;
    }

    private JSONObject faceParams(JSONObject b, String certNo) {
        JSONObject data = new JSONObject();
        String id = s.newCertifyId(certNo);
        data.put("bizcode", b.getString("bizCode"));
        data.put("certifyId", id);
        data.put("certifyUrl", s.base + "/h5/face?certifyId=" + id);
        return data;
    }

    private Object initFaceAuth(JSONObject b, String token) {
        s.me(token);
        String certNo = b.getString("idcard");
        JSONObject p = s.person(certNo);
        if (p == null || !certNo.equalsIgnoreCase(p.getString("certNo"))) {
            throw fail("未查询到该人员信息");
        }
        return faceParams(b, p.getString("certNo"));
    }

    private Object initFaceAuthNoToken(JSONObject b) {
        String certNo = b.getString("idcard");
        if (empty(certNo) || empty(b.getString("name"))) {
            throw fail("姓名和证件号码不能为空");
        }
        if ("01".equals(b.getString("certType")) && !State.validCertNo(certNo)) {
            throw fail("身份证号码格式不正确");
        }
        return faceParams(b, certNo);
    }

    private Object checkFaceCertifyId(JSONObject b) {
        String id = b.getString("certifyId");
        if (empty(id) || !s.certifyIds.containsKey(id) || s.refusedFaces.contains(s.certifyIds.get(id))) {
            throw fail("人脸认证未通过");
        }
        s.passedCertifyIds.add(id);
        return true;
    }

    /** After a passed face check of the token's person: the e-voucher links, activating it if it was not. */
    private Object activeEcStatus(JSONObject b, String token) {
        JSONObject p = s.me(token);
        String id = b.getString("certifyId");
        if (empty(id) || !s.passedCertifyIds.contains(id) || !s.certifyIds.get(id).equalsIgnoreCase(p.getString("certNo"))) {
            throw fail("人脸检测未通过");
        }
        if (empty(p.getString("ecLinkUrl"))) {
            p.put("ecLinkUrl", s.base + "/h5/ec/code?psnId=" + p.getString("psnId"));
            p.put("ecTopLinkUrl", s.base + "/h5/ec/top?psnId=" + p.getString("psnId"));
        }
        p.put("needFace", 0);
        JSONObject data = ec(p);
        data.put("certifyId", id);
        return data;
    }

    private static JSONObject ec(JSONObject p) {
        JSONObject data = new JSONObject();
        data.put("linkUrl", p.getString("ecLinkUrl"));
        data.put("topLinkUrl", p.getString("ecTopLinkUrl"));
        return data;
    }

    private Object ecStatus(String token) {
        return ec(s.me(token));
    }

    private Object checkUserNeedFace(String token) {
        JSONObject data = new JSONObject();
        data.put("needFace", s.me(token).getIntValue("needFace"));
        return data;
    }

    private Object judgeIsInsure(String token) {
        JSONObject data = new JSONObject();
        data.put("isOffsite", s.me(token).getBooleanValue("offsite"));
        return data;
    }

    private Object xinDunVerifyCode(JSONObject b, String token) {
        s.me(token);
        String tokena = b.getString("tokena");
        if (empty(tokena)) {
            throw fail("设备令牌为空");
        }
        return "VD" + State.sha256(tokena).substring(0, 30);
    }

    private Object xinDunDecrypt(JSONObject b, String token) {
        s.me(token);
        if (empty(b.getString("encdata"))) {
            throw fail("交易报文为空");
        }
        return true;
    }

    // ---- content

    private String city(JSONObject b) {
        String code = b.getString("cityCode");
        return empty(code) ? s.seed.getString("defaultCity") : code;
    }

    private Object byCity(String part, JSONObject b) {
        JSONArray list = s.seed.getJSONObject(part).getJSONArray(city(b));
        return list == null ? new JSONArray() : list;
    }

    private Object carousel(JSONObject b) {
        JSONArray top = new JSONArray();
        JSONArray notTop = new JSONArray();
        for (Object o : (JSONArray) byCity("banners", b)) {
            (((JSONObject) o).getBooleanValue("top") ? top : notTop).add(o);
        }
        JSONObject data = new JSONObject();
        data.put("topCarousel", top);
        data.put("notTopCarousel", notTop);
        return data;
    }

    private Object notices(JSONObject b) {
        String type = b.getString("msgType");
        List<Object> list = new ArrayList<>();
        for (Object o : s.seed.getJSONArray("notices")) {
            if (empty(type) || type.equals(((JSONObject) o).getString("msgType"))) {
                list.add(o);
            }
        }
        return State.page(list, b.getInteger("pageNum"), b.getInteger("pageSize"));
    }

    private Object news(JSONObject b) {
        String column = empty(b.getString("colCodg")) ? b.getString("colId") : b.getString("colCodg");
        JSONArray list = column == null ? null : s.seed.getJSONObject("news").getJSONArray(column);
        return State.page(list == null ? new JSONArray() : list, b.getInteger("pageNum"), b.getInteger("pageSize"));
    }

    private Object newsColumns(JSONObject b) {
        String parent = b.getString("colCodg");
        JSONArray list = parent == null ? null : s.seed.getJSONObject("newsColumns").getJSONArray(parent);
        return list == null ? new JSONArray() : list;
    }

    private Object preciseServices(JSONObject b) {
        String certNo = b.getString("id_num");
        JSONArray list = new JSONArray();
        for (Object o : s.seed.getJSONArray("preciseServices")) {
            String target = ((JSONObject) o).getString("idNum");
            if (empty(target) || target.equalsIgnoreCase(certNo)) {
                list.add(o);
            }
        }
        return list;
    }

    private Object appVersion(JSONObject b) {
        JSONObject version = s.seed.getJSONObject("appVersion");
        String system = b.getString("systemType");
        if (!empty(system) && !system.equalsIgnoreCase(version.getString("systemType"))) {
            throw fail("暂无该系统的版本信息");
        }
        return version;
    }

    // ---- personal insurance data

    /** The records of the person numbered psnNo, who must be the token's person. */
    private Object insuranceList(JSONObject b, String token) {
        JSONObject p = s.me(token);
        if (!p.getString("psnId").equals(b.getString("psnNo"))) {
            throw fail("人员编号与登录用户不符");
        }
        JSONArray list = new JSONArray();
        for (Object o : p.getJSONArray("insured")) {
            JSONObject in = (JSONObject) o;
            JSONObject item = new JSONObject();
            item.put("psnNo", p.getString("psnId"));
            for (String key : new String[]{"poolareaNo", "psnInsuStas", "insutype", "psnInsuDate", "pausInsuDate"}) {
                item.put(key, in.getString(key));
            }
            item.put("insuAdmdvs", in.getString("poolareaNo"));
            list.add(item);
        }
        return list;
    }

    /** The person's insured cities, the current one first. */
    private Object insuredCities(String token) {
        JSONObject p = s.me(token);
        JSONArray list = new JSONArray();
        for (Object o : p.getJSONArray("insured")) {
            JSONObject in = (JSONObject) o;
            JSONObject city = new JSONObject();
            city.put("code", in.getString("poolareaNo"));
            city.put("name", s.cityName(in.getString("poolareaNo")));
            city.put("displayFlag", in.getBooleanValue("displayFlag"));
            list.add(city.getString("code").equals(p.getString("currentCity")) ? 0 : list.size(), city);
        }
        return list;
    }

    private Object setInsuredCity(JSONObject b, String token) {
        JSONObject p = s.me(token);
        if (s.insured(p, b.getString("code")) == null) {
            throw fail("未查询到该参保地信息");
        }
        p.put("currentCity", b.getString("code"));
        return true;
    }

    /** The balances of the latest year up to the one asked for. */
    private Object balance(JSONObject b, String token) {
        JSONObject in = s.insured(s.me(token), b.getString("poolareaNo"));
        if (in == null) {
            throw fail("未查询到该参保地信息");
        }
        int year = b.getIntValue("year");
        JSONObject found = null;
        for (Object o : in.getJSONArray("balances")) {
            JSONObject entry = (JSONObject) o;
            if (entry.getIntValue("year") <= year && (found == null || entry.getIntValue("year") > found.getIntValue("year"))) {
                found = entry;
            }
        }
        if (found == null) {
            throw fail("暂无该年度待遇信息");
        }
        JSONObject data = new JSONObject();
        data.put("balance", found.getString("balance"));
        data.put("walletBalance", found.getString("walletBalance"));
        return data;
    }

    private Object psnStatus(JSONObject b, String token) {
        JSONObject p = s.me(token);
        if (!empty(b.getString("certNo")) && !b.getString("certNo").equalsIgnoreCase(p.getString("certNo"))) {
            throw fail("证件号码与登录人不一致");
        }
        JSONObject in = s.insured(p, b.getString("poolareaNo"));
        JSONObject data = new JSONObject();
        data.put("insurePayStatus", in == null ? "0" : in.getString("insurePayStatus"));
        data.put("insurePayStatusName", in == null ? "未参保" : in.getString("insurePayStatusName"));
        return data;
    }

    private Object personalAccount(String token) {
        JSONObject p = s.me(token);
        JSONObject data = (JSONObject) p.getJSONObject("account").clone();
        data.put("realname", p.getString("name"));
        data.put("certNo", p.getString("certNo"));
        return data;
    }

    private Object institutions(String token) {
        String city = s.me(token).getString("currentCity");
        JSONArray list = new JSONArray();
        for (Object o : s.seed.getJSONArray("institutions")) {
            if (city.equals(((JSONObject) o).getString("cityCode"))) {
                list.add(o);
            }
        }
        return list;
    }

    /** queryType "0": the person's records of the apply type in the area and time span; "1": one record's details. */
    private Object relocated(JSONObject b, String token) {
        JSONObject p = s.me(token);
        JSONObject q = b.getJSONObject("data");
        if (q == null) {
            throw fail("查询参数为空");
        }
        int type = q.getIntValue("applytype");
        String area = q.getString("administrativeArea");
        if ("1".equals(q.getString("queryType"))) {
            for (Object o : p.getJSONArray("relocated")) {
                JSONObject r = (JSONObject) o;
                boolean same = type == 0 ? r.getIntValue("resettleRegistrationId") == q.getIntValue("resettleRegistrationId")
                        : r.getIntValue("medicalRegistrationNumber") == q.getIntValue("medicalRegistrationNumber");
                if (r.getIntValue("applyType") == type && same) {
                    JSONObject base = new JSONObject();
                    base.put("name", p.getString("name"));
                    base.put("idcard", p.getString("certNo"));
                    base.put("sex", "1".equals(p.getString("gend")) ? "男" : "女");
                    base.put("telephone", p.getString("phone"));
                    base.put("birthday", p.getString("certNo").length() == 18 ? p.getString("certNo").substring(6, 14) : "");
                    base.put("address", "");
                    JSONObject insured = new JSONObject();
                    insured.put("districtCode", r.getString("administrativeArea"));
                    insured.put("telephone", p.getString("phone"));
                    insured.put("persName", p.getString("name"));
                    insured.put("personType", "");
                    JSONObject data = new JSONObject();
                    data.put("baseinfo", base);
                    data.put("insuredinfo", new JSONArray().fluentAdd(insured));
                    data.put("applyinfo", new JSONArray().fluentAdd(r.getJSONObject("applyinfo")));
                    return data;
                }
            }
            throw fail("未查询到备案信息");
        }
        int from = q.getIntValue("startTime");
        int to = q.getString("endTime") == null ? Integer.MAX_VALUE : q.getIntValue("endTime");
        JSONArray list = new JSONArray();
        for (Object o : p.getJSONArray("relocated")) {
            JSONObject r = (JSONObject) o;
            if (r.getIntValue("applyType") == type && (empty(area) || area.equals(r.getString("administrativeArea")))
                    && r.getIntValue("startTime") <= to && r.getIntValue("endTime") >= from) {
                JSONObject item = (JSONObject) r.clone();
                item.remove("applyinfo");
                item.put("name", p.getString("name"));
                item.put("idCard", p.getString("certNo"));
                list.add(item);
            }
        }
        return list;
    }

    private Object caseCounts(String token) {
        int back = 0, already = 0, wait = 0;
        for (Object o : s.me(token).getJSONArray("cases")) {
            String state = ((JSONObject) o).getString("chkStas");
            back += "4".equals(state) ? 1 : 0;
            already += "5".equals(state) || "3".equals(state) ? 1 : 0;
            wait += "0".equals(state) ? 1 : 0;
        }
        JSONObject data = new JSONObject();
        data.put("backCount", String.valueOf(back));
        data.put("alreadyCount", String.valueOf(already));
        data.put("waitCount", String.valueOf(wait));
        return data;
    }

    /** The person's cases whose chkStas is one of the characters of states ("" = all), of bizType ("" = all). */
    private Object cases(JSONObject b, String token, String states) {
        JSONObject p = s.me(token);
        String bizType = b.getString("bizType");
        List<Object> list = new ArrayList<>();
        for (Object o : p.getJSONArray("cases")) {
            JSONObject c = (JSONObject) o;
            if ((states.isEmpty() || !empty(c.getString("chkStas")) && states.contains(c.getString("chkStas"))) && (empty(bizType) || bizType.equals(c.getString("bizType")))) {
                JSONObject item = (JSONObject) c.clone();
                item.put("crterName", p.getString("name"));
                item.put("certno", p.getString("certNo"));
                list.add(item);
            }
        }
        return State.page(list, b.getInteger("pageNum"), b.getInteger("pageSize"));
    }

    private Object traceCode(JSONObject b) {
        String code = b.getString("traceCode");
        if (empty(code)) {
            throw fail("追溯码不能为空");
        }
        JSONObject trace = s.seed.getJSONObject("traceCodes").getJSONObject(code.trim());
        if (trace == null) {
            throw fail("未查询到该药品追溯码信息");
        }
        JSONObject data = new JSONObject();
        data.put("traceUrl", trace.getString("traceUrl"));
        return data;
    }

    // ---- messages

    private Object unreadCount(String token) {
        int count = 0;
        for (Object o : s.me(token).getJSONArray("pushMsgs")) {
            count += ((JSONObject) o).getBooleanValue("read") ? 0 : 1;
        }
        JSONObject data = new JSONObject();
        data.put("count", count);
        return data;
    }

    private Object pushMessages(JSONObject b, String token) {
        return State.page(s.me(token).getJSONArray("pushMsgs"), b.getInteger("pageIndex"), b.getInteger("pageSize"));
    }

    private Object readAllPushMessages(String token) {
        for (Object o : s.me(token).getJSONArray("pushMsgs")) {
            ((JSONObject) o).put("read", true);
        }
        return true;
    }

    private Object legacyMessages(JSONObject b, String token, String kind) {
        List<Object> list = new ArrayList<>();
        for (Object o : s.me(token).getJSONArray("legacyMsgs")) {
            if (kind.equals(((JSONObject) o).getString("kind"))) {
                list.add(o);
            }
        }
        return State.page(list, b.getInteger("pageNum"), b.getInteger("pageSize"));
    }

    private Object readMessage(JSONObject b, String token) {
        JSONObject p = s.me(token);
        String id = b.getString("msgId");
        for (String key : new String[]{"legacyMsgs", "pushMsgs"}) {
            for (Object o : p.getJSONArray(key)) {
                JSONObject m = (JSONObject) o;
                if (id != null && (id.equals(m.getString("msgId")) || id.equals(m.getString("id")))) {
                    m.put("read", true);
                    return true;
                }
            }
        }
        throw fail("消息不存在");
    }

    // ---- feedback

    private Object consultFile(JSONObject b) {
        String id = s.storeFile(b.getString("base64String"));
        if (id == null) {
            throw fail("上传文件不能为空");
        }
        return id;
    }

    private Object feedback(JSONObject b) {
        if (empty(b.getString("csltCont"))) {
            throw fail("咨询内容不能为空");
        }
        String fileIds = b.getString("fileIds");
        if (!empty(fileIds)) {
            for (String id : fileIds.split(",")) {
                if (!id.trim().isEmpty() && !s.files.containsKey(id.trim())) {
                    throw fail("附件不存在：" + id);
                }
            }
        }
        JSONObject item = new JSONObject();
        for (String key : new String[]{"csltCont", "inqerIdcard", "inqerName", "inqerTel", "fileIds"}) {
            item.put(key, b.getString(key));
        }
        s.feedback.add(item);
        return true;
    }
}
