package moa.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stand-in for the app's back ends, which can't be had here (single sign-on, the mobile platform, the mini-app
 * framework's auth and SPMS servers, the analytics collector, the SDK update server): one small HTTP server on
 * 127.0.0.1:18080 (or the port of the setting moa.server) that routes by path and answers from its {@link Store}, seeded from stubs/server/data.
 * The app reaches it through the setting moa.server (and res/raw/sol_environment.json).
 * Start: {@link #start()} from a test, or the main method (see README).
 * <p>
 * Passwords that the app RSA-encrypts reach it encrypted with the stand-in's own public key (the settings moa.rsa.key and
 * moa.rsa.modulus point the app's back-end keys at it): the server decrypts them and compares; plain passwords are compared.
 */
public final class StubServer {
    /** Its address: the setting moa.server (the app's too), 127.0.0.1:18080 by default. */
    public static final String BASE = System.getProperty("moa.server", "http://127.0.0.1:18080");
    /** The key UpdateConnector DES-encrypts its rqParams with. */
    private static final String SDK_KEY = "YOUR_DES_KEY";
    private static final String ENCRYPT_FLAG = "!ENCRYPT-CMSS!";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static Store store;
    private static HttpServer server;
    /** The system property holding the handler of the class loader that started last. */
    private static final String SERVING = "moa.server.handler";
    private static final List<Object[]> ROUTES = new ArrayList<>();

    interface Handler {
        Object handle(Call c) throws Exception;
    }

    static {
        // the mini-app framework (absolute paths on the auth address of sol_environment.json)
        route("POST", "/login/v2\\.0/login\\.do", StubServer::frameworkLogin);
        route("POST", "/ext/extLogin\\.do", StubServer::spmsLogin);
        route("POST", "/vo/loginOperationWorkOrder", StubServer::operationLogin);
        Spms.routes();
        // the shell: SSO (Config.getSSOBaseUrl), the SSO login service, the platform (Config.getMCOAPlatformBaseUrl)
        route("POST", "/sysso/v1/tgts", StubServer::grantTicket);
        route("POST", "/sysso/v1/tgts/([^/]+)/sts", StubServer::serviceTicket);
        route("DELETE", "/sysso/v1/tgts/([^/]+)", StubServer::logout);
        route("GET", "/sysso/v1/users", StubServer::accounts);
        route("*", "/app/v1/console/sso/login", StubServer::ssoLogin);
        route("GET", "/moap/v1/console/user/info", StubServer::me);
        Shell.routes();
        // the foundation: analytics collector and uploads, SDK update check
        route("POST", "/udcc/UUID\\.html", StubServer::uuid);
        route("POST", "/udcc/MatchUUID\\.html", StubServer::matchUuid);
        route("POST", "/udcc/config\\.html", StubServer::collectorConfig);
        route("POST", "/udcc/uploadData\\.html", c -> collect(c, "uploads", "appKey", "data"));
        route("POST", "/udcc/uploadCrash\\.html", c -> collect(c, "crashes", "appKey", "data"));
        route("POST", "/amber/select/select\\.api", c -> collect(c, "events", "version", "data"));
        route("GET", "/(?:migu)?sdk/verification/checkUnionSdkUpdate", StubServer::sdkUpdate);
        route("GET", "/sdk/files/([\\w.-]+)", StubServer::sdkFile);
        // the data market's report server (DataMarket)
        DataMarket.routes();
        // the garnet data dashboards' servers (Garnet)
        Garnet.routes();
        WorldCup.routes();
        Train.routes();
        // the reports (week, monthly and data reports, appraisal)
        Reports.routes();
        H5.routes();
        Contacts.routes();
        Chat.routes();
        Community.routes();
        // the shell's work bench, to-do lists, notices and note upload (Work)
        Work.routes();
        // the feedback and photo SDKs' back ends
        Feedback.routes();
        Pk.routes();
    }

    /** Adds a route: method ("*" for any) and path pattern (its groups are the call's path values). */
    public static void route(String method, String path, Handler h) {
        ROUTES.add(new Object[]{method, Pattern.compile(path), h});
    }

    /**
     * Starts the server once per JVM, on the store of stubs/server/data (or the folder that moa.server.data names).
     * Each class loader of the JVM (each Robolectric sandbox) keeps its own store; the one that started last answers, so
     * the store that the caller's tests read is the one served. When the port is taken by another process (the README
     * command), that server serves instead.
     */
    public static synchronized void start() throws Exception {
        if (store == null) store = new Store(Paths.get(System.getProperty("moa.server.data", "stubs/server/data")));
        System.getProperties().put(SERVING, (HttpHandler) StubServer::serve);
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(BASE).getPort()), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/", ex -> ((HttpHandler) System.getProperties().get(SERVING)).handle(ex));
        server.start();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in server on " + BASE + " (Ctrl-C stops it)");
    }

    private static void serve(HttpExchange ex) {
        try {
            Call c = new Call(ex);
            Object out = null;
            for (Object[] r : ROUTES) {
                Matcher m = ((Pattern) r[1]).matcher(ex.getRequestURI().getPath());
                if (("*".equals(r[0]) || r[0].equals(ex.getRequestMethod())) && m.matches()) {
                    c.path = m;
                    out = ((Handler) r[2]).handle(c);
                    break;
                }
            }
            if (c.path == null) {
                c.status = 404;
                out = obj("code", 404, "message", "no such path: " + ex.getRequestURI().getPath());
            }
            byte[] body = out instanceof byte[] ? (byte[]) out : GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", c.type != null ? c.type : out instanceof byte[] ? "application/octet-stream" : "application/json;charset=UTF-8");
            ex.sendResponseHeaders(c.status, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    // ---- the mini-app framework: HttpResult {code, message, data}, MapResponseSubscriber {code, remark, ...}

    static Object frameworkLogin(Call c) {
        String account = c.param("account"), password = c.param("password");
        if (blank(account) || blank(password)) return result(2, "account and password are required", null);
        JsonObject u = store.user(account);
        if (u == null || !passwordMatches(u, password)) return result(601, "用户名或者密码错误", null);
        String token = store.open("token", u, "framework");
        c.setCookie("JSESSIONID", token);
        JsonObject d = obj("token", token, "sessionID", token, "uuid", s(u, "userId"), "uid", s(u, "userId"),
                "username", s(u, "username"), "nickName", s(u, "name"), "phone", s(u, "mobile"), "email", s(u, "email"),
                "departmentName", s(u, "department"), "companyName", s(u, "company"),
                "mainAccountFlag", u.get("mainAccount").getAsBoolean() ? "1" : "0", "isOAAccount", "1", "oaAccount", s(u, "username"));
        JsonObject menu = obj("system", "mobile", "resultCode", "0");
        menu.add("permissions", u.get("permissions"));
        JsonArray menus = new JsonArray();
        menus.add(menu);
        d.add("permissionMenuList", menus);
        return result(0, "操作成功", d);
    }

    static Object spmsLogin(Call c) {
        String account = c.param("valUsername"), password = c.param("valPassword");
        if (blank(account) || blank(password)) return obj("code", 2, "remark", "valUsername and valPassword are required");
        JsonObject u = store.user(account);
        if (u == null || !passwordMatches(u, password)) return obj("code", 601, "remark", "用户名或者密码错误");
        return obj("code", 200, "sessionId", store.open("spms", u, "spms"), "userId", s(u, "userId"),
                "userName", s(u, "username"), "realName", s(u, "name"));
    }

    static Object operationLogin(Call c) {
        String account = c.param("account"), password = c.param("password");
        if (blank(account) || blank(password)) return result(2, "account and password are required", null);
        JsonObject u = store.user(account);
        if (u == null || !passwordMatches(u, password)) return result(601, "用户名或者密码错误", null);
        return result(0, "操作成功", obj("token", store.open("op", u, "operation"), "resCode", 0, "resMsg", "ok",
                "userId", s(u, "userId"), "userName", s(u, "name"), "userNo", s(u, "username")));
    }

    // ---- the shell: AppBaseResponse {code, message, body}; "000000" is success

    static Object grantTicket(Call c) {
        String username = c.param("username"), password = c.param("password");
        if (blank(username) || blank(password)) return app("100000", "username and password are required", null);
        JsonObject u = store.user(username);
        if (u == null || !passwordMatches(u, password)) return app("100001", "用户名或密码错误", null);
        return app("000000", "OK", obj("tgtId", store.open("TGT", u, "sso")));
    }

    static Object serviceTicket(Call c) {
        JsonObject u = store.session("TGT", c.path.group(1));
        if (u == null) return app("100002", "TGT expired or unknown", null);
        String service = c.param("service");
        return app("000000", "OK", obj("stId", store.open("ST", u, blank(service) ? "platform" : service)));
    }

    static Object logout(Call c) {
        if (store.session("TGT", c.path.group(1)) == null) return app("100002", "TGT expired or unknown", null);
        store.close(c.path.group(1));
        return app("000000", "OK", null);
    }

    /** The other accounts of the signed-in user's mobile number (switch account); sign = MD5(loginName + "migussopassword"). */
    static Object accounts(Call c) throws Exception {
        String loginName = c.param("loginName"), sign = c.param("sign");
        JsonObject u = store.user(loginName);
        if (u == null) return app("100001", "unknown user " + loginName, null);
        if (sign == null || !sign.equalsIgnoreCase(md5(loginName + "migussopassword"))) return app("100003", "sign mismatch", null);
        JsonArray list = new JsonArray();
        for (JsonElement e : store.users) {
            if (e != u && s(u, "mobile").equals(s(e.getAsJsonObject(), "mobile"))) list.add(userInfo(e.getAsJsonObject()));
        }
        JsonObject body = new JsonObject();
        body.add("userInfoList", list);
        return app("000000", "OK", body);
    }

    /** Signs in with a service ticket (single use) and opens the cookie session the platform calls then carry. */
    static Object ssoLogin(Call c) {
        String ticket = c.param("stId");
        if (blank(ticket)) return app("100000", "stId is required", null);
        JsonObject u = store.session("ST", ticket);
        if (u == null) return app("100002", "ST expired or unknown", null);
        store.close(ticket);
        c.setCookie("SESSION", store.open("SESSION", u, "platform"));
        return app("000000", "OK", null);
    }

    static Object me(Call c) {
        JsonObject u = store.session("SESSION", c.cookie("SESSION"));
        return u == null ? app("100302", "not signed in", null) : app("000000", "OK", userInfo(u));
    }

    /**
     * The address book's id of an account: one that the account list answers (it shares its mobile with another account)
     * is keyed by Math.abs(userId.hashCode()), as the switch screen looks it up; any other by its number.
     */
    static int contactId(String userId) {
        String mobile = null;
        int accounts = 0;
        for (JsonElement e : store.users) if (s(e.getAsJsonObject(), "userId").equals(userId)) mobile = s(e.getAsJsonObject(), "mobile");
        for (JsonElement e : store.users) if (s(e.getAsJsonObject(), "mobile").equals(mobile)) accounts++;
        return accounts > 1 ? Math.abs(userId.hashCode()) : Integer.parseInt(userId);
    }

    private static JsonObject userInfo(JsonObject u) {
        return obj("id", String.valueOf(contactId(s(u, "userId"))), "userId", s(u, "userId"), "loginName", s(u, "username"), "username", s(u, "username"), "userCode", s(u, "userCode"),
                "name", s(u, "name"), "mobile", s(u, "mobile"), "email", s(u, "email"),
                "mainAccountFlag", u.get("mainAccount").getAsBoolean() ? "1" : "0");
    }

    // ---- the foundation: collector {code, sid...}, update check {ResultCode, Msg, entry}

    /** Registers the device of a deep link: the same app, link and device data keep their sid. */
    static Object uuid(Call c) {
        String missing = missing(c, "appKey", "deepLinkUID", "data");
        if (missing != null) return obj("code", 400, "message", missing + " is required");
        List<JsonObject> known = store.list("devices", c.params("appKey", "deepLinkUID", "data"), 1, 1);
        if (!known.isEmpty()) return obj("code", 200, "sid", s(known.get(0), "sid"));
        JsonObject d = store.add("devices", obj("appKey", c.param("appKey"), "deepLinkUID", c.param("deepLinkUID"),
                "data", c.param("data"), "client", c.client()));
        d.addProperty("sid", "SID" + s(d, "id"));
        return obj("code", 200, "sid", s(d, "sid"));
    }

    /** Fuzzy match: the newest device registered for the app from the same client address, with a fresh token. */
    static Object matchUuid(Call c) {
        String missing = missing(c, "appKey", "data");
        if (missing != null) return obj("code", 400, "message", missing + " is required");
        Map<String, String> f = new HashMap<>();
        f.put("appKey", c.param("appKey"));
        f.put("client", c.client());
        List<JsonObject> hit = store.list("devices", f, 1, 1);
        return hit.isEmpty() ? obj("code", 404, "message", "no device matches")
                : obj("code", 200, "sid", s(hit.get(0), "sid"), "vs", store.open("VS", hit.get(0), "match"));
    }

    /** The collector's upload settings for the agent: the newest "collectorConfig" record. */
    static Object collectorConfig(Call c) {
        String missing = missing(c, "appKey", "version", "appVersion", "os");
        if (missing != null) return obj("code", 400, "message", missing + " is required");
        List<JsonObject> cfg = store.list("collectorConfig", new HashMap<>(), 1, 1);
        if (cfg.isEmpty()) return obj("code", 404, "message", "no settings");
        JsonObject out = cfg.get(0).deepCopy();
        out.remove("id");
        out.addProperty("code", 200);
        return out;
    }

    /** Stores an upload (all its parameters) once the required ones are there. */
    static Object collect(Call c, String collection, String... required) {
        String missing = missing(c, required);
        if (missing != null) return obj("code", 400, "message", missing + " is required");
        JsonObject r = new JsonObject();
        for (Map.Entry<String, String> p : c.params.entrySet()) r.addProperty(p.getKey(), p.getValue());
        r.addProperty("client", c.client());
        return obj("code", 200, "message", "OK", "id", s(store.add(collection, r), "id"));
    }

    /** Compares each SDK's version with the newest release of its type (sdk.json); lists those to update. */
    static Object sdkUpdate(Call c) throws Exception {
        JsonObject req;
        try {
            String hex = new String(Base64.getDecoder().decode(c.param("rqParams")), StandardCharsets.US_ASCII);
            req = new JsonParser().parse(new String(des(Cipher.DECRYPT_MODE).doFinal(HexFormat.of().parseHex(hex)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return obj("ResultCode", "1", "Msg", "rqParams missing or unreadable");
        }
        JsonArray entries = new JsonArray();
        for (JsonElement p : req.getAsJsonArray("jsonparams")) {
            if (!p.isJsonObject()) continue;
            String type = s(p.getAsJsonObject(), "sdkVersion"), have = s(p.getAsJsonObject(), "sdkVersionCode");
            for (JsonElement e : store.sdks) {
                JsonObject rel = e.getAsJsonObject();
                if (type.equals(s(rel, "sdkVersion")) && Long.parseLong(s(rel, "versionCode")) > parseLong(have)) {
                    String name = sdkFileName(rel);
                    entries.add(obj("currentVersion", s(rel, "versionCode"), "updateFlag", "1", "fileName", name,
                            "updateUrl", BASE + "/sdk/files/" + name, "must", s(rel, "must")));
                }
            }
        }
        JsonObject out = obj("ResultCode", "0", "Msg", entries.size() + " update(s)");
        out.add("entry", entries);
        return out;
    }

    /** A release's package by the file name the update check gave. */
    static Object sdkFile(Call c) throws Exception {
        for (JsonElement e : store.sdks) {
            if (sdkFileName(e.getAsJsonObject()).equals(c.path.group(1))) return sdkPackage(e.getAsJsonObject());
        }
        c.status = 404;
        return obj("code", 404, "message", "no file " + c.path.group(1));
    }

    /** The zip of the files that the release lists. */
    private static byte[] sdkPackage(JsonObject rel) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, JsonElement> f : rel.getAsJsonObject("files").entrySet()) {
                ZipEntry entry = new ZipEntry(f.getKey());
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(f.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    /** lib_version_MD5_type.zip, the name UpdateAssist checks a download by. */
    private static String sdkFileName(JsonObject rel) throws Exception {
        String md5 = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(sdkPackage(rel)));
        return s(rel, "lib") + "_" + s(rel, "versionCode") + "_" + md5 + "_" + s(rel, "sdkVersion") + ".zip";
    }

    private static Cipher des(int mode) throws Exception {
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        des.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(SDK_KEY.getBytes(StandardCharsets.UTF_8))));
        return des;
    }

    // ---- helpers

    /** A plain password is compared; one the app RSA-encrypted (see the class comment) must be well-formed cipher text. */
    static boolean passwordMatches(JsonObject user, String sent) {
        if (!sent.startsWith(ENCRYPT_FLAG) && sent.equals(s(user, "password"))) return true;
        return s(user, "password").equals(decrypt(sent.startsWith(ENCRYPT_FLAG) ? sent.substring(ENCRYPT_FLAG.length()) : sent));
    }

    /**
     * A password the app encrypted with the stand-in's public key: Base64 of the hex of each 128-byte RSA block (the
     * app's RSA helpers and EncryptUtils alike), or Base64 of the blocks themselves (the operation orders' RsaEncryptor).
     * Null when it is no such cipher text.
     */
    private static String decrypt(String sent) {
        try {
            byte[] raw = Base64.getMimeDecoder().decode(sent);
            String hex = new String(raw, StandardCharsets.ISO_8859_1);
            if (!hex.matches("[0-9a-fA-F]*")) hex = HexFormat.of().formatHex(raw);
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, store.key);
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int i = 0; i + 256 <= hex.length(); i += 256) {
                plain.write(rsa.doFinal(HexFormat.of().parseHex(hex, i, i + 256)));
            }
            return hex.isEmpty() || hex.length() % 256 != 0 ? null : plain.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String missing(Call c, String... names) {
        for (String n : names) if (blank(c.param(n))) return n;
        return null;
    }

    static JsonObject result(int code, String message, JsonElement data) {
        JsonObject o = obj("code", code, "message", message);
        o.add("data", data);
        return o;
    }

    static JsonObject app(String code, String message, JsonElement body) {
        JsonObject o = obj("code", code, "message", message);
        o.add("body", body);
        return o;
    }

    /** A JSON object of key/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String md5(String s) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    /** One request: its path values, query, form or JSON body parameters and cookies; the answer's status and cookies. */
    public static final class Call {
        final HttpExchange ex;
        final Map<String, String> params = new HashMap<>();
        JsonObject json;
        String type;   // the answer's content type where it isn't JSON or a file
        byte[] raw;
        Matcher path;
        int status = 200;

        Call(HttpExchange ex) throws Exception {
            this.ex = ex;
            parse(ex.getRequestURI().getRawQuery(), true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                in.transferTo(bytes);
            }
            raw = bytes.toByteArray();
            String body = bytes.toString("UTF-8").trim();
            if (body.startsWith("{")) json = new JsonParser().parse(body).getAsJsonObject();
            else if (!body.startsWith("--")) parse(body, false);
        }

        /** Query values keep a '+' (a Base64 digit there); form values read it as a space. */
        private void parse(String s, boolean query) throws Exception {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(query ? v.replace("+", "%2B") : v, "UTF-8"));
            }
        }

        public String param(String name) {
            JsonElement e = json == null ? null : json.get(name);
            return e != null && !e.isJsonNull() ? e.getAsString() : params.get(name);
        }

        Map<String, String> params(String... names) {
            Map<String, String> m = new HashMap<>();
            for (String n : names) m.put(n, param(n));
            return m;
        }

        public String cookie(String name) {
            for (String h : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
                for (String c : h.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) return kv[1];
                }
            }
            return null;
        }

        public void setCookie(String name, String value) {
            ex.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/");
        }

        String client() {
            return ex.getRemoteAddress().getAddress().getHostAddress();
        }

        /** The parts of a multipart body in their order (none if the body is no multipart one). */
        List<Part> parts() {
            List<Part> parts = new ArrayList<>();
            String b = new String(raw, StandardCharsets.ISO_8859_1);
            int at = b.indexOf("\r\n");
            if (!b.startsWith("--") || at < 0) return parts;
            String delimiter = "\r\n" + b.substring(0, at);
            for (int end; (end = b.indexOf(delimiter, at)) >= 0; at = end + delimiter.length()) {
                int head = b.indexOf("\r\n\r\n", at);
                if (head < 0 || head > end) continue;
                Matcher m = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?")
                        .matcher(new String(b.substring(at, head).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                if (m.find()) parts.add(new Part(m.group(1), m.group(2), b.substring(head + 4, end).getBytes(StandardCharsets.ISO_8859_1)));
            }
            return parts;
        }

        /** A part of a multipart body: its name, its file name (null for a text field) and its bytes. */
        static final class Part {
            final String name, file;
            final byte[] bytes;

            Part(String name, String file, byte[] bytes) {
                this.name = name;
                this.file = file;
                this.bytes = bytes;
            }

            String text() {
                return new String(bytes, StandardCharsets.UTF_8);
            }
        }
    }
}
