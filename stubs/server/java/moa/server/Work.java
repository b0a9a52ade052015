package moa.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static moa.server.StubServer.app;
import static moa.server.StubServer.obj;
import static moa.server.StubServer.route;
import static moa.server.StubServer.s;

/**
 * The stand-in's work calls of the shell: the work bench's apps and banners (WorkApiService on the platform address),
 * the to-do / to-read lists (WorkApiService on the to-do address), the notice messages and their reminder settings
 * (AppApiService) and the cloud note upload (share). Each needs the platform session (cookie SESSION of the sign-in),
 * else code 100302, which the app answers by signing in again (the note upload, on its own server, needs none). Records come from stubs/server/data/work.json.
 */
final class Work {

    static void routes() {
        on("GET", "/moap/v1/console/applications", Work::apps);
        on("GET", "/moap/v1/console/banners", (c, u) -> app("000000", "OK", body("data", all("workBanners", null, null))));
        on("GET", "/pending/v1/console/pendings/mobiles/counts", Work::counts);
        on("GET", "/pending/v1/console/pendings/mobiles/type", Work::pendings);
        on("GET", "/moap/v1/console/messages", Work::messages);
        on("DELETE", "/moap/v1/console/messages", Work::deleteMessages);
        on("GET", "/moap/v1/console/messages/settings", (c, u) -> app("000000", "OK", body("dataList", all("messageSettings", "user", u))));
        on("PUT", "/moap/v1/console/messages/settings", Work::setSettings);
        on("*", "/moap/v1/console/messages/(\\d+)", Work::message);
        // the cloud note server: another host, it takes no platform session
        route("POST", "/v1/console/notes/upload", c -> upload(c, null));
    }

    interface UserHandler {
        Object handle(StubServer.Call c, String user) throws Exception;
    }

    private static void on(String method, String path, UserHandler h) {
        route(method, path, c -> {
            seed();
            JsonObject u = StubServer.store.session("SESSION", c.cookie("SESSION"));
            return u == null ? app("100302", "not signed in", null) : h.handle(c, s(u, "username"));
        });
    }

    /** getAppListType 1: the apps on the user's desk (added), else all the apps of the platform asked for. */
    static Object apps(StubServer.Call c, String user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : all("workApps", null, null)) {
            JsonObject a = e.getAsJsonObject();
            String platform = c.param("displayPlatform");
            if (("1".equals(c.param("getAppListType")) && !a.get("added").getAsBoolean())
                    || (platform != null && !"0".equals(platform) && !platform.equals(s(a, "displayPlatform")))) continue;
            list.add(a);
        }
        return app("000000", "OK", body("appList", list));
    }

    /** For each status asked for (in order), the user's count; the apps that own the user's items; the item kinds. */
    static Object counts(StubServer.Call c, String user) {
        JsonArray dtos = new JsonArray();
        List<String> codes = new ArrayList<>();
        for (String status : c.ex.getRequestURI().getQuery() == null ? new String[0] : c.ex.getRequestURI().getQuery().split("&")) {
            if (!status.startsWith("status=")) continue;
            JsonArray items = all("pendings", "user", user, "status", status.substring(7));
            dtos.add(obj("status", Integer.parseInt(status.substring(7)), "totalCount", items.size()));
            for (JsonElement i : items) codes.add(s(i.getAsJsonObject(), "appCodeMobile"));
        }
        JsonArray apps = new JsonArray();
        for (JsonElement a : all("workApps", null, null)) if (codes.contains(s(a.getAsJsonObject(), "appCode"))) apps.add(a);
        JsonObject list = new JsonObject();
        list.add("pendingCountDtoList", dtos);
        list.add("appInfoList", apps);
        list.add("pendingMobileInfoList", all("pendingTypes", null, null));
        return app("000000", "OK", body("pendingCountList", list));
    }

    /** One page of the user's items of one kind and status, newest first. */
    static Object pendings(StubServer.Call c, String user) {
        if (all("pendingTypes", "pendingType", c.param("pendingType")).size() == 0 || c.param("pendingType") == null) {
            return app("100404", "未知的待办类型 " + c.param("pendingType"), null);
        }
        JsonArray items = all("pendings", "user", user, "pendingType", c.param("pendingType"), "status", c.param("status"));
        return app("000000", "OK", body("pendingList", page(items, c.param("pageNum"), c.param("pageSize"), "date")));
    }

    static Object messages(StubServer.Call c, String user) {
        JsonArray list = new JsonArray();
        for (JsonElement m : all("messages", "user", user, "appType", c.param("appType"))) {
            if (!m.getAsJsonObject().has("deleted")) list.add(m);
        }
        JsonObject b = body("dataList", page(list, c.param("pageNo"), c.param("pageSize"), "time"));
        b.addProperty("total", list.size());
        return app("000000", "OK", b);
    }

    static Object deleteMessages(StubServer.Call c, String user) {
        if (c.param("appType") == null) return app("100000", "appType is required", null);
        for (JsonElement m : all("messages", "user", user, "appType", c.param("appType"))) m.getAsJsonObject().addProperty("deleted", true);
        return app("000000", "OK", null);
    }

    /** GET: the message (its doFlag); PUT: marks it read. */
    static Object message(StubServer.Call c, String user) {
        JsonObject m = StubServer.store.get("messages", c.path.group(1));
        if (m == null || !user.equals(s(m, "user")) || m.has("deleted")) return app("100404", "消息不存在", null);
        if ("PUT".equals(c.ex.getRequestMethod())) m.addProperty("readFlag", 1);
        return app("000000", "OK", m);
    }

    /** The body is a JSON array of {appCode, clientReminder}; the form parser keeps it whole as one key. */
    static Object setSettings(StubServer.Call c, String user) {
        JsonArray changes = null;
        for (String k : c.params.keySet()) if (k.startsWith("[")) changes = new JsonParser().parse(k).getAsJsonArray();
        if (changes == null) return app("100000", "a list of settings is required", null);
        for (JsonElement e : changes) {
            JsonArray hit = all("messageSettings", "user", user, "appCode", s(e.getAsJsonObject(), "appCode"));
            if (hit.size() == 0) return app("100404", "未知应用 " + s(e.getAsJsonObject(), "appCode"), null);
            hit.get(0).getAsJsonObject().addProperty("reminder", e.getAsJsonObject().get("clientReminder").getAsInt());
        }
        return app("000000", "OK", null);
    }

    /** Stores the uploaded file's name under the part's name; answers {partName: address of the note}. */
    static Object upload(StubServer.Call c, String user) throws Exception {
        for (var p : c.parts()) {
            if (p.file == null) continue;
            JsonObject n = StubServer.store.add("notes", obj("user", user, "name", p.name, "file", p.file));
            return app("000000", "OK", obj(p.name, StubServer.BASE + "/notes/" + s(n, "id")));
        }
        return app("100000", "a file is required", null);
    }

    private static JsonObject body(String key, Object value) {
        return obj(key, value);
    }

    /** The records of the collection whose fields equal the given pairs (a null value filters nothing), oldest first. */
    private static JsonArray all(String collection, String... kv) {
        Map<String, String> f = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i] != null) f.put(kv[i], kv[i + 1]);
        JsonArray out = new JsonArray();
        List<JsonObject> l = StubServer.store.list(collection, f, 1, Integer.MAX_VALUE);
        for (int i = l.size() - 1; i >= 0; i--) out.add(l.get(i));
        return out;
    }

    /** Page pageNum (from 1) of pageSize items, newest (by the field) first. */
    private static JsonArray page(JsonArray items, String pageNum, String pageSize, String field) {
        List<JsonElement> l = new ArrayList<>();
        items.forEach(l::add);
        l.sort(Comparator.comparingLong((JsonElement e) -> e.getAsJsonObject().get(field).getAsLong()).reversed());
        int size = pageSize == null ? 10 : Integer.parseInt(pageSize), from = (pageNum == null ? 0 : Integer.parseInt(pageNum) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(l.size(), from + size); i++) out.add(l.get(i));
        return out;
    }

    private static void seed() throws Exception {
        StubServer.store.seed("work.json");
    }
}
