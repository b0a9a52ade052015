package moa.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import moa.server.StubServer.Call;

/**
 * The chat's servers: its own (/SuYan/..., form posts answered {rtCode, rtMessage, data}, "000000" when it worked):
 * collected messages, group notices, nicknames, files and owners, sensitive words, top conversations, the link check;
 * and the platform's chat calls (/moap/v1/console/im/..., {code, message, body}, by the SESSION cookie): the
 * scheduled messages, the chat permission and a group's community space. On stubs/server/data/chat.json and what the app sends.
 */
final class Chat {
    private static final String OK = "000000", MISSING = "100000";
    private static JsonObject data;
    private static long version = 1;
    /** The scheduled messages' uploaded files, by number. */
    private static final Map<String, byte[]> FILES = new java.util.concurrent.ConcurrentHashMap<>();

    private Chat() {
    }

    static void routes() {
        s("collectMessage/getAllCollectMessages", c -> ok(StubServer.obj("tList", list("collections", "loginName", need(c, "loginName")))));
        s("collectMessage/collectMessage", c -> ok(collect(c.params("labelName", "loginName", "messageType", "messageContent", "headImageUrl", "name"))));
        s("collectMessage/collectMessages", c -> {
            for (JsonElement e : new JsonParser().parse(need(c, "requestList")).getAsJsonArray()) collect(e.getAsJsonObject());
            return ok(null);
        });
        s("collectMessage/cancelCollectMessage", c -> ok(saved(remove(find("collections", "messageId", need(c, "messageId")), "loginName"))));
        s("collectMessage/updateLabelName", c -> {
            JsonObject r = find("collections", "messageId", need(c, "messageId"));
            r.addProperty("labelName", need(c, "labelName"));
            return ok(saved(r));
        });
        s("group/getGroupNoticeByGroupIds", c -> ok(StubServer.obj("groupVersion", version, "list", byGroups(c, "notices"))));
        for (String path : new String[]{"addGroupNotice", "updateGroupNotice", "mergeGroupNotice"}) {
            s("group/" + path, c -> {
                JsonObject r = upsert("notices", "groupId", need(c, "groupId"));
                r.addProperty("title", c.param("title"));
                r.addProperty("description", need(c, "description"));
                r.addProperty("loginName", need(c, "loginName"));
                r.addProperty("updateTime", System.currentTimeMillis());
                return ok(r.get("updateTime"));
            });
        }
        s("group/updateGroupDescription", c -> {
            upsert("groups", "groupId", need(c, "groupId")).addProperty("description", need(c, "description"));
            return ok(null);
        });
        s("group/changeGroupOwner", c -> {
            JsonObject g = upsert("groups", "groupId", need(c, "groupId"));
            if (g.has("owner") && !g.get("owner").getAsString().equals(need(c, "ownerName"))) throw new IllegalArgumentException("不是群主");
            g.addProperty("owner", need(c, "newOwnerName"));
            return ok(null);
        });
        s("group/addNickName", c -> {
            JsonObject r = null;
            for (JsonObject n : list("nicks", "groupId", need(c, "groupId"))) if (n.get("loginName").getAsString().equals(need(c, "loginName"))) r = n;
            if (r == null) r = store().add("nicks", StubServer.obj("groupId", c.param("groupId"), "loginName", c.param("loginName")));
            r.addProperty("nickName", need(c, "nickName"));
            return ok(++version);
        });
        s("group/getMemberNickNamesByGroupId", c -> ok(StubServer.obj("nickVersion", version, "list", list("nicks", "groupId", need(c, "groupId")))));
        s("group/getMemberNickNamesByGroupIds", c -> {
            JsonArray lists = new JsonArray();
            for (String id : ids(need(c, "groupIds"))) lists.add(new com.google.gson.Gson().toJsonTree(list("nicks", "groupId", id)));
            return ok(StubServer.obj("nickVersion", version, "list", lists));
        });
        s("group/getGroupFilesByGroupId", c -> ok(list("files", "groupId", need(c, "groupId"))));
        s("group/addUploadGroupFileInfo", c -> {
            Map<String, String> f = c.params("groupId", "uploadLoginName", "localAddress", "shareSecret", "fileName", "size");
            JsonObject r = store().add("files", StubServer.obj("reomteAddress", need(c, "remoteAddress"), "udpateTime", String.valueOf(System.currentTimeMillis())));
            for (Map.Entry<String, String> e : f.entrySet()) r.addProperty(e.getKey(), e.getValue());
            r.addProperty("uuid", r.get("id").getAsString());
            return ok(r.get("id"));
        });
        s("group/deleteGroupFile", c -> {
            JsonObject r = find("files", "reomteAddress", need(c, "remoteAddress"));
            if (!r.get("uploadLoginName").getAsString().equals(need(c, "loginName"))) throw new IllegalArgumentException("只能删除自己上传的文件");
            return ok(remove(r, "groupId").get("id"));
        });
        s("sensitiveWords/getAllSensitiveWords", c -> {
            JsonArray words = data().getAsJsonArray("sensitiveWords");
            return ok(StubServer.obj("version", data().get("sensitiveVersion"), "pageNum", 1, "pageCount", 1, "rowsCount", words.size(),
                    "numPerPage", words.size(), "list", Long.parseLong(need(c, "version")) >= data().get("sensitiveVersion").getAsLong() ? new JsonArray() : words));
        });
        s("sensitiveWords/addSensitiveWordsRecords", c -> ok(store().add("sensitiveRecords", StubServer.obj("records", need(c, "sensitiveWords"))).get("id")));
        s("dialog/topDialog", c -> {
            String me = need(c, "loginName"), dialog = need(c, "dialogId");
            JsonObject r = null;
            for (JsonObject t : list("tops", "loginName", me)) if (t.get("dialog_id").getAsString().equals(dialog)) r = t;
            if ("1".equals(need(c, "state")) && r == null) store().add("tops", StubServer.obj("loginName", me, "dialog_id", dialog, "dialogType", c.param("dialogType")));
            if ("0".equals(c.param("state")) && r != null) remove(r, "loginName");
            return ok(System.currentTimeMillis());
        });
        s("dialog/getAllTopDialogs", c -> ok(StubServer.obj("list", list("tops", "loginName", need(c, "loginName")))));
        s("fishingWeb/validateFishingWeb", c -> {
            for (JsonElement site : data().getAsJsonArray("fishingSites")) {
                if (need(c, "data").contains(site.getAsString())) return answer("100001", "含有钓鱼网址: " + site.getAsString(), null);
            }
            return ok(null);
        });
        // the platform
        p("GET", "group/permission", (c, u) -> StubServer.obj("permissionInfo", StubServer.obj("status", u.has("imPublicGroup") ? u.get("imPublicGroup").getAsString() : "1")));
        // the community's space of a chat group (its files, album and reports), opened on the first ask: the chat SDK
        // stand-in keeps its groups on the phone, so this server learns a group by its id
        p("GET", "mec/groups/([^/]+)", (c, u) -> StubServer.obj("groupId", upsert("groups", "groupId", c.path.group(1)).get("id")));
        p("GET", "timedMessages", (c, u) -> {
            List<JsonObject> mine = list("timedMessages", "owner", StubServer.s(u, "username"));
            for (JsonObject r : mine) sent(r);
            return StubServer.obj("list", mine);
        });
        p("POST", "timedMessages", (c, u) -> timed(c, store().add("timedMessages", StubServer.obj("owner", StubServer.s(u, "username")))));
        p("GET", "timedMessages/(\\d+)", (c, u) -> StubServer.obj("messageInfo", sent(mine(c, u))));
        StubServer.route("GET", "/moap/timed/files/(\\d+)", c -> FILES.getOrDefault(c.path.group(1), new byte[0]));
        p("POST", "timedMessages/(\\d+)", (c, u) -> timed(c, mine(c, u)));
        p("DELETE", "timedMessages/(\\d+)", (c, u) -> {
            return remove(mine(c, u), "owner");
        });
    }

    interface Signed {
        Object answer(Call c, JsonObject user) throws Exception;
    }

    private static void s(String path, StubServer.Handler h) {
        StubServer.route("POST", "/SuYan/" + path.replace(".", "\\.") + "\\.do", c -> {
            try {
                return h.handle(c);
            } catch (IllegalArgumentException e) {
                return answer(MISSING, e.getMessage(), null);
            }
        });
    }

    /** A platform call: the SESSION cookie's user, or 100302 (the app signs in again). */
    private static void p(String method, String path, Signed h) {
        StubServer.route(method, "/moap/v1/console/im/" + path, c -> {
            JsonObject u = store().session("SESSION", c.cookie("SESSION"));
            if (u == null) return StubServer.app("100302", "not signed in", null);
            try {
                return StubServer.app(OK, "OK", new com.google.gson.Gson().toJsonTree(h.answer(c, u)));
            } catch (IllegalArgumentException e) {
                return StubServer.app(MISSING, e.getMessage(), null);
            }
        });
    }

    private static JsonObject answer(String code, String message, Object body) {
        JsonObject o = StubServer.obj("rtCode", code, "rtMessage", message);
        o.add("data", new com.google.gson.Gson().toJsonTree(body));
        return o;
    }

    private static JsonObject ok(Object body) {
        return answer(OK, "成功", body);
    }

    private static String need(Call c, String name) {
        String v = c.param(name);
        if (v == null || v.isEmpty()) throw new IllegalArgumentException(name + " is required");
        return v;
    }

    private static synchronized Store store() throws Exception {
        if (data == null) {
            data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(System.getProperty("moa.server.data", "stubs/server/data"), "chat.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            for (String k : new String[]{"collections", "notices", "nicks", "files", "tops", "timedMessages"}) {
                for (JsonElement e : data.getAsJsonArray(k)) StubServer.store.add(k, e.getAsJsonObject());
            }
        }
        return StubServer.store;
    }

    private static JsonObject data() throws Exception {
        store();
        return data;
    }

    private static List<JsonObject> list(String collection, String key, String value) throws Exception {
        Map<String, String> f = new HashMap<>();
        f.put(key, value);
        return store().list(collection, f, 1, Integer.MAX_VALUE);
    }

    private static JsonObject find(String collection, String key, String value) throws Exception {
        List<JsonObject> hits = list(collection, key, value);
        if (hits.isEmpty()) throw new IllegalArgumentException("没有找到 " + value);
        return hits.get(0);
    }

    private static JsonObject upsert(String collection, String key, String value) throws Exception {
        List<JsonObject> hits = list(collection, key, value);
        return hits.isEmpty() ? store().add(collection, StubServer.obj(key, value)) : hits.get(0);
    }

    /** Takes the record out of the lists that filter by key (the store keeps what it was given). */
    private static JsonObject remove(JsonObject r, String key) {
        r.addProperty(key, "");
        return r;
    }

    /** Group ids sent as "[id1,id2]". */
    private static String[] ids(String list) {
        return list.replaceAll("[\\[\\]\" ]", "").split(",");
    }

    private static JsonArray byGroups(Call c, String collection) throws Exception {
        JsonArray out = new JsonArray();
        for (String id : ids(need(c, "groupIds"))) for (JsonObject r : list(collection, "groupId", id)) out.add(r);
        return out;
    }

    private static JsonObject collect(Map<String, String> m) throws Exception {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, String> e : m.entrySet()) r.addProperty(e.getKey(), e.getValue());
        return collect(r);
    }

    private static JsonObject collect(JsonObject r) throws Exception {
        if (!r.has("loginName") || !r.has("messageContent")) throw new IllegalArgumentException("loginName and messageContent are required");
        store().add("collections", r);
        r.addProperty("messageId", "c" + r.get("id").getAsString());
        int type = r.has("messageType") ? r.get("messageType").getAsInt() : 0;
        if (type >= 2 && type <= 5) { // a picture, video, voice or file: its fields as sent in messageContent (the file's path is its address)
            JsonObject f = new JsonParser().parse(r.get("messageContent").getAsString()).getAsJsonObject();
            for (String k : new String[]{"fileName", "size", "proportion", "duration", "thumbnailAddress", "shareSecret"}) if (f.has(k)) r.add(k, f.get(k));
            if (f.has("path")) r.add("address", f.get("path"));
        }
        r.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
        return saved(r);
    }

    private static JsonObject saved(JsonObject r) {
        return StubServer.obj("messageId", r.get("messageId").getAsString(), "result", "1");
    }

    private static JsonObject mine(Call c, JsonObject u) throws Exception {
        JsonObject r = store().get("timedMessages", c.path.group(1));
        if (r == null || !StubServer.s(r, "owner").equals(StubServer.s(u, "username"))) throw new IllegalArgumentException("定时消息不存在");
        return r;
    }

    /**
     * Fills a scheduled message from the multipart form (content, pushType, pushTime, targetId, extInfo, files): the
     * attachments kept (extInfo) and the files sent, a picture as type "1", another file as "2", at this server's address.
     */
    private static JsonObject timed(Call c, JsonObject r) {
        JsonArray ext = new JsonArray();
        Map<String, String> f = new HashMap<>();
        for (var p : c.parts()) {
            if (p.file != null) {
                FILES.put(String.valueOf(FILES.size() + 1), p.bytes);
                String type = p.file.toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)") ? "1" : "2";
                ext.add(StubServer.obj("fileType", type, "uri", StubServer.BASE + "/moap/timed/files/" + FILES.size()));
            }
            else f.put(p.name, p.text());
        }
        if (f.get("pushTime") == null || f.get("pushType") == null) throw new IllegalArgumentException("pushTime and pushType are required");
        long time = Long.parseLong(f.get("pushTime"));
        r.addProperty("id", Integer.parseInt(r.get("id").getAsString()));
        r.addProperty("content", f.get("content"));
        r.addProperty("pushType", Integer.parseInt(f.get("pushType")));
        r.addProperty("pushTime", time);
        r.addProperty("targetId", f.get("targetId"));
        JsonArray kept = f.containsKey("extInfo") ? new JsonParser().parse(f.get("extInfo")).getAsJsonArray() : new JsonArray();
        kept.addAll(ext);
        r.add("extInfo", kept);
        return sent(r);
    }

    /** A scheduled message whose time has passed is sent (pushFlag 1); one with no attachment has extInfo []. */
    private static JsonObject sent(JsonObject r) {
        r.addProperty("pushFlag", r.get("pushTime").getAsLong() <= System.currentTimeMillis() ? 1 : 0);
        if (!r.has("extInfo")) r.add("extInfo", new JsonArray());
        return r;
    }
}
