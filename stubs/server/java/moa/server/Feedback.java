package moa.server;

import static moa.server.StubServer.obj;
import static moa.server.StubServer.route;
import static moa.server.StubServer.s;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The feedback SDK's back end (FeedbackUrlBuilder: moa.server + /feedback/), answering {code, message, data} with
 * code 200 for success, from stubs/server/data/feedback.json: the apps (key, signing secret, the AES key of the
 * submissions, the service switch) and the problem types. Each call is signed (X-AppKey, X-CurTime and X-Sign, the MD5
 * of key, time and secret; else 401). A submission (multipart: feedbackMsg {appKey, encryptedData}, file1..file4) is
 * decrypted, checked (a known type or a text; else 400) and stored in the collection "feedback" with its pictures,
 * which are served under /feedback/files/.
 */
final class Feedback {
    private static JsonObject data;
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private Feedback() {
    }

    static void routes() {
        // FdApplicationService asks with a leading slash, so its path holds two
        route("GET", "/feedback//?api/v1/service/state", c -> signed(c, app -> ok(app.get("state").getAsInt() == 1 ? "1" : "0")));
        route("GET", "/feedback/api/v1/feedbackTag", c -> signed(c, app -> ok(data().get("tags"))));
        route("POST", "/feedback/api/v1/feedback", c -> signed(c, app -> submit(c, app)));
        route("GET", "/feedback/files/(\\d+)", c -> FILES.getOrDefault(c.path.group(1), new byte[0]));
    }

    interface AppCall {
        Object handle(JsonObject app) throws Exception;
    }

    private static synchronized JsonObject data() throws Exception {
        if (data == null) {
            data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(System.getProperty("moa.server.data",
                    "stubs/server/data"), "feedback.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        return data;
    }

    private static JsonObject ok(Object d) {
        JsonObject o = obj("code", 200, "message", "success");
        o.add("data", d instanceof JsonElement ? (JsonElement) d : new com.google.gson.JsonPrimitive(String.valueOf(d)));
        return o;
    }

    private static JsonObject fail(int code, String message) {
        return obj("code", code, "message", message);
    }

    /** The app of the signed call (its key in the header and the appKey parameter), or 401. */
    private static Object signed(StubServer.Call c, AppCall h) throws Exception {
        String key = c.ex.getRequestHeaders().getFirst("X-AppKey"), time = c.ex.getRequestHeaders().getFirst("X-CurTime");
        String sign = c.ex.getRequestHeaders().getFirst("X-Sign");
        for (JsonElement e : data().getAsJsonArray("apps")) {
            JsonObject app = e.getAsJsonObject();
            if (!s(app, "appKey").equals(key) || time == null || sign == null) continue;
            String expected = HexFormat.of().formatHex(MessageDigest.getInstance("MD5")
                    .digest((key + time + s(app, "secret")).getBytes(StandardCharsets.UTF_8)));
            return expected.equals(sign) ? h.handle(app) : fail(401, "签名错误");
        }
        return fail(401, "未知的应用");
    }

    private static Object submit(StubServer.Call c, JsonObject app) throws Exception {
        List<StubServer.Call.Part> parts = c.parts();
        JsonObject msg = null;
        for (StubServer.Call.Part p : parts) {
            if (p.file == null && p.name.equals("feedbackMsg")) msg = new JsonParser().parse(p.text()).getAsJsonObject();
        }
        if (msg == null || !s(app, "appKey").equals(s(msg, "appKey"))) return fail(400, "缺少反馈内容");
        JsonObject r;
        try {
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            String k = (s(app, "aesKey") + "0000000000000000").substring(0, 16);
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k.getBytes(StandardCharsets.UTF_8), "AES"));
            r = new JsonParser().parse(new String(aes.doFinal(Base64.getMimeDecoder().decode(s(msg, "encryptedData"))),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return fail(400, "数据解密失败");
        }
        String tagName = null;
        for (JsonElement t : data().getAsJsonArray("tags")) {
            if (s(t.getAsJsonObject(), "code").equals(s(r, "tag"))) tagName = s(t.getAsJsonObject(), "name");
        }
        if (!s(r, "tag").isEmpty() && tagName == null) return fail(400, "未知的问题类型");
        if (s(r, "tag").isEmpty() && s(r, "content").trim().isEmpty()) return fail(400, "请选择问题类型或填写反馈内容");
        if (tagName != null) r.addProperty("tagName", tagName);
        // the pictures: part fileN is the Nth entry's file
        for (JsonElement f : r.getAsJsonArray("files")) {
            JsonObject file = f.getAsJsonObject();
            for (StubServer.Call.Part p : parts) {
                if (p.file != null && p.name.equals("file" + s(file, "fileNo"))) {
                    String id = String.valueOf(FILES.size() + 1);
                    FILES.put(id, p.bytes);
                    file.addProperty("name", p.file);
                    file.addProperty("size", p.bytes.length);
                    file.addProperty("url", StubServer.BASE + "/feedback/files/" + id);
                }
            }
            if (!file.has("url")) return fail(400, "文件" + s(file, "fileNo") + "未上传");
        }
        r.addProperty("createTime", System.currentTimeMillis());
        return ok(obj("id", s(StubServer.store.add("feedback", r), "id")));
    }
}
