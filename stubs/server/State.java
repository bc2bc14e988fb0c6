// Stand-in for the app's backend: its in-memory state, loaded from seed.json (people, content), plus the
// tokens, SMS codes, face checks, files and feedback that requests create.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class State {

    /** A failed request: the envelope's code and message. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final String SEED = "stubs/server/seed.json";

    final String base;
    final JSONObject seed;
    final JSONArray people;
    final Map<String, String> smsCodes = new HashMap<>();
    final Set<String> verifiedPhones = new HashSet<>();
    final Map<String, JSONObject> accessTokens = new HashMap<>();
    final Map<String, JSONObject> refreshTokens = new HashMap<>();
    final Set<String> replacedTokens = new HashSet<>();
    final Map<String, String> certifyIds = new HashMap<>();
    final Set<String> passedCertifyIds = new HashSet<>();
    final Set<String> refusedFaces = new HashSet<>();
    final Map<String, byte[]> files = new HashMap<>();
    final JSONArray feedback = new JSONArray();
    private final SecureRandom mRandom = new SecureRandom();
    private int mNextFile = 1001;

    State(String base) throws IOException {
        this.base = base;
        seed = JSON.parseObject(new String(readSeed(), StandardCharsets.UTF_8).replace("{base}", base));
        people = seed.getJSONArray("people");
    }

    private static byte[] readSeed() throws IOException {
        Path path = Paths.get(SEED);
        if (Files.exists(path)) {
            return Files.readAllBytes(path);
        }
        try (InputStream in = State.class.getResourceAsStream("seed.json")) {
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        }
        try {
            Path dir = Paths.get(State.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParent()) {
                if (Files.exists(dir.resolve(SEED))) {
                    return Files.readAllBytes(dir.resolve(SEED));
                }
            }
        } catch (Exception ignored) {
        }
        throw new FileNotFoundException(SEED);
    }

    static Fail fail(String message) {
        return new Fail(500, message);
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** The person whose phone or certNo is acct, or null. */
    JSONObject person(String acct) {
        if (empty(acct)) {
            return null;
        }
        for (int i = 0; i < people.size(); i++) {
            JSONObject p = people.getJSONObject(i);
            if (acct.equals(p.getString("phone")) || acct.equalsIgnoreCase(p.getString("certNo"))) {
                return p;
            }
        }
        return null;
    }

    /** The person a request's access token belongs to; 1002 for a token a later login replaced, 1001 otherwise. */
    JSONObject me(String token) {
        JSONObject p = empty(token) ? null : accessTokens.get(token);
        if (p != null) {
            return p;
        }
        if (!empty(token) && replacedTokens.contains(token)) {
            throw new Fail(1002, "您的账号已在其他设备登录，请重新登录");
        }
        throw new Fail(1001, "登录已过期，请重新登录");
    }

    /** Issues new tokens for p; the tokens of its earlier logins stop working (1002 if replaced, else 1001). */
    JSONObject login(JSONObject p, boolean replace) {
        dropTokens(p, replace);
        String access = random(32);
        String refresh = random(32);
        accessTokens.put(access, p);
        refreshTokens.put(refresh, p);
        JSONObject data = new JSONObject();
        data.put("accessToken", access);
        data.put("refreshToken", refresh);
        return data;
    }

    void dropTokens(JSONObject p, boolean replaced) {
        for (String token : new ArrayList<>(accessTokens.keySet())) {
            if (accessTokens.get(token) == p) {
                accessTokens.remove(token);
                if (replaced) {
                    replacedTokens.add(token);
                }
            }
        }
        refreshTokens.values().removeIf(q -> q == p);
    }

    void issueSms(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw fail("手机号码格式不正确");
        }
        smsCodes.put(phone, String.format("%06d", mRandom.nextInt(1000000)));
    }

    /** Checks and uses up the last code sent to phone. */
    void checkSms(String phone, String code) {
        String sent = empty(phone) ? null : smsCodes.get(phone);
        if (sent == null) {
            throw fail("请先获取验证码");
        }
        if (!sent.equals(code)) {
            throw fail("验证码错误");
        }
        smsCodes.remove(phone);
    }

    String random(int hexChars) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < hexChars) {
            sb.append(Integer.toHexString(mRandom.nextInt(16)));
        }
        return sb.toString();
    }

    String newCertifyId(String certNo) {
        String id = "CID" + random(24);
        certifyIds.put(id, certNo);
        return id;
    }

    /** Whether a face check for certNo has passed. */
    boolean facePassed(String certNo) {
        for (String id : passedCertifyIds) {
            if (certifyIds.get(id).equalsIgnoreCase(certNo)) {
                return true;
            }
        }
        return false;
    }

    /** Stores the content of a "data:...;base64,..." string; null when it carries none. */
    String storeFile(String dataUri) {
        String b64 = dataUri == null ? "" : dataUri.substring(dataUri.indexOf(',') + 1).trim();
        if (b64.isEmpty()) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            throw fail("文件内容有误");
        }
        String id = "F" + mNextFile++;
        files.put(id, bytes);
        return id;
    }

    JSONObject insured(JSONObject p, String code) {
        JSONArray list = p.getJSONArray("insured");
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getString("poolareaNo").equals(code)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    String cityName(String code) {
        JSONArray cities = seed.getJSONArray("cities");
        for (int i = 0; i < cities.size(); i++) {
            if (cities.getJSONObject(i).getString("code").equals(code)) {
                return cities.getJSONObject(i).getString("name");
            }
        }
        return null;
    }

    /** One page of list (pages count from 1) with the total, as {list, total, pageNum, pageSize}. */
    static JSONObject page(List<?> list, Integer pageNum, Integer pageSize) {
        int num = pageNum == null || pageNum < 1 ? 1 : pageNum;
        int size = pageSize == null || pageSize < 1 ? 10 : pageSize;
        int from = Math.min(list.size(), (num - 1) * size);
        JSONObject data = new JSONObject();
        data.put("list", new JSONArray(new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)))));
        data.put("total", list.size());
        data.put("pageNum", num);
        data.put("pageSize", size);
        return data;
    }

    static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An 18-digit ID number whose last character is the GB 11643 check digit. */
    static boolean validCertNo(String certNo) {
        if (certNo == null || !certNo.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (certNo.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(certNo.charAt(17));
    }
}
