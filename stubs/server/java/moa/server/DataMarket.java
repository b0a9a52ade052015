package moa.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;

import moa.server.StubServer.Call;

/**
 * The data market's report server (path /bvreport): sign-in, home banners, client figures, filters, charts and tables,
 * worked out from the daily and monthly series per client of stubs/server/data/datamarket.json. Every answer is
 * {rspcode, rspdesc, data} with data the JSON text of the result (the app parses it a second time); rspcode 1001 asks the
 * app to sign in again, 2009 means no permission, 5021 no data for the chosen date.
 */
final class DataMarket {
    private static final Gson GSON = new Gson();
    private static final String PERMISSION = "P_M_GARNET_DATA";
    private static JsonArray reports;

    interface Report {
        Object answer(Call c, JsonObject report) throws Exception;
    }

    private DataMarket() {
    }

    static void routes() {
        StubServer.route("POST", "/bvreport/authority/loginForApp", DataMarket::login);
        StubServer.route("GET", "/bvreport/report/homePage", c -> guarded(c, DataMarket::homePage));
        StubServer.route("GET", "/bvreport/report/lastData", c -> guarded(c, DataMarket::lastData));
        StubServer.route("GET", "/bvreport/report/listFilter", c -> guarded(c, DataMarket::listFilter));
        StubServer.route("GET", "/bvreport/report/getChartData", c -> guarded(c, DataMarket::chartData));
        StubServer.route("GET", "/bvreport/report/listData", c -> guarded(c, DataMarket::tableData));
    }

    static Object login(Call c) {
        JsonObject u = StubServer.store.user(c.param("userName"));
        String password = c.param("password");
        String plain;
        try {
            plain = password == null ? "" : new String(Base64.getDecoder().decode(password), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            plain = "";
        }
        if (u == null || plain.isEmpty() || !StubServer.passwordMatches(u, plain)) return rsp(1002, "用户名或密码错误", null);
        return rsp(0, "成功", StubServer.obj("token", StubServer.store.open("dmtoken", u, "datamarket")));
    }

    /** Checks the token header and the user's permission, then answers for the report that reportId names. */
    private static Object guarded(Call c, Report r) throws Exception {
        JsonObject u = StubServer.store.session("dmtoken", c.ex.getRequestHeaders().getFirst("token"));
        if (u == null) return rsp(1001, "登录已失效，请重新登录", null);
        if (!u.get("permissions").toString().contains("\"" + PERMISSION + "\"")) return rsp(2009, "无权限", null);
        JsonObject report = report(c.param("reportId"));
        if (report == null && c.param("reportId") != null) return rsp(1003, "报表不存在：" + c.param("reportId"), null);
        try {
            return rsp(0, "成功", r.answer(c, report));
        } catch (NoData e) {
            return rsp(5021, "暂无数据", null);
        }
    }

    // ---- the endpoints

    static Object homePage(Call c, JsonObject ignored) throws Exception {
        boolean month = "1".equals(c.param("dateTag"));
        JsonObject page = new JsonObject();
        JsonObject add = banner(report("209"), month);
        JsonArray details = new JsonArray();
        for (JsonElement d : clientData(report("209"), month, -1, clients(null)).get("data").getAsJsonArray()) {
            JsonObject o = d.getAsJsonObject();
            details.add(StubServer.obj("name", o.get("title"), "value", o.get("value"), "ratio", o.get("ratio")));
        }
        add.add("dataList", details);
        page.add("addNewBanner", add);

        JsonObject active = banner(report("211"), month);
        List<String> dates = dates(report("211"), month);
        int from = Math.max(1, dates.size() - 7);
        float[] totals = totals(report("211"), month, clients(null));
        List<Float> values = new ArrayList<>(), ratios = new ArrayList<>();
        for (int i = from; i < dates.size(); i++) {
            values.add(totals[i]);
            ratios.add(ratio(totals[i], totals[i - 1]));
        }
        active.add("xAxis", GSON.toJsonTree(dates.subList(from, dates.size())));
        JsonArray series = new JsonArray();
        series.add(series(s(report("211"), "name"), 1, false, values));
        series.add(series("环比", 2, true, ratios));
        active.add("series", series);
        page.add("activeBanner", active);

        for (String[] b : new String[][]{{"216", "retainBanner"}, {"222", "inccomeBanner"}}) {
            JsonObject report = report(b[0]);
            boolean m = month || !report.has("day");
            JsonObject o = banner(report, m);
            List<String> names = clients(null);
            int last = dates(report, m).size() - 1;
            List<Float> v = new ArrayList<>(), r = new ArrayList<>();
            for (String client : names) {
                float[] s = values(report, m, client);
                v.add(s[last]);
                r.add(ratio(s[last], s[last - 1]));
            }
            o.add("xAxis", GSON.toJsonTree(names));
            o.add("series", GSON.toJsonTree(v));
            if (b[0].equals("222")) o.add("ratios", GSON.toJsonTree(r));
            page.add(b[1], o);
        }
        return page;
    }

    static Object lastData(Call c, JsonObject report) throws Exception {
        return clientData(report, month(c, report), -1, clients(null));
    }

    static Object listFilter(Call c, JsonObject report) {
        JsonArray groups = new JsonArray();
        groups.add(group("clientType", "客户端", clients(null)));
        groups.add(group("province", "省份", Arrays.asList("全国", "全国分省")));
        if (s(report, "id").equals("211")) groups.add(group("isKpi", "指标", Arrays.asList("KPI", "非KPI")));
        return groups;
    }

    /** A trend over the last 7/30/90 days or 3/6/12 months (dateFlag 1-6), or the clients at one date. */
    static Object chartData(Call c, JsonObject report) throws Exception {
        boolean month = month(c, report);
        List<String> dates = dates(report, month);
        List<String> clients = clients(c.param("extFilter"));
        boolean percent = s(report, "kind").equals("percent");
        JsonObject chart = StubServer.obj("reportName", s(report, "name"), "desc", s(report, "desc"),
                "minDate", dates.get(0), "maxDate", dates.get(dates.size() - 1));
        JsonArray series = new JsonArray();
        if (!"false".equals(c.param("isTrend"))) {
            int[] lengths = {7, 30, 90, 3, 6, 12};
            int flag = parse(c.param("dateFlag"), month ? 4 : 1);
            int from = Math.max(0, dates.size() - lengths[Math.min(Math.max(flag, 1), 6) - 1]);
            chart.add("xAxis", GSON.toJsonTree(dates.subList(from, dates.size())));
            for (String client : clients) {
                series.add(series(client, 1, percent, slice(values(report, month, client), from)));
            }
            if (!percent && clients.size() > 1) series.add(series("合计", 2, false, slice(totals(report, month, clients), from)));
        } else {
            int at = index(dates, c.param("date"));
            List<Float> values = new ArrayList<>(), ratios = new ArrayList<>();
            for (String client : clients) {
                float[] s = values(report, month, client);
                values.add(s[at]);
                ratios.add(at == 0 ? 0f : ratio(s[at], s[at - 1]));
            }
            chart.add("xAxis", GSON.toJsonTree(clients));
            series.add(series(s(report, "name"), 1, percent, values));
            series.add(series("环比", 2, true, ratios));
        }
        chart.add("series", series);
        JsonArray charts = new JsonArray();
        charts.add(chart);
        return charts;
    }

    /** Ten rows up to the chosen date: one per date (or, for the active users, one group of client rows per date). */
    static Object tableData(Call c, JsonObject report) throws Exception {
        boolean month = month(c, report);
        List<String> dates = dates(report, month);
        List<String> clients = clients(c.param("extFilter"));
        int at = index(dates, c.param("date"));
        JsonObject table = StubServer.obj("groupOneName", month ? "月份" : "日期", "minDate", dates.get(0),
                "maxDate", dates.get(dates.size() - 1));
        JsonArray rows = new JsonArray();
        boolean grouped = s(report, "id").equals("211");
        for (int i = at; i >= Math.max(0, at - 9); i--) {
            JsonArray cells = new JsonArray();
            float total = 0;
            for (String client : clients) {
                float[] s = values(report, month, client);
                total += s[i];
                if (grouped) {
                    JsonArray content = new JsonArray();
                    content.add(String.valueOf(s[i]));
                    content.add(i == 0 ? "" : ratio(s[i], s[i - 1]) + "%");
                    cells.add(row(client, content));
                } else {
                    cells.add(String.valueOf(s[i]));
                }
            }
            if (grouped) {
                JsonObject group = StubServer.obj("title", dates.get(i));
                group.add("dataList", cells);
                rows.add(group);
            } else {
                if (!s(report, "kind").equals("percent")) cells.add(String.valueOf(total));
                rows.add(row(dates.get(i), cells));
            }
        }
        List<String> titles = new ArrayList<>(clients);
        if (grouped) {
            table.addProperty("groupTwoName", "客户端");
            table.add("horizontalTitle", GSON.toJsonTree(Arrays.asList(s(report, "name"), "环比")));
            table.add("groupList", rows);
        } else {
            if (!s(report, "kind").equals("percent")) titles.add("合计");
            table.add("horizontalTitle", GSON.toJsonTree(titles));
            table.add("dataList", rows);
        }
        return StubServer.obj("desc", s(report, "desc"), "groupNum", grouped ? "2" : "1", "data", GSON.toJson(table));
    }

    // ---- the report series

    private static final class NoData extends Exception {
    }

    private static synchronized JsonObject report(String id) throws Exception {
        if (reports == null) {
            String dir = System.getProperty("moa.server.data", "stubs/server/data");
            reports = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(dir, "datamarket.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("reports");
        }
        for (JsonElement r : reports) {
            JsonObject o = r.getAsJsonObject();
            if (s(o, "id").equals(id) || s(o, "banner").equals(id)) return o;
        }
        return null;
    }

    private static boolean month(Call c, JsonObject report) {
        return "1".equals(c.param("dateTag")) || !report.has("day");
    }

    private static JsonObject series(JsonObject report, boolean month) {
        return report.getAsJsonObject(month ? "month" : "day");
    }

    private static List<String> dates(JsonObject report, boolean month) throws Exception {
        JsonObject s = series(report, month);
        String format = month ? "yyyy/MM" : "yyyy/MM/dd";
        SimpleDateFormat f = new SimpleDateFormat(format);
        Calendar cal = Calendar.getInstance();
        cal.setTime(f.parse(s(s, "start")));
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < s.getAsJsonArray("Android").size(); i++) {
            dates.add(f.format(cal.getTime()));
            cal.add(month ? Calendar.MONTH : Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    private static float[] values(JsonObject report, boolean month, String client) {
        JsonArray a = series(report, month).getAsJsonArray(client);
        float[] v = new float[a.size()];
        for (int i = 0; i < v.length; i++) v[i] = a.get(i).getAsFloat();
        return v;
    }

    private static float[] totals(JsonObject report, boolean month, List<String> clients) {
        float[] sum = null;
        for (String client : clients) {
            float[] v = values(report, month, client);
            if (sum == null) sum = new float[v.length];
            for (int i = 0; i < v.length; i++) sum[i] += v[i];
        }
        return sum;
    }

    /** The clients that the clientType filter of extFilter ([{code, value}], values comma-joined) selects, else all. */
    private static List<String> clients(String extFilter) {
        List<String> all = Arrays.asList("Android", "iOS");
        if (extFilter == null || extFilter.isEmpty()) return all;
        for (JsonElement e : new JsonParser().parse(extFilter).getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject();
            if (s(f, "code").equals("clientType")) {
                List<String> picked = new ArrayList<>();
                for (String v : s(f, "value").split(",")) if (all.contains(v)) picked.add(v);
                if (!picked.isEmpty()) return picked;
            }
        }
        return all;
    }

    private static int index(List<String> dates, String date) throws NoData {
        if (date == null || date.isEmpty()) return dates.size() - 1;
        int i = dates.indexOf(date);
        if (i < 0) throw new NoData();
        return i;
    }

    private static JsonObject clientData(JsonObject report, boolean month, int at, List<String> clients) throws Exception {
        List<String> dates = dates(report, month);
        int i = at < 0 ? dates.size() - 1 : at;
        JsonArray data = new JsonArray();
        for (String client : clients) {
            float[] s = values(report, month, client);
            data.add(StubServer.obj("title", client, "value", s[i], "ratio", ratio(s[i], s[i - 1])));
        }
        JsonObject o = StubServer.obj("date", dates.get(i));
        o.add("data", data);
        return o;
    }

    private static JsonObject banner(JsonObject report, boolean month) throws Exception {
        List<String> dates = dates(report, month);
        return StubServer.obj("reportName", s(report, "name"), "desc", s(report, "desc"), "date", dates.get(dates.size() - 1));
    }

    private static JsonObject series(String name, int type, boolean percent, List<Float> data) {
        return StubServer.obj("name", name, "type", type, "isPercent", percent ? 1 : 0, "dataList", data);
    }

    private static JsonObject group(String code, String label, List<String> values) {
        JsonArray v = new JsonArray();
        for (String s : values) v.add(StubServer.obj("label", s, "value", s));
        JsonObject g = StubServer.obj("code", code, "label", label);
        g.add("values", v);
        return g;
    }

    private static JsonObject row(String title, JsonArray content) {
        JsonObject r = StubServer.obj("title", title);
        r.add("dataContent", content);
        return r;
    }

    private static List<Float> slice(float[] v, int from) {
        List<Float> l = new ArrayList<>();
        for (int i = from; i < v.length; i++) l.add(v[i]);
        return l;
    }

    /** The change against the previous value in percent, one decimal. */
    private static float ratio(float now, float before) {
        return before == 0 ? 0f : Math.round((now - before) / before * 1000f) / 10f;
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String s(JsonObject o, String key) {
        return StubServer.s(o, key);
    }

    private static JsonObject rsp(int code, String desc, Object data) {
        JsonObject o = StubServer.obj("rspcode", code, "rspdesc", desc);
        if (data != null) o.addProperty("data", GSON.toJson(data));
        return o;
    }
}
