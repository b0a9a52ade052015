package moa.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import moa.server.StubServer.Call;

/**
 * The garnet data dashboards' servers (business analysis /bas, /basTwo, /ext, /usercenter and /spms/bigvideo; dial tests
 * /das and /autoDial; operations /vo; user experience /amber), answering {code, msg, message, data} from the data sets of
 * stubs/server/data/garnet.json. Lists are filtered by the request's parameters: a parameter that names a field of the
 * records keeps the records whose field holds its value (a date's digits start it, so 2026-12 matches 20261201), and
 * startTime/endTime (or startDate/endDate) keep the records whose first date field lies between them. Monthly data are
 * asked for by month: the records of the months asked, or, for a period after the store's latest month, those of that
 * month (the store holds the newest data there is). A one-record route answers the first record those rules keep (the
 * data-access home: the order and week asked). The user-experience reports answer the figures of the platform asked.
 * A required parameter left empty answers code 2, an unknown id code 3; an empty result answers data null (the app's
 * "no data"). Routes to which the app sends no parameter answer the store's current data. Counts are counted and rates
 * computed from the records they stand for: the servers and network devices of the host list, a total from its parts, a
 * rate (in percent) from the two counts it compares.
 */
final class Garnet {
    private static final java.time.format.DateTimeFormatter HOUR = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static JsonObject data;

    private Garnet() {
    }

    static void routes() {
        // business analysis
        get("/bas/get/subCorp\\.do", "subCorps");
        get("/bas/getAllSubCorps\\.do", "allSubCorps");
        StubServer.route("GET", "/usercenter/userCenter\\.do", c -> byId(c, "userCenter", "dataType"));
        monthly("POST", "/bas/get/tend\\.do", "trend", "companyId", "appId", "type");
        list("POST", "/bas/getActiveUserInfos\\.do", "activeUsers", null);
        list("POST", "/bas/getPayUserInfos\\.do", "payUsers", null);
        list("POST", "/bas/getUnsubscribeInfos\\.do", "unsubscribe", null);
        list("POST", "/bas/getActiveUserInfosByCompanyAppId\\.do", "activeUsers", null, "appId");
        list("POST", "/bas/getPayUserInfosByCompanyAppId\\.do", "payUsers", null, "appId");
        get("/ext/overall\\.do", "extOverall");
        get("/ext/monthAdded\\.do", "extMonthAdded");
        get("/ext/problemCategory\\.do", "extProblemCategory");
        get("/ext/extTrend\\.do", "extTrend");
        get("/spms/bigvideo/overall\\.do", "videoOverall");
        get("/spms/bigvideo/monthAdded\\.do", "videoMonthAdded");
        get("/spms/bigvideo/problemCategory\\.do", "videoProblemCategory");
        get("/spms/bigvideo/extTrend\\.do", "videoTrend");
        StubServer.route("GET", "/bas/allApphealthScore\\.do", Garnet::healthScores);
        StubServer.route("GET", "/bas/healthScoreById\\.do", Garnet::healthDetail);
        get("/bas/caliberDescList\\.do", "caliberDesc");
        get("/bas/dayActiveUserTrend\\.do", "dayActiveTrend");
        String[][] months = {{"getMainClientDayActiveData", "mainClientDayActive"}, {"getMainClientMonthActiveData", "mainClientMonthActive"},
                {"monthcomplain", "monthComplain"}, {"getBusinessSubtractList", "businessSubtract"}, {"getEstimateList", "estimate"},
                {"getEstimateReason", "estimateReason"}, {"getFullCaliberDayActiveData", "fullCaliberDayActive"},
                {"getFullCaliberMonthActiveData", "fullCaliberMonthActive"}, {"getFullCaliberFeeData", "fullCaliberFee"}};
        for (String[] m : months) monthly("GET", "/basTwo/" + m[0] + "\\.do", m[1]);
        // dial tests
        get("/autoDial/getTestKey\\.do", "testKeys");
        get("/autoDial/getProduct\\.do", "products");
        list("GET", "/das/getOrders\\.do", "orders", "moduleId");
        list("GET", "/das/userInfoOrder\\.do", "orders", null);
        one("GET", "/das/allAccessInfo\\.do", "accessInfo", "orderName");
        list("GET", "/das/getCompanyInfos\\.do", "companies", "moduleId");
        list("GET", "/das/getAccessInfos\\.do", "productInfos", "moduleId", "orderId");
        list("GET", "/das/getProductInfos\\.do", "productInfos", "moduleId", "companyId", "productId");
        StubServer.route("POST", "/autoDial/getAutoDialData\\.do", Garnet::autoDial);
        StubServer.route("POST", "/autoDial/getAutoDialDetailData\\.do", Garnet::autoDialDetail);
        // operations
        StubServer.route("GET", "/vo/index\\.do", Garnet::operIndex);
        list("POST", "/vo/operation\\.do", "weekReports", "dataType", "valueType");
        list("POST", "/vo/resource\\.do", "rrcUseRates", "timeType", "bizCode");
        get("/vo/bizSystem\\.do", "bizSystems");
        list("POST", "/vo/alertReport\\.do", "alertDistribution", "timeType");
        get("/vo/alertsDetail\\.do", "todayWarnings");
        StubServer.route("GET", "/vo/queryHoInfo\\.do", Garnet::rooms);
        StubServer.route("POST", "/vo/queryHostHistoByCond\\.do", c -> blank(c.param("motorRoom")) ? error(2, "motorRoom is required") : grouped(c));
        StubServer.route("POST", "/vo/queryNetDeviceHistoByCond\\.do", Garnet::grouped);
        list("POST", "/vo/queryHostListByCond\\.do", "serverList", "motorRoom", "bizSystem", "region", "csBrand", "physicalModel");
        list("POST", "/vo/queryNetDeviceListByCond\\.do", "serverList", "motorRoom", "region", "csBrand", "deviceDesc");
        StubServer.route("POST", "/vo/queryHostInfoDetail\\.do", Garnet::roomDetail);
        // user experience (amber)
        StubServer.route("GET", "/amber/generals", Garnet::generals);
        get("/amber/index", "amber.index");
        get("/amber/queryInfo", "amber.queryInfo");
        // an app's reports per platform (logfileid, 1 when none is picked; the terminal report's in logfiletime); a platform
        // with no figures answers data null
        for (String k : new String[]{"general", "abnormal", "terminal", "versionAnalysis", "behaviour", "userGenerals"}) {
            String p = k.equals("terminal") ? "logfiletime" : "logfileid";
            StubServer.route("GET", "/amber/" + k, c -> blank(c.param(p)) ? error(2, p + " is required")
                    : answer(rates(data().getAsJsonObject("amber." + k).get(c.param(p)))));
        }
    }

    private static void get(String path, String key) {
        StubServer.route("GET", path, c -> answer(data().get(key)));
    }

    /**
     * A list route: the required parameter (or null) must be given, and keeps the records that hold it (those without its
     * field, as the data-access records without a module, serve every one); the others filter when given.
     */
    private static void list(String method, String path, String key, String required, String... filters) {
        StubServer.route(method, path, c -> {
            if (required != null && blank(c.param(required))) return error(2, required + " is required");
            JsonArray out = new JsonArray();
            for (JsonElement e : data().getAsJsonArray(key)) {
                JsonObject r = e.getAsJsonObject();
                if ((field(r, required) == null || matches(r, c, required)) && inRange(r, c) && allMatch(r, c, filters)) out.add(r);
            }
            return answer(out.size() == 0 ? null : out);
        });
    }

    /** A route of one record: the first that the list route's rules keep (data null when none is kept). */
    private static void one(String method, String path, String key, String required, String... filters) {
        StubServer.route(method, path, c -> {
            if (required != null && blank(c.param(required))) return error(2, required + " is required");
            for (JsonElement e : data().getAsJsonArray(key)) {
                JsonObject r = e.getAsJsonObject();
                if ((field(r, required) == null || matches(r, c, required)) && inRange(r, c) && allMatch(r, c, filters)) return answer(r);
            }
            return answer(null);
        });
    }

    /**
     * A route of monthly data (yearMonth or dataDate) for the month asked, or the months from startTime to endTime
     * (yyyyMM; startTime alone is one month); the others filter when given, and a record's dtype must be the one asked.
     * A period that starts after the latest month of the records kept answers that month's records.
     */
    private static void monthly(String method, String path, String key, String... filters) {
        StubServer.route(method, path, c -> {
            String from = first(c, "month", "startTime"), to = first(c, "endTime", "month", "startTime");
            if (from == null) return error(2, "month is required");
            from = norm(from).substring(0, 6);
            to = norm(to).substring(0, 6);
            String latest = "";
            java.util.List<JsonObject> kept = new java.util.ArrayList<>();
            for (JsonElement e : data().getAsJsonArray(key)) {
                JsonObject r = e.getAsJsonObject();
                if (!allMatch(r, c, filters) || r.has("dtype") && !r.get("dtype").getAsString().equals(c.param("dtype"))) continue;
                kept.add(r);
                if (month(r).compareTo(latest) > 0) latest = month(r);
            }
            if (from.compareTo(latest) > 0) from = latest;
            JsonArray out = new JsonArray();
            for (JsonObject r : kept) {
                if (month(r).compareTo(from) >= 0 && month(r).compareTo(to) <= 0) out.add(r);
            }
            return answer(out.size() == 0 ? null : out);
        });
    }

    private static String month(JsonObject r) {
        return norm(r.has("yearMonth") ? r.get("yearMonth").getAsString() : r.get("dataDate").getAsString()).substring(0, 6);
    }

    /** An app's health detail for the month asked (date yyyyMM): data null unless the app has a score that month. */
    private static Object healthDetail(Call c) {
        if (blank(c.param("date"))) return error(2, "date is required");
        for (JsonElement e : data().getAsJsonArray("healthScores")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("appId").getAsString().equals(c.param("appId")) && norm(s.get("date").getAsString()).startsWith(norm(c.param("date")))) {
                return byId(c, "healthDetail", "appId");
            }
        }
        return answer(null);
    }

    /** The apps' figures: those whose ids the comma-separated appinfoId lists, or all when it is empty. */
    private static Object generals(Call c) {
        String ids = c.param("appinfoId");
        JsonArray kept = new JsonArray();
        for (JsonElement e : data().getAsJsonObject("amber.generals").getAsJsonArray("generals")) {
            if (blank(ids) || java.util.Arrays.asList(ids.split(",")).contains(e.getAsJsonObject().get("appid").getAsString())) kept.add(e);
        }
        JsonObject out = new JsonObject();
        out.add("generals", kept);
        return answer(out);
    }

    /** The devices (of the motor room, when given) counted by the value of their field named by groupby: [{field: value, num}]. */
    private static Object grouped(Call c) {
        String by = c.param("groupby");
        if (blank(by)) return error(2, "groupby is required");
        Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
        for (JsonElement e : data().getAsJsonArray("serverList")) {
            JsonObject r = e.getAsJsonObject();
            if (!matches(r, c, "motorRoom") || !r.has(by)) continue;
            JsonObject g = groups.computeIfAbsent(r.get(by).getAsString(), v -> StubServer.obj(by, v, "num", 0));
            g.addProperty("num", g.get("num").getAsInt() + 1);
        }
        return answer(groups.isEmpty() ? null : new com.google.gson.Gson().toJsonTree(groups.values()));
    }

    /**
     * The apps' health scores of the month asked (date yyyyMM). The default query (the app's month before the current
     * one) answers the latest month at or before it that has scores; a month the user selects answers that month alone.
     */
    private static Object healthScores(Call c) {
        if (blank(c.param("date"))) return error(2, "date is required");
        String month = norm(c.param("date")), kept = null;
        for (JsonElement e : data().getAsJsonArray("healthScores")) {
            String m = norm(e.getAsJsonObject().get("date").getAsString()).substring(0, 6);
            if (m.compareTo(month) <= 0 && (kept == null || m.compareTo(kept) > 0)) kept = m;
        }
        if (!"default".equals(c.param("queryType"))) kept = month;
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("healthScores")) {
            if (kept != null && norm(e.getAsJsonObject().get("date").getAsString()).startsWith(kept)) out.add(e);
        }
        return answer(out.size() == 0 ? null : out);
    }

    private static Object byId(Call c, String key, String param) {
        String id = c.param(param);
        if (blank(id)) return error(2, param + " is required");
        JsonElement e = data().getAsJsonObject(key).get(id);
        return e == null ? error(3, "no " + param + " " + id) : answer(e);
    }

    private static boolean allMatch(JsonObject r, Call c, String[] filters) {
        for (String f : filters) {
            if (!matches(r, c, f)) return false;
        }
        return true;
    }

    /**
     * A record matches a parameter that is empty, or whose value its field holds (a date, of six digits or more, starts
     * it: digits compared only); a record without the field matches none.
     */
    private static boolean matches(JsonObject r, Call c, String name) {
        String v = name == null ? null : c.param(name);
        if (blank(v)) return true;
        JsonElement f = field(r, name);
        if (f == null || !f.isJsonPrimitive()) return false;
        return f.getAsString().equals(v) || v.replaceAll("\\D", "").length() >= 6 && norm(f.getAsString()).startsWith(norm(v));
    }

    private static JsonElement field(JsonObject r, String name) {
        for (Map.Entry<String, JsonElement> f : r.entrySet()) {
            if (f.getKey().equalsIgnoreCase(name) || ("month".equals(name) && f.getKey().equalsIgnoreCase("yearMonth"))) return f.getValue();
        }
        return null;
    }

    /** The rooms with their hosts counted from serverList: devices (num), hosts (count), physical and virtual hosts. */
    private static Object rooms(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("serverEquipments")) {
            JsonObject room = e.getAsJsonObject().deepCopy();
            int[] n = hosts(room.get("motorRoom").getAsString(), null);
            room.addProperty("num", n[0] + n[1] + n[2] + n[3]);
            room.addProperty("count", room.get("num").getAsInt());
            room.add("physicalNum", StubServer.obj("count", n[0] + n[1], "used", n[0], "free", n[1]));
            room.add("virtualNum", StubServer.obj("count", n[2] + n[3], "used", n[2], "free", n[3]));
            out.add(room);
        }
        return answer(out);
    }

    /**
     * The operations home: its servers and network devices are those of serverList (a host's record names its network
     * device too), its work orders are the completed and the uncompleted ones, and its alerts today (and those revoked)
     * are the cleared and uncleared (the cleared) of todayWarnings' modules.
     */
    private static Object operIndex(Call c) {
        JsonObject index = data().getAsJsonObject("operIndex").deepCopy(), servers = index.getAsJsonObject("categoryCountMap"), work = index.getAsJsonObject("workCountMap"),
                alerts = index.getAsJsonObject("alertsCountMap");
        int hosts = 0, devices = 0, cleared = 0, alive = 0;
        for (JsonElement e : data().getAsJsonArray("serverList")) {
            if (e.getAsJsonObject().has("hostName")) hosts++;
            if (e.getAsJsonObject().has("deviceName")) devices++;
        }
        for (JsonElement e : data().getAsJsonArray("todayWarnings")) {
            cleared += e.getAsJsonObject().get("delete").getAsInt();
            alive += e.getAsJsonObject().get("alive").getAsInt();
        }
        alerts.addProperty("todayCount", cleared + alive);
        alerts.addProperty("todayRevokedCount", cleared);
        servers.addProperty("serverCount", hosts);
        servers.addProperty("networkCount", devices);
        work.addProperty("work_count", work.get("completed_count").getAsInt() + work.get("notcompleted_count").getAsInt());
        return answer(index);
    }

    /**
     * A room's detail (hostName: the room), each business system with its physical and virtual hosts in serverList; its
     * resource block allots (distribution) the room's physical and virtual hosts that serve a business system, and its
     * totals are the sums of the two.
     */
    private static Object roomDetail(Call c) {
        JsonObject o = (JsonObject) byId(c, "serverEquipmentDetail", "hostName");
        if (!o.has("data")) return o;
        JsonObject detail = o.get("data").getAsJsonObject().deepCopy(), resource = detail.getAsJsonObject("resource");
        int[] room = hosts(c.param("hostName"), null);
        resource.getAsJsonObject("physical").addProperty("distribution", room[0]);
        resource.getAsJsonObject("virtual").addProperty("distribution", room[2]);
        for (String f : new String[]{"distribution", "recovery", "change"}) {
            resource.addProperty(f, resource.getAsJsonObject("physical").get(f).getAsInt() + resource.getAsJsonObject("virtual").get(f).getAsInt());
        }
        for (JsonElement b : detail.getAsJsonArray("biz")) {
            int[] n = hosts(c.param("hostName"), b.getAsJsonObject().get("bizSystem").getAsString());
            b.getAsJsonObject().addProperty("physicalNum", n[0] + n[1]);
            b.getAsJsonObject().addProperty("virtualNum", n[2] + n[3]);
        }
        return answer(detail);
    }

    /**
     * A user-experience report with its rates computed from their counts, in percent: the accounts' (accountIndex) share
     * active (rate1: activeUsers of accountUsers) and the active ones' share active yesterday (rate2: yesterdayActiveUsers
     * of activeUsers), and each day's new users turned active (incrtoactiv: incractive of increaseusers).
     */
    private static JsonElement rates(JsonElement report) {
        if (report == null || !report.isJsonObject()) return report;
        JsonObject r = report.getAsJsonObject().deepCopy();
        if (r.has("accountIndex")) {
            JsonObject a = r.getAsJsonObject("accountIndex");
            a.addProperty("rate1", String.valueOf(percent(a.get("activeUsers").getAsInt(), a.get("accountUsers").getAsInt())));
            a.addProperty("rate2", String.valueOf(percent(a.get("yesterdayActiveUsers").getAsInt(), a.get("activeUsers").getAsInt())));
        }
        if (r.has("table")) {
            for (JsonElement day : r.getAsJsonArray("table")) {
                JsonObject d = day.getAsJsonObject();
                d.addProperty("incrtoactiv", percent(d.get("incractive").getAsInt(), d.get("increaseusers").getAsInt()));
            }
        }
        return r;
    }

    /** part of whole in percent, to one decimal (0 of none). */
    private static double percent(int part, int whole) {
        return whole == 0 ? 0 : Math.round(part * 1000.0 / whole) / 10.0;
    }

    /**
     * The room's hosts in serverList (of the business system, when given): physical (virtualType 物理机) ones that serve
     * a business system and those that serve none, then the virtual ones likewise.
     */
    private static int[] hosts(String room, String biz) {
        int[] n = new int[4];
        for (JsonElement e : data().getAsJsonArray("serverList")) {
            JsonObject r = e.getAsJsonObject();
            if (!room.equals(StubServer.s(r, "motorRoom")) || biz != null && !biz.equals(StubServer.s(r, "bizSystem"))) continue;
            n[("物理机".equals(StubServer.s(r, "virtualType")) ? 0 : 2) + (r.has("bizSystem") ? 0 : 1)]++;
        }
        return n;
    }

    /**
     * The dial tests summed by test key (searchType 1: the keys that targetKey lists) or by product (searchType 2: those
     * that product lists), over the store's results from startDate to endDate (yyyy-MM-dd HH:mm) of the test keys and
     * products that the two comma-separated lists keep (an empty list keeps all): all, successes, failures and the
     * success rate in percent; data null when none is kept.
     */
    private static Object autoDial(Call c) {
        boolean byProduct = "2".equals(c.param("searchType"));
        java.util.List<String> keys = ids(c.param("targetKey")), products = ids(c.param("product"));
        java.time.LocalDateTime[] period = period(c);
        if (period == null) return error(2, "startDate and endDate are required");
        java.time.LocalDateTime from = period[0], to = period[1];
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray(byProduct ? "products" : "testKeys")) {
            String id = e.getAsJsonObject().get("id").getAsString();
            int all = 0, succ = 0;
            for (JsonElement d : data().getAsJsonArray("autoDial")) {
                JsonObject r = d.getAsJsonObject();
                String key = r.get("testKey").getAsString(), product = r.get("product").getAsString();
                java.time.LocalDateTime t = java.time.LocalDateTime.parse(r.get("time").getAsString(), HOUR);
                if (!t.isBefore(from) && !t.isAfter(to) && (byProduct ? product : key).equals(id) && (keys.isEmpty() || keys.contains(key)) && (products.isEmpty() || products.contains(product))) {
                    all += r.get("all").getAsInt();
                    succ += r.get("succ").getAsInt();
                }
            }
            if (all > 0) out.add(StubServer.obj("id", id, "name", e.getAsJsonObject().get("name").getAsString(), "all", all, "succ", succ,
                    "failed", all - succ, "succRate", percent(succ, all)));
        }
        return answer(out.size() == 0 ? null : out);
    }

    /** The period asked (startDate, endDate: yyyy-MM-dd HH:mm); null when either is missing or malformed. */
    private static java.time.LocalDateTime[] period(Call c) {
        try {
            return new java.time.LocalDateTime[]{java.time.LocalDateTime.parse(c.param("startDate"), HOUR), java.time.LocalDateTime.parse(c.param("endDate"), HOUR)};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static java.util.List<String> ids(String list) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (String id : (list == null ? "" : list).split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        return ids;
    }

    /**
     * A test key's (or, when product is given, a product's) performance and success rate for each hour from startDate to
     * endDate (yyyy-MM-dd HH:mm), each hour taking the store's figures for its hour of the day; by week (fTime week), each
     * week's mean of its hours, labelled with its week.
     */
    private static Object autoDialDetail(Call c) {
        String by = blank(c.param("product")) ? "testKey" : "product", id = c.param(by);
        if (blank(id)) return error(2, by + " is required");
        JsonObject day = data().getAsJsonObject("autoDialDetail").getAsJsonObject(by).getAsJsonObject(id);
        if (day == null) return error(3, "no " + by + " " + id);
        java.time.LocalDateTime[] period = period(c);
        if (period == null) return error(2, "startDate and endDate are required");
        java.time.LocalDateTime from = period[0], to = period[1];
        boolean weekly = "week".equals(c.param("fTime"));
        Map<String, double[]> points = new java.util.LinkedHashMap<>();   // label: performance, rate, hours
        for (java.time.LocalDateTime t = from; !t.isAfter(to); t = t.plusHours(1)) {
            String label = weekly ? t.get(java.time.temporal.IsoFields.WEEK_BASED_YEAR) + "年第" + t.get(java.time.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR) + "周" : t.format(HOUR);
            double[] p = points.computeIfAbsent(label, l -> new double[3]);
            p[0] += day.getAsJsonArray("performance").get(t.getHour()).getAsDouble();
            p[1] += day.getAsJsonArray("succRate").get(t.getHour()).getAsDouble();
            p[2]++;
        }
        JsonArray performance = new JsonArray(), rate = new JsonArray();
        for (Map.Entry<String, double[]> p : points.entrySet()) {
            String key = weekly ? "week" : "time";
            performance.add(StubServer.obj(key, p.getKey(), "value", Math.round(p.getValue()[0] / p.getValue()[2] * 100) / 100.0));
            rate.add(StubServer.obj(key, p.getKey(), "value", Math.round(p.getValue()[1] / p.getValue()[2] * 10) / 10.0));
        }
        JsonObject out = new JsonObject();
        out.add("performance", performance);
        out.add("succRate", rate);
        return answer(out);
    }

    private static boolean inRange(JsonObject r, Call c) {
        String from = first(c, "startTime", "startDate"), to = first(c, "endTime", "endDate");
        if (from == null && to == null) return true;
        for (Map.Entry<String, JsonElement> f : r.entrySet()) {
            String k = f.getKey().toLowerCase();
            if ((k.contains("date") || k.contains("time") || k.contains("month")) && f.getValue().isJsonPrimitive()) {
                String d = norm(f.getValue().getAsString());
                return (from == null || d.compareTo(norm(from)) >= 0) && (to == null || d.compareTo(norm(to)) <= 0 || d.startsWith(norm(to)));
            }
        }
        return true;
    }

    private static String first(Call c, String... names) {
        for (String n : names) {
            if (!blank(c.param(n))) return c.param(n);
        }
        return null;
    }

    private static String norm(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? s : digits;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JsonObject answer(JsonElement d) {
        JsonObject o = StubServer.obj("code", 0, "msg", "success", "message", "success");
        o.add("data", d);
        return o;
    }

    private static JsonObject error(int code, String msg) {
        return StubServer.obj("code", code, "msg", msg, "message", msg);
    }

    private static synchronized JsonObject data() {
        if (data == null) {
            try {
                data = new JsonParser().parse(new String(Files.readAllBytes(
                        Paths.get(System.getProperty("moa.server.data", "stubs/server/data"), "garnet.json")), StandardCharsets.UTF_8)).getAsJsonObject();
                // the dial tests' results are of the week before the seeding: moved by whole days, the latest lie within the last day
                java.time.LocalDateTime latest = java.time.LocalDateTime.MIN;
                for (JsonElement d : data.getAsJsonArray("autoDial")) {
                    java.time.LocalDateTime t = java.time.LocalDateTime.parse(d.getAsJsonObject().get("time").getAsString(), HOUR);
                    if (t.isAfter(latest)) latest = t;
                }
                long days = Math.floorDiv(java.time.Duration.between(latest, java.time.LocalDateTime.now()).toMinutes(), 1440);
                for (JsonElement d : data.getAsJsonArray("autoDial")) {
                    JsonObject r = d.getAsJsonObject();
                    r.addProperty("time", java.time.LocalDateTime.parse(r.get("time").getAsString(), HOUR).plusDays(days).format(HOUR));
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return data;
    }
}
