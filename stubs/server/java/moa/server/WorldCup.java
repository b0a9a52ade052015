package moa.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static moa.server.StubServer.obj;
import static moa.server.StubServer.result;

/**
 * The world-cup module's server (/worldCup on the auth address of sol_environment.json), answering {code, message, data}
 * (code 0 is success) from stubs/server/data/worldcup.json: matches, teams, players, group tables and videos; matches,
 * tables and rankings are those of the league that the app asks (matches_type, the records' "type"). Bookings,
 * votes, likes and view counts change that data for the life of the server. An unknown id answers code 3, a missing
 * parameter code 2, a second vote code 4.
 */
final class WorldCup {
    private static JsonObject data;

    private WorldCup() {
    }

    static void routes() {
        StubServer.route("GET", "/worldCup/getMatchesList", c -> ok(matches(c.param("matches_type"), c.param("account"))));
        StubServer.route("POST", "/worldCup/getMatchesDetailById", c -> match(c, m -> ok(marked(m.deepCopy(), c.param("account")))));
        StubServer.route("POST", "/worldCup/markMatch", c -> match(c, m -> mark(m, c.param("account"), true)));
        StubServer.route("POST", "/worldCup/cancelMatchMarked", c -> match(c, m -> mark(m, c.param("account"), false)));
        StubServer.route("POST", "/worldCup/updatePraiseNumber", c -> match(c, m -> praise(m, c.param("teamId"))));
        StubServer.route("POST", "/worldCup/getGuessMatchInfo", c -> match(c, m -> ok(guess(m, c.param("account")))));
        StubServer.route("POST", "/worldCup/addGuessMatch", c -> match(c, m -> vote(m, c.param("account"), c.param("matchResult"))));
        StubServer.route("GET", "/worldCup/getTeamDetail", c -> byId("teams", "teamId", c.param("teamId")));
        StubServer.route("GET", "/worldCup/getPlayerDetail", c -> byId("players", "playerId", c.param("playerId")));
        StubServer.route("GET", "/worldCup/matchPointRank", c -> ok(ofLeague("groups", c.param("matches_type"))));
        StubServer.route("GET", "/worldCup/shooterRank", c -> ok(rank("goalNumber", c.param("matches_type"))));
        StubServer.route("GET", "/worldCup/assistorRank", c -> ok(rank("assistsNumber", c.param("matches_type"))));
        StubServer.route("GET", "/worldCup/getRecommendVideo", WorldCup::videos);
        StubServer.route("GET", "/worldCup/incrViewTime", c -> {
            for (JsonElement v : data().getAsJsonArray("videos")) {
                JsonObject o = v.getAsJsonObject();
                if (o.get("videoId").getAsString().equals(c.param("videoId"))) {
                    o.addProperty("viewTimes", o.get("viewTimes").getAsInt() + 1);
                    return ok(null);
                }
            }
            return result(3, "视频不存在", null);
        });
    }

    interface MatchHandler {
        Object handle(JsonObject match) throws Exception;
    }

    private static synchronized JsonObject data() throws Exception {
        if (data == null) {
            String dir = System.getProperty("moa.server.data", "stubs/server/data");
            data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(dir, "worldcup.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        return data;
    }

    private static JsonObject ok(JsonElement d) {
        return result(0, "操作成功", d);
    }

    private static Object match(StubServer.Call c, MatchHandler h) throws Exception {
        String id = c.param("matchesId");
        if (id == null || id.isEmpty()) return result(2, "matchesId is required", null);
        for (JsonElement m : data().getAsJsonArray("matches")) {
            if (m.getAsJsonObject().get("matchesId").getAsString().equals(id)) {
                synchronized (WorldCup.class) {
                    return h.handle(m.getAsJsonObject());
                }
            }
        }
        return result(3, "比赛不存在", null);
    }

    private static JsonArray matches(String type, String account) throws Exception {
        JsonArray list = new JsonArray();
        for (JsonElement m : ofLeague("matches", type)) list.add(marked(m.getAsJsonObject().deepCopy(), account));
        return list;
    }

    /** The records of a set that belong to the league (matches_type, their "type"); all of them when none is asked. */
    private static JsonArray ofLeague(String set, String type) throws Exception {
        JsonArray list = new JsonArray();
        for (JsonElement m : data().getAsJsonArray(set)) {
            if (type == null || type.isEmpty() || m.getAsJsonObject().get("type").getAsString().equals(type)) list.add(m);
        }
        return list;
    }

    private static JsonObject marked(JsonObject match, String account) {
        match.addProperty("marked", account != null && match.getAsJsonArray("markedBy").contains(new com.google.gson.JsonPrimitive(account)));
        match.remove("markedBy");
        match.remove("votes");
        return match;
    }

    private static Object mark(JsonObject match, String account, boolean on) {
        if (account == null || account.isEmpty()) return result(2, "account is required", null);
        JsonArray by = match.getAsJsonArray("markedBy");
        com.google.gson.JsonPrimitive who = new com.google.gson.JsonPrimitive(account);
        if (on && !by.contains(who)) by.add(who);
        if (!on) by.remove(who);
        return ok(null);
    }

    private static Object praise(JsonObject match, String teamId) {
        String side = match.get("hteamId").getAsString().equals(teamId) ? "hteamPraiseNumber"
                : match.get("vteamId").getAsString().equals(teamId) ? "vteamPraiseNumber" : null;
        if (side == null) return result(3, "球队不在本场比赛", null);
        match.addProperty(side, match.get(side).getAsInt() + 1);
        return ok(null);
    }

    /** The vote counts of a match, with the account's own vote (1 home, 2 draw, 3 guest) as matchResult. */
    private static JsonObject guess(JsonObject match, String account) {
        JsonObject votes = match.getAsJsonObject("votes");
        int[] counts = new int[4];
        for (String voter : votes.keySet()) counts[votes.get(voter).getAsInt()]++;
        JsonObject g = obj("type", match.get("type").getAsInt(), "hteamName", match.get("hteamName").getAsString(),
                "hteamPicturePath", match.get("hteamPicturePath").getAsString(), "vteamName", match.get("vteamName").getAsString(),
                "vteamPicturePath", match.get("vteamPicturePath").getAsString(), "hteamCount", counts[1], "drawCount", counts[2],
                "vteamCount", counts[3]);
        if (account != null && votes.has(account)) g.add("matchResult", votes.get(account));
        return g;
    }

    private static Object vote(JsonObject match, String account, String result) {
        if (account == null || account.isEmpty() || result == null || result.isEmpty()) return result(2, "account and matchResult are required", null);
        JsonObject votes = match.getAsJsonObject("votes");
        if (votes.has(account)) return result(4, "您已经竞猜过了", null);
        votes.addProperty(account, Integer.parseInt(result));
        return ok(guess(match, account));
    }

    private static Object byId(String set, String key, String id) throws Exception {
        if (id == null || id.isEmpty()) return result(2, key + " is required", null);
        JsonObject o = data().getAsJsonObject(set);
        return o.has(id) ? ok(o.get(id)) : result(3, "未找到", null);
    }

    /** Players of the league's teams, as ranking rows, most of the given count first. */
    private static JsonArray rank(String by, String type) throws Exception {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement p : ofLeague("scorers", type)) rows.add(p.getAsJsonObject());
        rows.sort(Comparator.comparingInt((JsonObject o) -> o.get(by).getAsInt()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject o : rows) if (o.get(by).getAsInt() > 0) out.add(o);
        return out;
    }

    /** The videos of a match and type (1 AI highlights, 2 last game), paged by currentPage and pageSize. */
    private static Object videos(StubServer.Call c) throws Exception {
        String matchesId = c.param("matchesId"), type = c.param("type");
        int page = Integer.parseInt(c.param("currentPage") == null ? "1" : c.param("currentPage"));
        int size = Integer.parseInt(c.param("pageSize") == null ? "10" : c.param("pageSize"));
        List<JsonElement> hits = new ArrayList<>();
        for (JsonElement v : data().getAsJsonArray("videos")) {
            JsonObject o = v.getAsJsonObject();
            if ((matchesId == null || o.get("matchesId").getAsString().equals(matchesId))
                    && (type == null || o.get("type").getAsString().equals(type))) hits.add(o);
        }
        JsonArray pageOf = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) pageOf.add(hits.get(i));
        JsonObject d = obj("count", hits.size(), "currentPage", page, "pageSize", size);
        d.add("RecommendVideoList", pageOf);
        return ok(d);
    }
}
