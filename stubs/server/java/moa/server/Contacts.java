package moa.server;

import static moa.server.StubServer.app;
import static moa.server.StubServer.obj;
import static moa.server.StubServer.route;
import static moa.server.StubServer.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The shell's address book and "me" endpoints on the platform (Config.getMCOAPlatformBaseUrl, path /moap/):
 * organisations and employees (the employees are the sign-in's users of users.json plus those of contacts.json),
 * the changes since the app's last update time, nickname/avatar edits, uploads, hotline, community counts,
 * do-not-disturb settings, feedback and the settings' log upload. Each call needs the platform session of the sign-in (else 100302, which the
 * app answers by signing in again). Seeded from stubs/server/data/contacts.json.
 */
final class Contacts {
    private static final String P = "/moap/v1/console/";
    private static JsonObject data;
    private static final Map<String, JsonObject> EMPLOYEES = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private Contacts() {
    }

    static void routes() {
        route("GET", P + "mobile/addressbook", c -> signedIn(c, u -> addressBook(c)));
        route("PUT", P + "mobile/addressbook/users", c -> signedIn(c, u -> modifyUser(c, u)));
        route("POST", P + "mobile/addressbook/users/(?:files|avatar)", c -> signedIn(c, u -> upload(c)));
        route("GET", "/moap/files/(\\d+)", c -> FILES.getOrDefault(c.path.group(1), new byte[0]));
        route("GET", P + "system/hotline", c -> signedIn(c, u -> app("000000", "OK", obj("hotlineInfo", data().get("hotline")))));
        route("GET", P + "users/mecInfo", c -> signedIn(c, Contacts::community));
        route("GET", P + "messages/notification/settings", c -> signedIn(c, u -> app("000000", "OK", undisturb(u))));
        route("PUT", P + "messages/notification/settings", c -> signedIn(c, u -> setUndisturb(c, u)));
        route("POST", P + "advices", c -> signedIn(c, u -> feedback(c, u)));
        route("POST", P + "system/logfiles", c -> signedIn(c, u -> logFile(c, u)));
    }

    interface UserCall {
        Object handle(JsonObject user) throws Exception;
    }

    private static Object signedIn(StubServer.Call c, UserCall h) throws Exception {
        JsonObject u = StubServer.store.session("SESSION", c.cookie("SESSION"));
        return u == null ? app("100302", "not signed in", null) : h.handle(u);
    }

    /** contacts.json, read once; its employees joined with the users of the sign-in (same userId). */
    private static synchronized JsonObject data() throws Exception {
        if (data != null) return data;
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(System.getProperty("moa.server.data",
                "stubs/server/data"), "contacts.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("employees")) {
            JsonObject emp = e.getAsJsonObject();
            for (JsonElement ue : StubServer.store.users) {
                JsonObject u = ue.getAsJsonObject();
                if (!s(u, "userId").equals(s(emp, "userId"))) continue;
                emp.addProperty("name", s(u, "name"));
                emp.addProperty("email", s(u, "email"));
                emp.addProperty("mobile", s(u, "mobile"));
                emp.addProperty("loginName", s(u, "username"));
                emp.addProperty("userNo", s(u, "userCode"));
                emp.addProperty("mainAccountFlag", u.get("mainAccount").getAsBoolean() ? 1 : 0);
            }
            emp.addProperty("id", StubServer.contactId(s(emp, "userId")));
            emp.addProperty("updated", 1L);
            EMPLOYEES.put(s(emp, "userId"), emp);
        }
        return data;
    }

    /** The id of the parent organisation of the user's department; 0 for a user who isn't in the address book. */
    static int parentOrg(String userId) throws Exception {
        JsonObject d = data(), emp = EMPLOYEES.get(userId);
        if (emp == null) return 0;
        for (JsonElement o : d.getAsJsonArray("organizations")) {
            if (o.getAsJsonObject().get("id").getAsInt() == emp.get("orgId").getAsInt()) return o.getAsJsonObject().get("parentId").getAsInt();
        }
        return 0;
    }

    /** The organisations with the employees changed after lastUpdateTime (all at the first load), and the settings. */
    private static Object addressBook(StubServer.Call c) throws Exception {
        JsonObject d = data();
        long since = Long.parseLong(c.param("lastUpdateTime") == null ? "0" : c.param("lastUpdateTime"));
        JsonArray book = new JsonArray();
        for (JsonElement oe : d.getAsJsonArray("organizations")) {
            JsonObject org = oe.getAsJsonObject().deepCopy();
            JsonArray users = new JsonArray();
            for (JsonObject emp : EMPLOYEES.values()) {
                if (emp.get("orgId").getAsInt() != org.get("id").getAsInt() || emp.get("updated").getAsLong() <= since) continue;
                JsonObject out = emp.deepCopy();
                out.addProperty("orgName", s(org, "orgName"));
                out.addProperty("departmentId", org.get("id").getAsInt());
                out.addProperty("delFlag", 0);
                users.add(out);
            }
            if (since > 0 && users.size() == 0) continue;
            org.addProperty("delFlag", 0);
            org.add("userList", users);
            book.add(org);
        }
        JsonObject body = obj("lastUpdateTime", System.currentTimeMillis());
        body.add("addressbook", book);
        body.add("config", d.get("config"));
        return app("000000", "OK", body);
    }

    /** Sets the signed-in user's nickname, nicknameDetail, birthdate, avatarUrl or bgUrl (one field a call). */
    private static Object modifyUser(StubServer.Call c, JsonObject u) throws Exception {
        data();
        JsonObject emp = EMPLOYEES.get(s(u, "userId"));
        if (emp == null) return app("100404", "该用户不在通讯录中", null);
        if (c.json == null || c.json.size() != 1) return app("100000", "参数错误", null);
        String key = c.json.keySet().iterator().next();
        if (!key.matches("nickname|nicknameDetail|birthdate|avatarUrl|bgUrl")) return app("100000", "不支持修改" + key, null);
        synchronized (Contacts.class) {
            emp.addProperty(key, s(c.json, key));
            emp.addProperty("updated", System.currentTimeMillis());
        }
        return app("000000", "OK", null);
    }

    /** Keeps the uploaded file (a multipart part) and gives its address. */
    private static Object upload(StubServer.Call c) {
        var parts = c.parts();
        if (parts.isEmpty()) return app("100000", "缺少文件", null);
        String id = String.valueOf(FILES.size() + 1);
        FILES.put(id, parts.get(0).bytes);
        return app("000000", "OK", obj("fileUrl", StubServer.BASE + "/moap/files/" + id));
    }

    private static Object community(JsonObject u) throws Exception {
        JsonObject counts = Community.counts(s(u, "userId"));
        return counts == null ? app("100404", "未开通社区", null) : app("000000", "OK", counts);
    }

    private static JsonObject undisturb(JsonObject u) throws Exception {
        JsonObject all = data().getAsJsonObject("undisturb");
        return all.getAsJsonObject(all.has(s(u, "userId")) ? s(u, "userId") : "default");
    }

    private static Object setUndisturb(StubServer.Call c, JsonObject u) throws Exception {
        JsonObject j = c.json;
        if (j == null || !j.has("undisturbed") || !j.has("undisturbFrom") || !j.has("undisturbTo")) return app("100000", "参数错误", null);
        int from = j.get("undisturbFrom").getAsInt(), to = j.get("undisturbTo").getAsInt();
        if (from < 0 || from >= 1440 || to < 0 || to >= 1440) return app("100000", "时间错误", null);
        data().getAsJsonObject("undisturb").add(s(u, "userId"), j);
        return app("000000", "OK", j);
    }

    /** Stores a feedback (its text parts; attachments counted) once it has its type and comments. */
    private static Object feedback(StubServer.Call c, JsonObject u) {
        JsonObject r = obj("userId", s(u, "userId"));
        int files = 0;
        for (var p : c.parts()) {
            if (p.file != null) files++;
            else r.addProperty(p.name, p.text());
        }
        if (s(r, "feedbackComments").trim().isEmpty() || s(r, "feedbackType").isEmpty()) return app("100000", "反馈内容不能为空", null);
        r.addProperty("files", files);
        return app("000000", "OK", obj("id", s(StubServer.store.add("advices", r), "id")));
    }

    /** Keeps the uploaded log file (the part "file") for the signed-in user, its bytes in Base64. */
    private static Object logFile(StubServer.Call c, JsonObject u) {
        for (var p : c.parts()) {
            if (!"file".equals(p.name) || p.file == null) continue;
            JsonObject r = StubServer.store.add("logFiles", obj("userId", s(u, "userId"), "fileName", p.file, "size", p.bytes.length,
                    "content", Base64.getEncoder().encodeToString(p.bytes)));
            return app("000000", "OK", obj("id", s(r, "id")));
        }
        return app("100000", "缺少日志文件", null);
    }
}
