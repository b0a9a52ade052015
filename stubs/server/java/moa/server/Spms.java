package moa.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static moa.server.StubServer.obj;
import static moa.server.StubServer.result;
import static moa.server.StubServer.route;
import static moa.server.StubServer.s;

/**
 * The stand-in's SPMS calls (the app's SpmsApi): operation orders (token of /vo/loginOperationWorkOrder in the
 * Authorization header, else code 4001) and business requirements (session of /ext/extLogin.do as sessionId, else
 * code 409; a session left unused for moa.spms.session.timeout ms, 30 minutes, times out), on the store's collections
 * seeded from stubs/server/data/spms.json, each list computed for the caller; the seeded attachments (/files/NAME, from
 * stubs/server/data/spms); and the pictures that its web pages upload.
 */
final class Spms {

    static void routes() {
        op("GET", "/vo/getWaitUserProcessCount", c -> waitCount(opUser(c)));
        op("GET", "/vo/getApplyFlowListWithCount", Spms::flows);
        op("POST", "/vo/getOperationWorkOrderList", Spms::orders);
        op("GET", "/vo/applyNetChange/unLockOrLock", Spms::lock);
        op("GET", "/vo/applyResource/getApplyResourceDetail", Spms::detail);
        op("GET", "/vo/applyNetChange/getNetChangeDetail", Spms::detail);
        op("GET", "/vo/appChange/getAppChangeDetail", Spms::detail);
        op("GET", "/vo/appChange/getAttachmentDetail", c -> byIds("spmsAttachments", "applyId", c.param("applyId")));
        op("POST", "/vo/applyTrouble/getTroubleInfoList", c -> byIds("spmsTroubles", "id", c.param("idList")));
        op("POST", "/vo/applyTrouble/getKnowledgeList", Spms::knowledge);
        op("GET", "/vo/applyTrouble/getDistList", c -> list("spmsDicts", "distCode", c.param("distCode")));
        op("POST", "/vo/getAuditLogByFlowApplyId", c -> list("spmsAuditLogs", "applyId", c.param("applyId")));
        op("GET", "/vo/getTransferUserList", c -> list("spmsUsers", "role", "transfer"));
        op("GET", "/vo/applyResource/getResourceManagerList", c -> list("spmsUsers", "role", "resource"));
        op("GET", "/vo/applyResource/getHostResourceManagerList", c -> list("spmsUsers", "roomId", c.param("roomId")));
        op("GET", "/vo/applyNetChange/getNetTranserList", c -> netManagers(c.param("roomId")));   // the app sends the order's id
        op("GET", "/vo/applyNetChange/getResourceManagerList", c -> netManagers(c.param("id")));
        op("GET", "/vo/applyResource/getRoomList", c -> list("spmsRooms", "", ""));
        op("POST", "/vo/applyResource/getQuotaListByBizSystem", Spms::quota);
        op("GET", "/vo/applyNetChange/getIpList", Spms::ips);
        op("GET", "/vo/applyNetChange/getPublicNetIPState", Spms::ipState);
        op("GET", "/vo/applyResource/nextAfterHostReadyFailed", c -> approve(c, c.param("id"), "8"));
        op("POST", "/vo/applyResource/approvalApplyResource", c -> approve(c, c.param("id"), c.param("approvalType")));
        op("POST", "/vo/appChange/approvalAppChangeApply", c -> approve(c, c.param("id"), c.param("approvalType")));
        op("POST", "/vo/applyNetChange/approvalNetChange", c -> approve(c, c.param("id"), c.param("approvalType")));
        op("POST", "/vo/applyTrouble/approvalTroubleRequest", c -> approve(c, null, c.param("approvalType")));
        biz("GET", "/businessworklistaction/queryTypeDataCount\\.do", Spms::requireCount);
        biz("GET", "/businessworklistaction/queryTypeDataLists\\.do", Spms::requires);
        biz("GET", "/businessworklistaction/queryTypeDataDetails\\.do", Spms::requireDetail);
        biz("POST", "/businessworklistaction/operate\\.do", c -> operate(c, c.param("operator_event"), c.param("remark"), null));
        biz("POST", "/businessworklistaction/updateScheduleRequire\\.do", c -> operate(c, "schedule", "排期 " + c.param("plan_workload"), null));
        biz("POST", "/businessworklistaction/transmit\\.do", c -> operate(c, "transmit", c.param("remark"), member(c.param("relevance_pro"), c.param("userName"))));
        biz("GET", "/businessworklistaction/queryUserListInProjectModel\\.do", Spms::members);
        route("POST", "/api/spms/spmsapi/(DefectService/defect|FeedbackService/feedback)/uploadPic", Spms::uploadPic);
        route("GET", "/api/spms/spmsapi/pic/(\\d+)\\.jpg", Spms::pic);
        route("GET", "/files/([\\w.-]+)", c -> file(c, c.path.group(1)));
        route("GET", "/vo/appChange/appDownAttachment", Spms::attachment);
    }

    // ---- pictures that the SPMS web pages upload (the app answers the page with filelink under /api/spms/spmsapi)

    private static final Map<String, byte[]> PICS = new HashMap<>();

    /** Keeps the uploaded file of a caller with an SPMS session (else code 401) and answers its link. */
    private static Object uploadPic(StubServer.Call c) {
        if (session(c.param("sessionId")) == null) return obj("code", 401, "remark", "会话失效，请重新登录");
        for (StubServer.Call.Part p : c.parts()) {
            if (p.file == null) continue;
            synchronized (PICS) {
                String id = String.valueOf(PICS.size() + 1);
                PICS.put(id, p.bytes);
                return obj("code", 200, "remark", "上传成功", "filelink", "/pic/" + id + ".jpg");
            }
        }
        return obj("code", 400, "remark", "没有文件");
    }

    private static Object pic(StubServer.Call c) {
        byte[] b = session(c.param("sessionId")) == null ? null : PICS.get(c.path.group(1));
        if (b == null) {
            c.status = 404;
            return obj("code", 404, "remark", "没有这张图片");
        }
        c.type = "image/jpeg";
        return b;
    }

    /** A seeded attachment (stubs/server/data/spms/NAME), as its type. */
    private static Object file(StubServer.Call c, String name) throws Exception {
        java.nio.file.Path f = Paths.get(System.getProperty("moa.server.data", "stubs/server/data"), "spms", name);
        if (!Files.isRegularFile(f)) {
            c.status = 404;
            return obj("code", 404, "remark", "没有这个文件");
        }
        String type = Files.probeContentType(f);
        c.type = type == null ? "application/octet-stream" : type;
        return Files.readAllBytes(f);
    }

    /** A program order's attachment (its tid as id, and its applyId): its file, as the download asks without a token. */
    private static Object attachment(StubServer.Call c) throws Exception {
        seed();
        for (JsonObject a : all("spmsAttachments", "tid", c.param("id"))) if (s(a, "applyId").equals(c.param("applyId"))) return file(c, s(a, "file"));
        return file(c, "");
    }

    /**
     * The user of an SPMS session, or null: a session left unused longer than moa.spms.session.timeout ms (30
     * minutes) has timed out and is closed, as on the real server.
     */
    private static JsonObject session(String sid) {
        JsonObject u = StubServer.store.session("spms", sid);
        if (u == null || System.currentTimeMillis() - StubServer.store.use(sid) <= Long.getLong("moa.spms.session.timeout", 1800000L)) return u;
        StubServer.store.close(sid);
        return null;
    }

    /** An operation call: needs the operation token (Authorization header). */
    private static void op(String method, String path, StubServer.Handler h) {
        route(method, path, c -> {
            seed();
            JsonObject u = StubServer.store.session("op", c.ex.getRequestHeaders().getFirst("Authorization"));
            return u == null ? result(4001, "token失效，请重新登录", null) : h.handle(c);
        });
    }

    /** A business-requirement call: needs the SPMS session (sessionId parameter or user-sessionid header). */
    private static void biz(String method, String path, StubServer.Handler h) {
        route(method, path, c -> {
            seed();
            return session(sid(c)) == null ? result(409, "会话失效，请重新登录", null) : h.handle(c);
        });
    }

    private static String sid(StubServer.Call c) {
        String sid = c.param("sessionId");
        return sid == null || sid.isEmpty() ? c.ex.getRequestHeaders().getFirst("user-sessionid") : sid;
    }

    /** The caller's name as the requirements show it. */
    private static String bizUser(StubServer.Call c) {
        return s(StubServer.store.session("spms", sid(c)), "name");
    }

    private static void seed() throws Exception {
        StubServer.store.seed("spms.json");
    }

    private static List<JsonObject> all(String collection, String field, String value) {
        Map<String, String> f = new HashMap<>();
        f.put(field, value);
        List<JsonObject> l = new ArrayList<>(StubServer.store.list(collection, f, 1, Integer.MAX_VALUE));
        l.sort(Comparator.comparing(r -> Integer.parseInt(s(r, "id"))));
        return l;
    }

    private static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    private static JsonObject list(String collection, String field, String value) {
        return result(0, "ok", array(all(collection, field, value)));
    }

    /** The records whose field is one of the comma-separated ids. */
    private static JsonObject byIds(String collection, String field, String ids) {
        List<JsonObject> hits = new ArrayList<>();
        for (String id : (ids == null ? "" : ids).split(",")) if (!id.trim().isEmpty()) hits.addAll(all(collection, field, id.trim()));
        return result(0, "ok", array(hits));
    }

    /** The troubles' experiences, their attachments' links as full addresses (the app downloads them as they come). */
    private static Object knowledge(StubServer.Call c) {
        JsonObject answer = byIds("spmsKnowledge", "troubleId", c.param("idList")).deepCopy();
        for (JsonElement k : answer.getAsJsonArray("data")) {
            for (JsonElement r : k.getAsJsonObject().getAsJsonArray("result")) {
                for (JsonElement a : r.getAsJsonObject().getAsJsonArray("attachments")) {
                    a.getAsJsonObject().addProperty("filelink", StubServer.BASE + s(a.getAsJsonObject(), "filelink"));
                }
            }
        }
        return answer;
    }

    // ---- operation orders: each has applyId, workOrderType (1 host, 4 net, 5 program, 9 trouble), listType (1 open, 2
    // ended), its handler's account oprUserNo, its applicant's userNo and its detail. An open order is on its handler's
    // to-do list (1); one that the caller handled, or ended as its handler, is on the caller's done list (2); one that he
    // applied for on his own list (3).

    private static final String[][] FLOWS = {{"001", "1", "hostApplyCount"}, {"004", "4", "netApplyCount"}, {"005", "5", "appChangeCount"}, {"009", "9", "troubleCount"}};

    private static JsonObject opUser(StubServer.Call c) {
        return StubServer.store.session("op", c.ex.getRequestHeaders().getFirst("Authorization"));
    }

    private static Object waitCount(JsonObject me) {
        int total = 0;
        JsonObject d = new JsonObject();
        for (String[] f : FLOWS) {
            int count = orders(me, "1", f[1]).size();
            d.addProperty(f[2], count);
            total += count;
        }
        d.addProperty("totalCnt", total);
        return result(0, "ok", d);
    }

    private static boolean todo(JsonObject o, JsonObject me) {
        return "1".equals(s(o, "listType")) && s(o, "oprUserNo").equals(s(me, "username"));
    }

    private static List<JsonObject> orders(JsonObject me, String listType, String workOrderType) {
        List<JsonObject> l = all("spmsOrders", "workOrderType", workOrderType);
        l.removeIf(o -> !listed(o, me, listType));
        return l;
    }

    private static boolean listed(JsonObject o, JsonObject me, String listType) {
        if ("1".equals(listType)) return todo(o, me);
        if ("3".equals(listType)) return s(o, "userNo").equals(s(me, "username"));
        return "2".equals(listType) && !todo(o, me) && (s(o, "oprUserNo").equals(s(me, "username"))
                || all("spmsAuditLogs", "applyId", s(o, "applyId")).stream().anyMatch(g -> s(g.getAsJsonObject("currentOprUserInfo"), "userName").equals(s(me, "name"))));
    }

    private static Object flows(StubServer.Call c) {
        JsonArray a = new JsonArray();
        for (String[] f : FLOWS) {
            JsonObject info = obj("listCount", orders(opUser(c), c.param("listType"), f[1]).size());
            info.add("applyFlow", obj("applyNo", f[0], "name", f[0]));
            a.add(info);
        }
        return result(0, "ok", a);
    }

    private static Object orders(StubServer.Call c) {
        List<JsonObject> l = orders(opUser(c), c.param("listType"), c.param("workOrderType"));
        int page = Math.max(1, Integer.parseInt(c.param("currentPage"))), size = Integer.parseInt(c.param("pageSize"));
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(l.size(), page * size); i++) {
            JsonObject o = locked(l.get(i), l.get(i).deepCopy(), opUser(c), "locker");
            o.remove("detail");
            a.add(o);
        }
        return result(0, "ok", a);
    }

    private static JsonObject order(String applyId) {
        List<JsonObject> l = all("spmsOrders", "applyId", applyId);
        return l.isEmpty() ? null : l.get(0);
    }

    private static Object detail(StubServer.Call c) {
        JsonObject o = order(c.param("id"));
        if (o == null) return result(1, "工单不存在", null);
        if (!o.has("detail")) return result(0, "ok", null);
        JsonObject d = o.getAsJsonObject("detail").deepCopy(), me = opUser(c);
        if (d.has("applyResourceMain")) locked(o, d.getAsJsonObject("applyResourceMain"), me, "lockUserInfo");
        return result(0, "ok", locked(o, d, me, null));
    }

    /**
     * The order (or its detail) as the caller sees its lock (the order's locker): while nobody holds it, it can be locked
     * (canLock); its holder holds it (currLocker); another caller sees it locked by him, named in the field given.
     */
    private static JsonObject locked(JsonObject o, JsonObject shown, JsonObject me, String field) {
        JsonObject held = o.getAsJsonObject("locker");
        shown.addProperty("canLock", held == null);
        shown.addProperty("currLocker", holds(held, me));
        if (field != null && !holds(held, me)) shown.add(field, held);
        return shown;
    }

    /** Whether the lock's holder (a locker record) is the caller. */
    private static boolean holds(JsonObject held, JsonObject me) {
        return held != null && s(held, "userNo").equals(s(me, "username"));
    }

    /**
     * isLock 0 locks the order for the caller, answering nothing (when another holds it, answering him); 1 undoes the
     * caller's lock.
     */
    private static Object lock(StubServer.Call c) {
        JsonObject o = order(c.param("id"));
        if (o == null) return result(1, "工单不存在", null);
        JsonObject me = opUser(c), held = o.getAsJsonObject("locker");
        boolean lock = "0".equals(c.param("isLock")), mine = holds(held, me);
        if (lock && held != null && !mine) return result(0, "ok", held);
        if (lock == mine) return result(1, lock ? "工单已被锁定" : "工单未被您锁定", null);
        if (lock) o.add("locker", obj("id", s(me, "userId"), "userName", s(me, "name"), "userNo", s(me, "username")));
        else o.remove("locker");
        return result(0, "ok", null);
    }

    /** Each order type's 归档 (filed), the status after its flow's last step: host 9, net 7, program 7, trouble 6. */
    private static final Map<String, Integer> FILED = new HashMap<>();

    static {
        for (String[] f : new String[][]{{"1", "9"}, {"4", "7"}, {"5", "7"}, {"9", "6"}}) FILED.put(f[0], Integer.parseInt(f[1]));
    }

    /**
     * An approval of an order (by its applyId) by its handler: type 1 passes it on to its next step, handled by the next
     * handler that the pass names (nextOprUserId, an SPMS user's id), else, for a program order, by the one whom its
     * detail names for that step, else, at a host order's 主机准备, by the preparer that its 资源审批 pass picked
     * (hostUserId, kept), else by the caller still; the pass into 归档, after the flow's
     * last step, ends it. 2 (a host order's 驳回) and 6 (a network or program order's) return it to its applicant, on his
     * to-do list: at 待提交 (0), a program order at 4, where his 重新提交 (1) hands it back to the one who returned it at
     * its first step and his 作废 (6 there) voids it; 7 voids it (已作废, 10) and ends it; 4 hands it to nextOprUserId,
     * whose to-do list it joins (naming none ends it); each takes it off the caller's. 8 (下一步 after a host preparation
     * that failed, 执行失败) moves it on to its next step, 待验收, as a pass does. Each ends the caller's lock, his hold on
     * the step he handled. The detail shows the new status; a trouble's report is kept with the trouble. The step is
     * logged as the history names it, the new status answered.
     */
    private static Object approve(StubServer.Call c, String applyId, String type) {
        if (applyId == null && c.json != null && c.json.has("idList")) applyId = c.json.getAsJsonArray("idList").get(0).getAsString();
        JsonObject o = order(applyId);
        if (o == null) return result(1, "工单不存在", null);
        JsonObject me = opUser(c);
        if (!todo(o, me)) return result(1, "工单已处理", null);
        if (!Arrays.asList("1", "2", "4", "6", "7", "8").contains(type)) return result(2, "approvalType must be 1, 2, 4, 6, 7 or 8", null);
        int was = o.get("statusId").getAsInt();
        boolean program = "5".equals(s(o, "workOrderType")), returned = program && was == 4;
        if ("6".equals(type)) type = returned ? "7" : "2";
        boolean pass = "1".equals(type), resubmit = pass && (returned || was == 0);
        int status = returned ? 1 : was + (pass || "8".equals(type) ? 1 : 0);
        if (program && pass && status == 4) status++;   // a program order's 4 is its applicant's
        o.addProperty("statusId", "2".equals(type) ? program ? 4 : 0 : "7".equals(type) ? 10 : status);
        List<JsonObject> next = users(c.param("nextOprUserId")), preparer = users(c.param("hostUserId"));
        if (next.isEmpty() && program && pass) next = stepUser(o, status);
        if (!preparer.isEmpty()) o.addProperty("hostUserNo", s(preparer.get(0), "userNo"));
        if (Arrays.asList("1", "4").contains(type) && !next.isEmpty()) o.addProperty("oprUserNo", s(next.get(0), "userNo"));
        else if (pass && "1".equals(s(o, "workOrderType")) && status == 4 && o.has("hostUserNo")) o.addProperty("oprUserNo", s(o, "hostUserNo"));
        else if (returned && pass) o.addProperty("oprUserNo", s(o, "returnedBy"));
        else if ("2".equals(type)) o.addProperty("oprUserNo", s(o, "userNo"));
        if ("2".equals(type)) o.addProperty("returnedBy", s(me, "username"));
        o.remove("locker");
        if (pass ? status >= FILED.getOrDefault(s(o, "workOrderType"), 0) : "7".equals(type) || "4".equals(type) && next.isEmpty()) {
            o.addProperty("listType", "2");
        }
        JsonObject detail = o.has("detail") ? o.getAsJsonObject("detail") : new JsonObject();
        if (detail.has("applyResourceMain")) detail.getAsJsonObject("applyResourceMain").add("status", o.get("statusId"));
        if (pass && c.json != null && c.json.has("applyNetServiceWWWList") && detail.has("applyNetServiceWWWList")) {
            for (JsonElement r : c.json.getAsJsonArray("applyNetServiceWWWList")) {   // a public IP filled, on the row of its id
                for (JsonElement w : detail.getAsJsonArray("applyNetServiceWWWList")) {
                    if (s(w.getAsJsonObject(), "id").equals(s(r.getAsJsonObject(), "id")) && !s(r.getAsJsonObject(), "objectiveIp").isEmpty()) w.getAsJsonObject().add("objectiveIp", r.getAsJsonObject().get("objectiveIp"));
                }
            }
        }
        if (program && o.has("detail")) detail.add("status", o.get("statusId"));
        if (c.json != null && c.json.has("report")) {
            for (JsonObject t : all("spmsTroubles", "id", applyId)) t.add("applyTroubleReport", c.json.get("report"));
        }
        // logged as the 处理记录 names the step (sol_operation_order_handler_history_status): 通过 1, 驳回 2, 转交 3, 作废 4,
        // a trouble's 处理 5, 下一步 7, 重新提交 8
        int step = resubmit ? 8 : pass ? "9".equals(s(o, "workOrderType")) ? 5 : 1 : "2".equals(type) ? 2 : "4".equals(type) ? 3 : "7".equals(type) ? 4 : 7;
        JsonObject log = obj("applyId", applyId, "operType", step, "comments", c.param("comments"),
                "createTime", System.currentTimeMillis());
        log.add("currentOprUserInfo", obj("userName", s(me, "name")));
        StubServer.store.add("spmsAuditLogs", log);
        return result(0, "ok", o.get("statusId"));
    }

    /** The SPMS user whom a program order's detail names for its step: 变更审批 (2) its qaUser, 变更执行 (3) its executiveUser. */
    private static List<JsonObject> stepUser(JsonObject o, int status) {
        JsonObject d = o.getAsJsonObject("detail"), named = d == null || status < 2 || status > 3 ? null : d.getAsJsonObject(status == 2 ? "qaUser" : "executiveUser");
        return named == null ? new ArrayList<>() : all("spmsUsers", "userName", s(named, "userName"));
    }

    /** The SPMS user of the id that a request names (none when it names none). */
    private static List<JsonObject> users(String id) {
        return id == null || id.isEmpty() ? new ArrayList<>() : all("spmsUsers", "id", id);
    }

    /** The users of the room of the order that the id names. */
    private static Object netManagers(String applyId) {
        JsonObject o = order(applyId);
        return o == null ? result(1, "工单不存在", null) : list("spmsUsers", "roomId", s(o, "roomId"));
    }

    private static Object quota(StubServer.Call c) {
        List<JsonObject> l = all("spmsHosts", "bizSystemId", c.param("bizSystemId"));
        String room = c.param("roomId"), field = "ram".equals(c.param("order")) ? "ramBusyAvg" : "cpuBusyAvg";
        if (room != null && !room.isEmpty()) l.removeIf(h -> !room.equals(s(h, "roomId")));
        // the app sends the sorted column ("cpu" or "ram") as order and the direction as sort
        l.sort(Comparator.comparingDouble(h -> Double.parseDouble(s(h, field))));
        if ("desc".equals(c.param("sort"))) java.util.Collections.reverse(l);
        int page = Math.max(1, Integer.parseInt(c.param("currentPage"))), size = Integer.parseInt(c.param("pageSize"));
        JsonObject d = obj("total", l.size());
        d.add("listData", array(l.subList(Math.min(l.size(), (page - 1) * size), Math.min(l.size(), page * size))));
        return result(0, "ok", d);
    }

    private static Object ips(StubServer.Call c) {
        List<JsonObject> l = all("spmsIps", "roomId", c.param("roomId"));
        String ip = c.param("ip");
        if (ip != null) l.removeIf(r -> !s(r, "ipAddr").startsWith(ip));
        int page = Math.max(1, Integer.parseInt(c.param("currentPage"))), size = Integer.parseInt(c.param("pageSize"));
        JsonObject d = obj("cnt", l.size());
        d.add("list", array("true".equals(c.param("isAll")) ? l : l.subList(Math.min(l.size(), (page - 1) * size), Math.min(l.size(), page * size))));
        return result(0, "ok", d);
    }

    /** A public IP that is known answers its id; an unknown one answers no id. */
    private static Object ipState(StubServer.Call c) {
        List<JsonObject> l = all("spmsIps", "ipAddr", c.param("objectiveIp"));
        return result(0, "ok", obj("ipId", l.isEmpty() ? null : s(l.get(0), "id")));
    }

    // ---- business requirements: each has require_id, status (2 to approve, 4 to schedule, 11 scheduled, 5 in development,
    // 6 online, 8 to perfect, 9 refused, 10 closed), its creator, handler, history and copy list, from which the caller's
    // lists follow (query_type 4 to do, 5 done, 6 copied to me, 7 created by me)

    private static final String[][] STATUS = {{"2", "approve", "待审批"}, {"4", "scheduling", "待排期"}, {"11", "scheduled", "已排期"},
            {"5", "development", "开发中"}, {"6", "online", "已上线"}, {"8", "perfected", "待完善"}, {"9", "refuse", "拒绝"}, {"10", "close", "关闭"}};
    /** What each button does: the status it leads to ("" keeps the status). */
    private static final Map<String, String> EVENTS = new HashMap<>();

    static {
        for (String[] e : new String[][]{{"agree", "4"}, {"refuse", "9"}, {"perfected", "8"}, {"schedule", "11"}, {"develop", "5"},
                {"launch", "6"}, {"pass", "10"}, {"close", "10"}, {"reopen", "2"}, {"transmit", ""}}) EVENTS.put(e[0], e[1]);
    }

    /** To do: the caller handles it and its status offers buttons; done: the caller acted on it before. */
    private static boolean todo(JsonObject r, String me) {
        return s(r, "curr_proc_user_name").equals(me) && r.getAsJsonObject("buttons").has(s(r, "status"));
    }

    private static boolean named(JsonElement list, String field, String me) {
        for (JsonElement e : list.getAsJsonArray()) if (s(e.getAsJsonObject(), field).equals(me)) return true;
        return false;
    }

    private static List<JsonObject> requires(String me, String queryType) {
        List<JsonObject> l = all("spmsRequires", "", "");
        l.removeIf(r -> !("4".equals(queryType) ? todo(r, me) : "5".equals(queryType) ? !todo(r, me) && named(r.get("historyList"), "creator_user_name", me)
                : "6".equals(queryType) ? named(r.get("requireCCList"), "processor_name", me) : "7".equals(queryType) && s(r, "create_user_name").equals(me)));
        return l;
    }

    private static Object requireCount(StubServer.Call c) {
        List<JsonObject> l = requires(bizUser(c), c.param("query_type"));
        JsonObject d = obj("all", l.size());
        for (String[] st : STATUS) d.addProperty(st[1], l.stream().filter(r -> s(r, "status").equals(st[0])).count());
        return result(0, "ok", d);
    }

    private static Object requires(StubServer.Call c) {
        String me = bizUser(c);
        List<JsonObject> l = requires(me, c.param("query_type"));
        String status = c.param("query_require_status_list");
        if (status != null && !status.isEmpty()) l.removeIf(r -> !s(r, "status").equals(status));
        int page = Math.max(1, Integer.parseInt(c.param("pageNo"))), size = 10;
        JsonArray a = new JsonArray();
        for (JsonObject r : l.subList(Math.min(l.size(), (page - 1) * size), Math.min(l.size(), page * size))) a.add(row(r, me));
        JsonObject d = new JsonObject();
        d.add("result", a);
        d.add("basePage", obj("pages", (l.size() + size - 1) / size, "pageSize", size, "pageNo", page, "counts", l.size()));
        return result(0, "ok", d);
    }

    /** A requirement as the app shows it: its status name and, for its handler, the buttons that status offers. */
    private static JsonObject row(JsonObject r, String me) {
        JsonObject o = r.deepCopy();
        for (String[] st : STATUS) if (st[0].equals(s(r, "status"))) o.addProperty("curr_status_name", st[2]);
        o.add("buttonList", todo(r, me) ? r.getAsJsonObject("buttons").get(s(r, "status")) : new JsonArray());
        o.remove("buttons");
        return o;
    }

    private static JsonObject require(String id) {
        List<JsonObject> l = all("spmsRequires", "require_id", id);
        return l.isEmpty() ? null : l.get(0);
    }

    private static Object requireDetail(StubServer.Call c) {
        JsonObject r = require(c.param("require_id"));
        return r == null ? result(1, "需求不存在", null) : result(0, "ok", obj("result", row(r, bizUser(c))));
    }

    /**
     * Runs a button of the requirement's current status for its handler: moves it on and logs it. 转交 hands it to the
     * member; 待完善 hands it back to its creator, whose 重新打开 returns it to the one who asked.
     */
    private static Object operate(StubServer.Call c, String event, String remark, String handOver) {
        JsonObject r = require(c.param("require_id"));
        if (r == null) return result(1, "需求不存在", null);
        JsonElement buttons = r.getAsJsonObject("buttons").get(s(r, "status"));
        if (buttons == null || !buttons.toString().contains("\"key\":\"" + event + "\"")) return result(1, "当前状态不能执行此操作", null);
        String me = bizUser(c);
        if (!s(r, "curr_proc_user_name").equals(me)) return result(1, "您不是当前处理人", null);
        if (!EVENTS.get(event).isEmpty()) r.addProperty("status", EVENTS.get(event));
        if ("perfected".equals(event)) {
            r.addProperty("asked_by", me);
            handOver = s(r, "create_user_name");
        } else if ("reopen".equals(event) && r.has("asked_by")) handOver = r.remove("asked_by").getAsString();
        if (handOver != null) r.addProperty("curr_proc_user_name", handOver);
        r.getAsJsonArray("historyList").add(obj("creator_user_name", me, "remark", remark, "record_time", String.valueOf(System.currentTimeMillis())));
        return result(0, "ok", null);
    }

    /** The project member's name as shown (the app sends the account). */
    private static String member(String projectId, String userName) {
        for (JsonObject m : all("spmsMembers", "projectId", projectId)) if (s(m, "userName").equals(userName)) return s(m, "nickName");
        return userName;
    }

    private static Object members(StubServer.Call c) {
        List<JsonObject> l = all("spmsMembers", "projectId", c.param("project_id"));
        String key = c.param("keyword");
        if (key != null && !key.isEmpty()) l.removeIf(m -> !s(m, "userName").contains(key) && !s(m, "nickName").contains(key));
        int page = Math.max(1, Integer.parseInt(c.param("pageNo"))), size = Integer.parseInt(c.param("pageSize"));
        JsonObject d = new JsonObject();
        d.add("result", array(l.subList(Math.min(l.size(), (page - 1) * size), Math.min(l.size(), page * size))));
        d.add("basePage", obj("pages", (l.size() + size - 1) / size, "pageSize", size, "pageNo", page, "counts", l.size()));
        return result(0, "ok", d);
    }
}
