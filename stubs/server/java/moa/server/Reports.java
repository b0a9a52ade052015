package moa.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import moa.server.StubServer.Call;

/**
 * The reports' servers: week reports (/weeklyReport, by the SPMS sessionId), the monthly video report (/videoGuide,
 * /bigVideo), the data reports (/datareport, by account) and the project appraisal (/contribution, by the framework's
 * JSESSIONID cookie), on stubs/server/data/reports.json and what the app sends. Answers are {code, message, data};
 * code 606 asks the week report to sign in again, 2 names a missing or wrong value.
 */
final class Reports {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static JsonObject data;

    private Reports() {
    }

    interface Weekly {
        Object answer(Call c, JsonObject user) throws Exception;
    }

    static void routes() {
        w("GET", "getRoleAndAuthBySessionId", Reports::role);
        w("GET", "getUserListOfSubmited", Reports::submitters);
        w("GET", "mine/getDraft", (c, u) -> ok(draft(u) == null ? emptyDraft() : draft(u).get("draft")));
        w("POST", "mine/saveDraft", Reports::saveDraft);
        w("POST", "replyWeekReport", Reports::reply);
        w("GET", "getHomePageDataForLeader", (c, u) -> team(c, u, null));
        w("GET", "getWeeklyReportDataUserForLeader", (c, u) -> team(c, u, null));
        w("GET", "getWeeklyReportDataOfFollowUserForLeader", (c, u) -> team(c, u, "follows"));
        w("GET", "getWeekReportHistoryOfUser", (c, u) -> history(c, c.param("userId")));
        w("GET", "mine/pageQuery", (c, u) -> history(c, s(u, "userId")));
        w("POST", "submitWeekReport", Reports::submit);
        w("POST", "holidayOperate", Reports::holiday);
        w("POST", "addFollowForUser", (c, u) -> mark(c, u, "follows"));
        w("POST", "addIsGroupUserForUser", (c, u) -> mark(c, u, "acks"));
        w("GET", "getInitDataForEditWeekReport", Reports::initData);
        w("GET", "getProjectList", (c, u) -> ok(projects(null)));
        w("GET", "getUserList", Reports::userList);
        StubServer.route("GET", "/videoGuide/guideData/getAllVideoGuide\\.do", c -> figures("channels", c));
        StubServer.route("GET", "/bigVideo/regionalData/getProvinceData\\.do", c -> figures("provinces", c));
        StubServer.route("GET", "/bigVideo/indexReport/listDate\\.do", c -> monthly("dates"));
        StubServer.route("GET", "/bigVideo/indexReport/getData\\.do", Reports::target);
        StubServer.route("GET", "/bigVideo/newVIPData\\.do", c -> daily("member", c));
        StubServer.route("GET", "/bigVideo/newActiveData\\.do", c -> daily("active", c));
        StubServer.route("GET", "/datareport/getHomePageReports\\.do", Reports::dataHome);
        StubServer.route("GET", "/datareport/getReportInfoById\\.do", Reports::dataReport);
        StubServer.route("POST", "/datareport/saveLearnHistory\\.do", Reports::learnHistory);
        a("takeNumber", (c, u) -> number(u, true));
        a("ifTimeToVote", (c, u) -> 1);
        a("myProjectBrief", (c, u) -> number(u, false));
        a("bannerList", (c, u) -> banners());
        StubServer.route("GET", "/contribution/rule\\.html", Reports::rulePage);
        a("projectList", Reports::projectList);
        a("assessProjectList", Reports::assessList);
        a("myAssess", Reports::assessList);
        a("submitScore", Reports::submitScore);
        a("submitOrder", Reports::submitOrder);
        a("assessLevel", (c, u) -> StubServer.obj("assessLevel", appraise().getAsJsonObject("myProject").get("assessLevel")));
        StubServer.route("POST", "/contribution/project/(\\d+)", c -> guarded(c, (call, u) -> {
            JsonObject p = project(Integer.parseInt(c.path.group(1)));
            if (p == null) throw new IllegalArgumentException("项目不存在");
            return p;
        }));
    }

    private static void w(String method, String path, Weekly h) {
        StubServer.route(method, "/weeklyReport/" + path + "\\.do", c -> {
            JsonObject u = StubServer.store.session("spms", c.param("sessionId"));
            if (u == null) return StubServer.result(606, "登录已失效", null);
            return h.answer(c, u);
        });
    }

    private static void a(String path, Weekly h) {
        StubServer.route("POST", "/contribution/" + path, c -> guarded(c, h));
    }

    private static Object guarded(Call c, Weekly h) throws Exception {
        JsonObject u = StubServer.store.session("token", c.cookie("JSESSIONID"));
        if (u == null) return StubServer.result(601, "请重新登录", null);
        try {
            return ok(h.answer(c, u));
        } catch (IllegalArgumentException e) {
            return StubServer.result(2, e.getMessage(), null);
        }
    }

    static synchronized JsonObject data() throws Exception {
        if (data == null) {
            data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(System.getProperty("moa.server.data", "stubs/server/data"),
                    "reports.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : data.getAsJsonObject("weekly").getAsJsonArray("reports")) {
                JsonObject r = e.getAsJsonObject();
                LocalDate monday = monday(r.get("weeksAgo").getAsInt());
                JsonObject report = report(user(s(r, "create_user_id")), monday, "02");
                report.getAsJsonArray("current_week_details").add(project(s(r, "project"), s(r, "text"), r.get("progress").getAsInt()));
                report.getAsJsonArray("receive_list").add(receiver(user(leaderOf(s(r, "create_user_id")))));
                StubServer.store.add("weeklies", report);
            }
        }
        return data;
    }

    private static JsonObject ok(Object body) {
        return StubServer.result(0, "成功", body == null ? null : body instanceof JsonElement ? (JsonElement) body
                : StubServer.obj("v", body).get("v"));
    }

    private static String s(JsonObject o, String key) {
        return StubServer.s(o, key);
    }

    // ---- week reports

    private static JsonObject user(String userId) {
        for (JsonElement e : StubServer.store.users) {
            if (s(e.getAsJsonObject(), "userId").equals(userId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String leaderOf(String userId) throws Exception {
        for (Map.Entry<String, JsonElement> e : data().getAsJsonObject("weekly").getAsJsonObject("leaders").entrySet()) {
            if (e.getValue().toString().contains("\"" + userId + "\"")) return e.getKey();
        }
        return userId;
    }

    private static LocalDate monday(int weeksAgo) {
        return LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(Math.max(0, weeksAgo - 1));
    }

    private static JsonObject report(JsonObject u, LocalDate monday, String type) {
        JsonObject r = StubServer.obj("create_user_id", s(u, "userId"), "create_user_name", s(u, "username"),
                "create_user_nick_name", s(u, "name"), "start_date", monday.format(DAY), "end_date", monday.plusDays(6).format(DAY),
                "update_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "type", type);
        for (String k : new String[]{"current_week_details", "next_week_details", "receive_list", "advice", "project_list"}) {
            r.add(k, new JsonArray());
        }
        return r;
    }

    private static JsonObject project(String name, String text, int progress) {
        JsonObject p = StubServer.obj("project_name", name);
        JsonArray entries = new JsonArray();
        entries.add(StubServer.obj("content_text", text, "content_progress", progress));
        p.add("entry_list", entries);
        return p;
    }

    private static JsonObject receiver(JsonObject u) {
        return StubServer.obj("receive_user_id", s(u, "userId"), "receive_user_name", s(u, "username"), "receive_user_nick_namet", s(u, "name"));
    }

    private static JsonObject userInfo(JsonObject owner, JsonObject u) {
        String id = s(u, "userId");
        return StubServer.obj("user_id", id, "user_name", s(u, "username"), "user_nick_name", s(u, "name"),
                "focus_flag", marked(owner, "follows", id), "ack_flag", marked(owner, "acks", id));
    }

    private static boolean marked(JsonObject owner, String kind, String userId) {
        Map<String, String> f = new HashMap<>();
        f.put("owner", s(owner, "userId"));
        f.put("user_id", userId);
        return !StubServer.store.list(kind, f, 1, 1).isEmpty();
    }

    private static List<JsonObject> reports(String userId, LocalDate monday) throws Exception {
        data();
        Map<String, String> f = new HashMap<>();
        f.put("create_user_id", userId);
        f.put("start_date", monday == null ? null : monday.format(DAY));
        List<JsonObject> out = new ArrayList<>(StubServer.store.list("weeklies", f, 1, Integer.MAX_VALUE));
        out.removeIf(r -> s(r, "create_user_id").isEmpty());
        return out;
    }

    private static JsonObject draft(JsonObject u) {
        Map<String, String> f = new HashMap<>();
        f.put("owner", s(u, "userId"));
        List<JsonObject> l = StubServer.store.list("drafts", f, 1, 1);
        return l.isEmpty() ? null : l.get(0);
    }

    static Object role(Call c, JsonObject u) throws Exception {
        String role = data().getAsJsonObject("weekly").getAsJsonObject("roles").has(s(u, "userId"))
                ? data().getAsJsonObject("weekly").getAsJsonObject("roles").get(s(u, "userId")).getAsString() : "01";
        return ok(StubServer.obj("role", role, "auth_submit", true, "auth_holiday", true, "on_holiday", marked(u, "holidays", s(u, "userId"))));
    }

    /** The users whose reports of this week were sent to the user, to reply to. */
    static Object submitters(Call c, JsonObject u) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonObject r : reports(null, monday(1))) {
            if (r.get("receive_list").toString().contains("\"" + s(u, "userId") + "\"")) out.add(userInfo(u, user(s(r, "create_user_id"))));
        }
        return ok(out);
    }

    /** The draft of a user who saved none: no contents, of the member's type. */
    private static JsonObject emptyDraft() {
        JsonObject d = StubServer.obj("update_time", "", "type", "01");
        d.add("weekly_report", new JsonObject());
        return d;
    }

    static Object saveDraft(Call c, JsonObject u) {
        JsonObject old = draft(u);
        if (old != null) old.addProperty("owner", "");
        JsonObject report = new JsonParser().parse(c.param("data")).getAsJsonObject();
        JsonObject d = StubServer.obj("update_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "type", report.has("type") ? s(report, "type") : "01");
        d.add("weekly_report", report);
        StubServer.store.add("drafts", StubServer.obj("owner", s(u, "userId"))).add("draft", d);
        return ok(null);
    }

    /** Sends the report: stored for the week it names (replacing an earlier one), the draft dropped. */
    static Object submit(Call c, JsonObject u) throws Exception {
        if (c.param("data") == null) return StubServer.result(2, "周报内容为空", null);
        JsonObject sent = new JsonParser().parse(c.param("data")).getAsJsonObject();
        LocalDate monday = sent.has("start_date") && !s(sent, "start_date").isEmpty()
                ? LocalDate.parse(s(sent, "start_date").replace('.', '-').replace('/', '-')) : monday(1);
        if (!sent.has("current_week_details") || sent.getAsJsonArray("current_week_details").size() == 0) {
            return StubServer.result(2, "请填写本周工作", null);
        }
        for (JsonObject old : reports(s(u, "userId"), monday)) old.addProperty("create_user_id", "");
        JsonObject r = report(u, monday, "02");
        for (String k : new String[]{"current_week_details", "next_week_details", "receive_list"}) {
            if (sent.has(k) && sent.get(k).isJsonArray()) r.add(k, sent.get(k));
        }
        StubServer.store.add("weeklies", r);
        JsonObject d = draft(u);
        if (d != null) d.addProperty("owner", "");
        return ok("提交成功");
    }

    static Object reply(Call c, JsonObject u) throws Exception {
        if (c.json == null || !c.json.has("reply_user_list") || s(c.json, "reply_content").isEmpty()) {
            return StubServer.result(2, "回复内容为空", null);
        }
        int n = 0;
        for (JsonElement e : c.json.getAsJsonArray("reply_user_list")) {
            for (JsonObject r : reports(s(e.getAsJsonObject(), "user_id"), null)) {
                String begin = s(c.json, "begin_work_day"), end = s(c.json, "end_work_day");
                if (!begin.isEmpty() && (s(r, "end_date").compareTo(begin) < 0 || s(r, "start_date").compareTo(end) > 0)) continue;
                r.getAsJsonArray("advice").add(StubServer.obj("fromId", s(u, "userId"), "reply_user_name", s(u, "username"),
                        "reply_user_nick_name", s(u, "name"), "reply_content", s(c.json, "reply_content")));
                n++;
            }
        }
        return n == 0 ? StubServer.result(2, "没有可回复的周报", null) : ok(null);
    }

    /** The leader's week (weekNo 1 is this week, 2 the last): the members' reports sent to the leader, paged, and who has not sent one. */
    static Object team(Call c, JsonObject u, String only) throws Exception {
        int weekNo = num(c.param("weekNo"), 1), page = num(c.param("pageNo"), 1), size = num(c.param("pageSize"), 10);
        LocalDate monday = monday(weekNo);
        JsonArray members = data().getAsJsonObject("weekly").getAsJsonObject("leaders").getAsJsonArray(s(u, "userId"));
        List<JsonObject> sent = new ArrayList<>();
        JsonArray missing = new JsonArray();
        for (JsonElement m : members == null ? new JsonArray() : members) {
            if (only != null && !marked(u, only, m.getAsString())) continue;
            List<JsonObject> l = reports(m.getAsString(), monday);
            if (l.isEmpty()) missing.add(userInfo(u, user(m.getAsString())));
            else sent.addAll(l);
        }
        JsonObject out = page(sent, page, size);
        out.addProperty("start_date", monday.format(DAY));
        out.addProperty("end_date", monday.plusDays(6).format(DAY));
        out.addProperty("is_current_week", weekNo <= 1);
        out.addProperty("curr_week", weekNo);
        out.add("un_submit_user_list", missing);
        out.add("rest_user_list", new JsonArray());
        return ok(out);
    }

    /** A user's reports whose week starts within startMonth..endMonth (yyyy-MM, either may be empty), newest first, paged. */
    static Object history(Call c, String userId) throws Exception {
        if (userId == null || userId.isEmpty()) return StubServer.result(2, "userId is required", null);
        String from = c.param("startMonth"), to = c.param("endMonth");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject r : reports(userId, null)) {
            String month = s(r, "start_date").substring(0, 7);
            if ((from == null || from.isEmpty() || month.compareTo(from.replace('.', '-')) >= 0)
                    && (to == null || to.isEmpty() || month.compareTo(to.replace('.', '-')) <= 0)) hits.add(r);
        }
        return ok(page(hits, num(c.param("pageNo"), 1), num(c.param("pageSize"), 10)));
    }

    private static JsonObject page(List<JsonObject> all, int page, int size) {
        JsonArray rows = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.size(), page * size); i++) rows.add(all.get(i));
        JsonObject out = new JsonObject();
        out.add("weekly_report", rows);
        out.addProperty("counts", all.size());
        out.add("base_pages", StubServer.obj("counts", all.size(), "pageNo", page, "pages", (all.size() + size - 1) / size));
        return out;
    }

    static Object holiday(Call c, JsonObject u) {
        String code = c.param("eventCode");
        if (!"01".equals(code) && !"02".equals(code)) return StubServer.result(2, "eventCode must be 01 or 02", null);
        boolean on = marked(u, "holidays", s(u, "userId"));
        if ("01".equals(code) && !on) StubServer.store.add("holidays", StubServer.obj("owner", s(u, "userId"), "user_id", s(u, "userId")));
        if ("02".equals(code)) unmark(u, "holidays", s(u, "userId"));
        return ok(null);
    }

    /** Sets the follow (or group) mark of each user of the list as its flag says. */
    static Object mark(Call c, JsonObject u, String kind) {
        if (c.json == null || !c.json.has("list")) return StubServer.result(2, "list is required", null);
        for (JsonElement e : c.json.getAsJsonArray("list")) {
            JsonObject o = e.getAsJsonObject();
            boolean flag = o.has("follows".equals(kind) ? "focus_flag" : "ack_flag") && o.get("follows".equals(kind) ? "focus_flag" : "ack_flag").getAsBoolean();
            unmark(u, kind, s(o, "user_id"));
            if (flag) StubServer.store.add(kind, StubServer.obj("owner", s(u, "userId"), "user_id", s(o, "user_id")));
        }
        return ok(null);
    }

    private static void unmark(JsonObject u, String kind, String userId) {
        Map<String, String> f = new HashMap<>();
        f.put("owner", s(u, "userId"));
        f.put("user_id", userId);
        for (JsonObject r : StubServer.store.list(kind, f, 1, Integer.MAX_VALUE)) r.addProperty("owner", "");
    }

    /** This week's dates, the projects of the user's last report (else the catalogue) and the leader as the receiver. */
    static Object initData(Call c, JsonObject u) throws Exception {
        List<JsonObject> last = reports(s(u, "userId"), null);
        JsonObject out = StubServer.obj("start_date", monday(1).format(DAY), "end_date", monday(1).plusDays(6).format(DAY));
        out.add("project_list", last.isEmpty() ? projects(null) : last.get(0).get("current_week_details"));
        JsonArray target = new JsonArray();
        String leader = leaderOf(s(u, "userId"));
        if (!leader.equals(s(u, "userId"))) target.add(userInfo(u, user(leader)));
        out.add("target", target);
        return ok(out);
    }

    private static JsonArray projects(String ignored) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement p : data().getAsJsonObject("weekly").getAsJsonArray("projects")) {
            out.add(StubServer.obj("project_name", p.getAsString(), "entry_list", new JsonArray()));
        }
        return out;
    }

    /** All users but the caller, grouped under the first letter of their user name. */
    static Object userList(Call c, JsonObject u) {
        Map<String, JsonArray> groups = new java.util.TreeMap<>();
        for (JsonElement e : StubServer.store.users) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "userId").equals(s(u, "userId"))) continue;
            groups.computeIfAbsent(s(o, "username").substring(0, 1).toUpperCase(), k -> new JsonArray()).add(userInfo(u, o));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject o = StubServer.obj("number", g.getKey());
            o.add("list", g.getValue());
            out.add(o);
        }
        return ok(out);
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    // ---- monthly video report

    static Object monthly(String key) throws Exception {
        return ok(data().getAsJsonObject("monthly").get(key));
    }

    /** The target figures of a reported date per client type; no date asks for the latest that listDate gives. */
    static Object target(Call c) throws Exception {
        JsonArray dates = data().getAsJsonObject("monthly").getAsJsonArray("dates");
        return dated("target", dates.get(dates.size() - 1).getAsString(), c);
    }

    /** The member or active-growth figures of a day; no date asks for the latest day seeded. */
    static Object daily(String key, Call c) throws Exception {
        return dated(key, new java.util.TreeSet<>(data().getAsJsonObject("monthly").getAsJsonObject(key).keySet()).last(), c);
    }

    /** The monthly report's figures under key of the date asked (yyyy-MM-dd, else latest); a date without figures has none. */
    private static Object dated(String key, String latest, Call c) throws Exception {
        String date = StubServer.blank(c.param("date")) ? latest : c.param("date").trim();
        JsonElement figures = data().getAsJsonObject("monthly").getAsJsonObject(key).get(date);
        JsonObject out = StubServer.obj("date", date);
        out.add("result", figures == null ? new JsonArray() : figures);
        return ok(out);
    }

    /**
     * The channels' or provinces' users of a month (type 1, date yyyyMM) or their daily average on a day of it (type 2,
     * date yyyyMMdd); no date asks for the latest (the last day of the latest month). A period with no data answers none.
     */
    static Object figures(String key, Call c) throws Exception {
        JsonObject months = data().getAsJsonObject("monthly").getAsJsonObject(key);
        String date = c.param("date") == null ? "" : c.param("date").trim();
        boolean day = num(c.param("type"), 1) == 2;
        String month = date.length() >= 6 ? date.substring(0, 6) : new java.util.TreeSet<>(months.keySet()).last();
        JsonArray out = new JsonArray();
        if (!months.has(month) || (!date.isEmpty() && date.length() != (day ? 8 : 6))) return ok(out);
        java.time.YearMonth ym = java.time.YearMonth.parse(month, DateTimeFormatter.ofPattern("yyyyMM"));
        String time = !day ? month : date.isEmpty() ? month + ym.lengthOfMonth() : date;
        for (JsonElement e : months.getAsJsonArray(month)) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                if (day && f.getKey().endsWith("Num")) r.addProperty(f.getKey(), f.getValue().getAsInt() / ym.lengthOfMonth());
            }
            r.addProperty("time", time);
            out.add(r);
        }
        return ok(out);
    }

    // ---- data reports

    static Object dataHome(Call c) throws Exception {
        if (StubServer.store.user(c.param("account")) == null) return StubServer.result(2, "账号不存在", null);
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("dataReport")) {
            JsonObject cat = e.getAsJsonObject();
            JsonObject o = StubServer.obj("categoryName", s(cat, "categoryName"), "categoryType", s(cat, "categoryType"),
                    "categoryCount", String.valueOf(cat.getAsJsonArray("reports").size()));
            o.add("categoryReportList", cat.get("reports"));
            out.add(o);
        }
        return ok(out);
    }

    /** A report by id, with the account's last watched position and the other reports of its category as past reports. */
    static Object dataReport(Call c) throws Exception {
        String id = c.param("reportId");
        for (JsonElement e : data().getAsJsonArray("dataReport")) {
            JsonArray reports = e.getAsJsonObject().getAsJsonArray("reports");
            for (JsonElement r : reports) {
                if (!s(r.getAsJsonObject(), "reportId").equals(id)) continue;
                JsonObject out = r.getAsJsonObject().deepCopy();
                Map<String, String> f = new HashMap<>();
                f.put("reportId", id);
                f.put("account", c.param("account"));
                List<JsonObject> seen = StubServer.store.list("learnHistory", f, 1, 1);
                out.addProperty("currentLength", seen.isEmpty() ? 0 : seen.get(0).get("currentLength").getAsLong());
                out.addProperty("maxLength", seen.isEmpty() ? 0 : seen.get(0).get("maxLength").getAsLong());
                out.addProperty("watchNum", StubServer.store.list("learnHistory", java.util.Collections.singletonMap("reportId", id), 1, Integer.MAX_VALUE).size());
                JsonArray past = new JsonArray();
                for (JsonElement o : reports) if (o != r) past.add(o);
                out.add("pastReport", past);
                return ok(out);
            }
        }
        return StubServer.result(2, "报告不存在", null);
    }

    static Object learnHistory(Call c) {
        if (c.json == null || s(c.json, "reportId").isEmpty()) return StubServer.result(2, "reportId is required", null);
        JsonObject r = c.json.deepCopy();
        if (!r.has("currentLength")) r.addProperty("currentLength", 0);
        if (!r.has("maxLength")) r.addProperty("maxLength", r.get("currentLength").getAsLong());
        StubServer.store.add("learnHistory", r);
        return ok("ok");
    }

    // ---- appraisal

    private static JsonObject appraise() throws Exception {
        return data().getAsJsonObject("appraise");
    }

    private static JsonObject project(int id) throws Exception {
        for (JsonElement e : appraise().getAsJsonArray("projects")) {
            if (e.getAsJsonObject().get("projectId").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user's project with the number it took (0 while none); taking gives the next number once. */
    private static Object number(JsonObject u, boolean take) throws Exception {
        JsonObject my = appraise().getAsJsonObject("myProject").deepCopy();
        Map<String, String> f = new HashMap<>();
        f.put("owner", s(u, "userId"));
        List<JsonObject> taken = StubServer.store.list("numbers", f, 1, 1);
        int number = taken.isEmpty() ? 0 : taken.get(0).get("number").getAsInt();
        if (number == 0 && take) {
            number = StubServer.store.list("numbers", new HashMap<>(), 1, Integer.MAX_VALUE).size() + 1;
            StubServer.store.add("numbers", StubServer.obj("owner", s(u, "userId"), "number", number));
        }
        my.addProperty("number", number);
        return my;
    }

    /** The banners, their pictures and links as addresses of this server. */
    private static JsonArray banners() throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : appraise().getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            for (String k : new String[]{"img", "link"}) {
                if (!s(b, k).startsWith("http")) b.addProperty(k, StubServer.BASE + s(b, k));
            }
            out.add(b);
        }
        return out;
    }

    /** The rules page that the banner links to. */
    static Object rulePage(Call c) throws Exception {
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>评奖规则公示</title></head><body>");
        for (JsonElement rule : appraise().getAsJsonArray("rules")) page.append("<p>").append(rule.getAsString()).append("</p>");
        c.type = "text/html;charset=UTF-8";
        return page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static int body(Call c, String key) {
        if (c.json == null || !c.json.has(key)) throw new IllegalArgumentException(key + " is required");
        return c.json.get(key).getAsInt();
    }

    /** The projects of the level, each with the caller's score; submitted tells per category whether the caller voted. */
    static Object projectList(Call c, JsonObject u) throws Exception {
        int level = body(c, "assessLevel");
        JsonArray list = new JsonArray();
        for (JsonElement e : appraise().getAsJsonArray("projects")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("assessLevel").getAsInt() != level) continue;
            JsonObject o = p.deepCopy();
            o.remove("documentList");
            o.add("voteScore", score(u, p.get("projectId").getAsInt()));
            o.addProperty("canVote", p.get("projectId").getAsInt() != appraise().getAsJsonObject("myProject").get("projectId").getAsInt());
            list.add(o);
        }
        JsonArray submitted = new JsonArray();
        for (int cat = 1; cat <= 3; cat++) submitted.add(voted(u, cat));
        JsonObject out = new JsonObject();
        out.add("projectList", list);
        out.add("submitted", submitted);
        return out;
    }

    /** The projects of one category and level that the caller scores (not the caller's own), with the scores, best total first. */
    static Object assessList(Call c, JsonObject u) throws Exception {
        int level = body(c, "assessLevel"), category = body(c, "assessCategory");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : appraise().getAsJsonArray("projects")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("assessLevel").getAsInt() != level || p.get("assessCategory").getAsInt() != category
                    || p.get("projectId").getAsInt() == appraise().getAsJsonObject("myProject").get("projectId").getAsInt()) continue;
            JsonObject o = StubServer.obj("projectId", p.get("projectId"), "projectName", s(p, "projectName"),
                    "unitName", s(p, "unitName"), "snapshotUrl", s(p, "snapshotUrl"));
            o.add("voteScore", score(u, p.get("projectId").getAsInt()));
            out.add(o);
        }
        out.sort((a, b) -> b.getAsJsonObject("voteScore").get("totalScore").getAsInt() - a.getAsJsonObject("voteScore").get("totalScore").getAsInt());
        JsonArray arr = new JsonArray();
        out.forEach(arr::add);
        return arr;
    }

    private static JsonObject score(JsonObject u, int projectId) {
        Map<String, String> f = new HashMap<>();
        f.put("owner", s(u, "userId"));
        f.put("projectId", String.valueOf(projectId));
        List<JsonObject> l = StubServer.store.list("scores", f, 1, 1);
        return l.isEmpty() ? StubServer.obj("perfectDegree", -1, "strategic", -1, "creativity", -1, "contribution", -1, "autonomy", -1, "totalScore", -1)
                : l.get(0).getAsJsonObject("score");
    }

    private static boolean voted(JsonObject u, int category) {
        Map<String, String> f = new HashMap<>();
        f.put("owner", s(u, "userId"));
        f.put("assessCategory", String.valueOf(category));
        return !StubServer.store.list("votes", f, 1, 1).isEmpty();
    }

    /** Stores the caller's score of a project; the parts are 0..30 (perfection), 0..10 (autonomy) or 0..20, the total their sum. */
    static Object submitScore(Call c, JsonObject u) throws Exception {
        int projectId = body(c, "projectId");
        if (project(projectId) == null) throw new IllegalArgumentException("项目不存在");
        if (projectId == appraise().getAsJsonObject("myProject").get("projectId").getAsInt()) throw new IllegalArgumentException("不能为本单位项目打分");
        int total = 0;
        JsonObject score = new JsonObject();
        for (String k : new String[]{"perfectDegree", "strategic", "creativity", "contribution", "autonomy"}) {
            int v = body(c, k);
            if (v < 0 || v > ("perfectDegree".equals(k) ? 30 : "autonomy".equals(k) ? 10 : 20)) throw new IllegalArgumentException("分数超出范围");
            score.addProperty(k, v);
            total += v;
        }
        score.addProperty("totalScore", total);
        Map<String, String> f = new HashMap<>();
        f.put("owner", s(u, "userId"));
        f.put("projectId", String.valueOf(projectId));
        for (JsonObject old : StubServer.store.list("scores", f, 1, Integer.MAX_VALUE)) old.addProperty("owner", "");
        StubServer.store.add("scores", StubServer.obj("owner", s(u, "userId"), "projectId", String.valueOf(projectId))).add("score", score);
        return 1;
    }

    /** Submits the vote of a category: every project of it must be scored, and a category is voted once. */
    static Object submitOrder(Call c, JsonObject u) throws Exception {
        int level = body(c, "assessLevel"), category = body(c, "assessCategory");
        if (voted(u, category)) throw new IllegalArgumentException("已提交过该类别的投票");
        for (JsonElement e : appraise().getAsJsonArray("projects")) {
            JsonObject p = e.getAsJsonObject();
            int id = p.get("projectId").getAsInt();
            if (p.get("assessLevel").getAsInt() == level && p.get("assessCategory").getAsInt() == category
                    && id != appraise().getAsJsonObject("myProject").get("projectId").getAsInt()
                    && score(u, id).get("totalScore").getAsInt() == -1) {
                throw new IllegalArgumentException("请为所有项目打分后再提交");
            }
        }
        StubServer.store.add("votes", StubServer.obj("owner", s(u, "userId"), "assessCategory", String.valueOf(category)));
        return 1;
    }
}
