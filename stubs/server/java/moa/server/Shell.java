package moa.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static moa.server.StubServer.app;
import static moa.server.StubServer.obj;
import static moa.server.StubServer.s;

/**
 * The shell's start on the platform address (Config.getMCOAPlatformBaseUrl, /moap): the app's update check
 * (UpdateApiService), answering {code, message, body} ("000000" is success) from the releases of
 * stubs/server/data/shell.json, and their packages, and the web sign-in by QR code (AuthApiService). The sign-in it makes first (SSO tickets, platform session, user info) is served by
 * StubServer itself.
 */
final class Shell {
    private static JsonObject data;

    private Shell() {
    }

    static void routes() {
        StubServer.route("GET", "/moap/v1/console/version/android", Shell::version);
        StubServer.route("GET", "/moap/download/moa-([\\w.]+)\\.apk", Shell::download);
        StubServer.route("POST", "/moap/v1/console/qrcode/scan", c -> qrCode(c, false));
        StubServer.route("POST", "/moap/v1/console/qrcode/confirm", c -> qrCode(c, true));
    }

    /**
     * A web sign-in by QR code ("miguqrlogin-..."), for the signed-in user (platform session): the scan holds the
     * code for the user, the confirm signs it in once. A code already used, or confirmed unscanned, has expired (100501).
     */
    static Object qrCode(StubServer.Call c, boolean confirm) {
        JsonObject user = StubServer.store.session("SESSION", c.cookie("SESSION"));
        if (user == null) return app("100302", "not signed in", null);
        String code = c.param(confirm ? "uuid" : "content");
        if (code == null || !code.startsWith("miguqrlogin-")) return app("100000", "二维码无效", null);
        java.util.Map<String, String> filter = new java.util.HashMap<>();
        filter.put("code", code);
        java.util.List<JsonObject> held = StubServer.store.list("qrCodes", filter, 1, 1);
        if (!confirm && held.isEmpty()) {
            StubServer.store.add("qrCodes", obj("code", code, "user", s(user, "username"), "state", "scanned"));
            return app("000000", "SUCCESS", null);
        }
        if (confirm && !held.isEmpty() && "scanned".equals(s(held.get(0), "state")) && s(user, "username").equals(s(held.get(0), "user"))) {
            held.get(0).addProperty("state", "signed in");
            return app("000000", "SUCCESS", null);
        }
        return app("100501", "二维码已过期", null);
    }

    /**
     * The newest release when it is newer than currentVersion: isForce 1 when a newer release is a must, else 0;
     * isForce -1 when the app is up to date.
     */
    static Object version(StubServer.Call c) throws Exception {
        String current = c.param("currentVersion");
        if (current == null || current.trim().isEmpty()) return app("100000", "currentVersion is required", null);
        JsonObject newest = null;
        boolean must = false;
        for (JsonElement e : data().getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (compare(s(v, "version"), current) <= 0) continue;
            must |= v.get("must").getAsBoolean();
            if (newest == null || compare(s(v, "version"), s(newest, "version")) > 0) newest = v;
        }
        JsonObject version = newest == null ? obj("version", current, "isForce", -1)
                : obj("version", s(newest, "version"), "comments", s(newest, "comments"), "isForce", must ? 1 : 0,
                "paths", StubServer.BASE + "/moap/download/moa-" + s(newest, "version") + ".apk", "size", release(newest).length);
        JsonObject body = new JsonObject();
        body.add("version", version);
        return app("000000", "OK", body);
    }

    /** A release's package by its version (the update check's download address). */
    static Object download(StubServer.Call c) throws Exception {
        for (JsonElement e : data().getAsJsonArray("versions")) {
            if (s(e.getAsJsonObject(), "version").equals(c.path.group(1))) return release(e.getAsJsonObject());
        }
        c.status = 404;
        return obj("code", 404, "message", "no release " + c.path.group(1));
    }

    /** The release's package: a zip, as an APK is, holding its version and notes. */
    private static byte[] release(JsonObject v) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("release.txt");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write((s(v, "version") + "\n" + s(v, "comments")).getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** Compares dotted version numbers part by part (2.0.78 < 2.0.100). */
    static int compare(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static synchronized JsonObject data() throws Exception {
        if (data == null) {
            String dir = System.getProperty("moa.server.data", "stubs/server/data");
            data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(dir, "shell.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        return data;
    }
}
