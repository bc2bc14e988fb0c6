// Stand-in for the app's backend (BuildConfig.SERVER_URL): a JDK HttpServer on 127.0.0.1 that answers the
// paths the app posts to with the envelope {code, message, success, data}, working on in-memory state
// loaded from stubs/server/seed.json. Tests and the start run it in-process and point ApiConfig at baseUrl().
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

public class StandInServer {

    private static final String CONTEXT = "/hsa-pss-app";

    private final HttpServer mServer;
    private final State mState;
    private final Routes mRoutes;

    private StandInServer(HttpServer server) throws IOException {
        mServer = server;
        mState = new State(baseUrl());
        mRoutes = new Routes(mState);
        server.createContext(CONTEXT, this::handle);
    }

    /** Loads the seed and starts serving on a free port of 127.0.0.1. */
    public static StandInServer start() {
        try {
            StandInServer server = new StandInServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
            server.mServer.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + CONTEXT;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The last SMS code sent to phone and not yet used, or null. */
    public String smsCode(String phone) {
        synchronized (mState) {
            return mState.smsCodes.get(phone);
        }
    }

    /**
     * A copy of the stored person whose phone or certNo is acct (keys as in seed.json: certNo, name, phone,
     * password = SHA-256 hex, crtfState, userIcon, currentCity, knownDevice, ...), or null if there is none.
     */
    public JSONObject person(String acct) {
        synchronized (mState) {
            JSONObject p = mState.person(acct);
            return p == null ? null : JSON.parseObject(p.toJSONString());
        }
    }

    /** Changes the stored person whose phone or certNo is acct, as the back office would. */
    public void changePerson(String acct, Consumer<JSONObject> change) {
        synchronized (mState) {
            change.accept(mState.person(acct));
        }
    }

    /** Copies of the feedback stored so far: {csltCont, inqerIdcard, inqerName, inqerTel, fileIds}. */
    public JSONArray feedback() {
        synchronized (mState) {
            return JSON.parseArray(mState.feedback.toJSONString());
        }
    }

    /** Changes the version the update check offers, e.g. ("213", "2.0.13", "N"). */
    public void setAppVersion(String versionCode, String version, String forceType) {
        synchronized (mState) {
            JSONObject v = mState.seed.getJSONObject("appVersion");
            v.put("versionCode", versionCode);
            v.put("version", version);
            v.put("forceType", forceType);
        }
    }

    /** Face checks for certNo fail from now on, as when the face does not match the person. */
    public void refuseFace(String certNo) {
        synchronized (mState) {
            mState.refusedFaces.add(certNo);
        }
    }

    /** Adds n unread push messages ("通知1".."通知n", older than the seeded ones) for acct. */
    public void addPushMessages(String acct, int n) {
        synchronized (mState) {
            JSONArray list = mState.person(acct).getJSONArray("pushMsgs");
            for (int i = 1; i <= n; i++) {
                list.add(JSON.parseObject("{id:'N" + i + "',ttl:'通知" + i + "',ttllcon:'',sendDate:'2024-12-01 08:00:00',innerTtl:'',"
                        + "jumpTtl:'',jumpCont:'',rediAddr:'',extraParamList:[],read:false}"));
            }
        }
    }

    /** The bytes of an uploaded file (an id insertConsultFile returned), or null. */
    public byte[] file(String id) {
        synchronized (mState) {
            return mState.files.get(id);
        }
    }

    /** Logs acct in as from another device; the tokens the app holds then answer 1002. Returns the new access token. */
    public String loginElsewhere(String acct) {
        synchronized (mState) {
            JSONObject p = mState.person(acct);
            if (p == null) {
                throw new IllegalArgumentException("no account " + acct);
            }
            return mState.login(p, true).getString("accessToken");
        }
    }

    /** Ends acct's sessions as if they expired: the tokens the app holds then answer 1001. */
    public void expireTokens(String acct) {
        synchronized (mState) {
            mState.dropTokens(mState.person(acct), false);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject out = new JSONObject(true);
        try {
            String path = exchange.getRequestURI().getPath().substring(CONTEXT.length());
            JSONObject body = parse(read(exchange.getRequestBody()));
            String token = exchange.getRequestHeaders().getFirst("accessToken");
            if (State.empty(token)) {
                token = body.getString("accessToken");
            }
            Object data;
            synchronized (mState) {
                data = mRoutes.call(path, body, token);
            }
            out.put("code", 0);
            out.put("message", "成功");
            out.put("success", true);
            out.put("data", data);
        } catch (State.Fail f) {
            out.put("code", f.code);
            out.put("message", f.getMessage());
            out.put("success", false);
            out.put("data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            out.put("code", 500);
            out.put("message", "请求参数有误");
            out.put("success", false);
            out.put("data", null);
        }
        byte[] bytes = JSON.toJSONString(out, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8").trim();
    }

    /** A JSON body, or form fields (a=1&b=2), as a JSONObject. */
    private static JSONObject parse(String text) {
        if (text.startsWith("{")) {
            return JSON.parseObject(text);
        }
        JSONObject form = new JSONObject();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
