package moa.server;

import static moa.server.StubServer.obj;
import static moa.server.StubServer.s;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import moa.server.StubServer.Call;

/**
 * The community's web pages (Config.getCommunityBaseUrl: /mec-webapp/views/NAME.html), which the app opens in its H5
 * screen with a service ticket that the sign-on issued for the community (Config.getCommunityStServiceUrl): plain HTML
 * computed for the ticket's user from the store's community records (members, posts, follows, likes, collections,
 * history, black list, albums, disk files, points, welfare cards; seeded from stubs/server/data/community.json), and a chat group's
 * community space (its files and pictures from the chat server's group files; its report form). The me tab's counts
 * (Contacts, users/mecInfo) come from the same records. Another ticket is refused (401).
 */
final class Community {
    private static final String SERVICE = "/mesc-service/cxf/jaxrs/user/getall";

    private Community() {
    }

    static void routes() {
        StubServer.route("*", "/mec-webapp/views/(\\w+)\\.html", Community::page);
    }

    /** The me tab's counts: the member's published posts, fans and followed members; null for one who isn't a member. */
    static JsonObject counts(String userId) throws Exception {
        if (list("mecMembers", "userId", userId).isEmpty()) return null;
        return obj("dynamics", list("mecPosts", "author", userId, "state", "published").size(),
                "fans", list("mecFollows", "to", userId).size(), "attentions", list("mecFollows", "from", userId).size());
    }

    private static Object page(Call c) throws Exception {
        c.type = "text/html;charset=UTF-8";
        String ticket = c.param("ticket"), view = c.path.group(1);
        JsonObject u = StubServer.store.session("ST", ticket);
        if (u == null || !StubServer.store.about(ticket).endsWith(SERVICE)) {
            c.status = 401;
            return html("票据无效", "<p>票据无效，请重新登录后打开。</p>");
        }
        String me = s(u, "userId");
        if (view.matches("group_file|public_album|reform_group")) return group(c, u, view);
        if (counts(me) == null) return html("社区", "<p>未开通社区</p>");
        List<String> rows = new ArrayList<>();
        switch (view) {
            case "index":   // my posts and those of the members I follow
                List<String> authors = new ArrayList<>(field(list("mecFollows", "from", me), "to"));
                authors.add(me);
                for (JsonObject p : list("mecPosts", "state", "published")) if (authors.contains(s(p, "author"))) rows.add(post(p));
                return page("工作圈", rows, "<p><a href=\"find.html?ticket=" + ticket + "\">发现</a></p>");
            case "find":    // every member's posts but those of my black list
                List<String> blocked = field(list("mecBlacklist", "userId", me), "blocked");
                for (JsonObject p : list("mecPosts", "state", "published")) if (!blocked.contains(s(p, "author"))) rows.add(post(p));
                return page("发现", rows, "");
            case "message": // the likes of my posts
                for (JsonObject l : list("mecLikes")) {
                    JsonObject p = StubServer.store.get("mecPosts", s(l, "postId"));
                    if (s(p, "author").equals(me)) rows.add(name(s(l, "userId")) + " 赞了你的动态：" + esc(s(p, "content")));
                }
                return page("社区消息", rows, "");
            case "dynamic":
                return page("我的动态", posts(list("mecPosts", "author", me, "state", "published")), "");
            case "myDraft":
                return page("草稿箱", posts(list("mecPosts", "author", me, "state", "draft")), "");
            case "recycle":
                return page("回收站", posts(list("mecPosts", "author", me, "state", "deleted")), "");
            case "myFans":
                return page("我的粉丝", names(field(list("mecFollows", "to", me), "from")), "");
            case "myfollow":
                return page("我的好友", names(field(list("mecFollows", "from", me), "to")), "");
            case "blackList":
                return page("我的黑名单", names(field(list("mecBlacklist", "userId", me), "blocked")), "");
            case "myCollect":
            case "share_collect":
                return page("我的收藏", posts(byId(list("mecCollects", "userId", me))), "");
            case "dynamic_fabulous":
                return page("我的赞", posts(byId(list("mecLikes", "userId", me))), "");
            case "myBrowsingHistory":
                for (JsonObject h : list("mecHistory", "userId", me)) rows.add(s(h, "time") + " 浏览 " + post(StubServer.store.get("mecPosts", s(h, "postId"))));
                return page("浏览记录", rows, "");
            case "myAlbum":
            case "share_album":
                for (JsonObject a : list("mecAlbums", "userId", me)) rows.add(esc(s(a, "title")) + "（" + s(a, "photos") + " 张）");
                return page("我的专辑", rows, "");
            case "skydrive":
            case "share_network":
                for (JsonObject f : list("mecDisk", "userId", me)) rows.add(esc(s(f, "name")) + " " + s(f, "size") + " " + s(f, "time"));
                return page("我的网盘", rows, "");
            case "integral_index":
                int total = 0;
                for (JsonObject p : list("mecPoints", "userId", me)) {
                    total += p.get("points").getAsInt();
                    rows.add(s(p, "time") + " " + esc(s(p, "reason")) + " " + (p.get("points").getAsInt() > 0 ? "+" : "") + s(p, "points"));
                }
                return page("我的积分", rows, "<p>当前积分：" + total + "</p>");
            case "card_list":   // 我的福利, which the me tab shows for a department of the organisation 782686165
                if (Contacts.parentOrg(me) != 782686165) break;
                for (JsonObject w : list("mecCards", "userId", me)) rows.add(esc(s(w, "name")) + " 有效期至 " + s(w, "until"));
                return page("我的福利", rows, "");
        }
        c.status = 404;
        return html("页面不存在", "<p>页面不存在</p>");
    }

    /** A chat group's space (the id that /moap/v1/console/im/mec/groups answered): its files, its pictures, the report form. */
    private static Object group(Call c, JsonObject u, String name) throws Exception {
        JsonObject space = StubServer.store.get("groups", c.param("id") == null ? "" : c.param("id"));
        if (space == null) {
            c.status = 404;
            return html("群不存在", "<p>群不存在</p>");
        }
        String groupId = s(space, "groupId");
        List<String> rows = new ArrayList<>();
        if ("reform_group".equals(name)) {
            if (c.param("reason") != null) {
                StubServer.store.add("groupReports", obj("groupId", groupId, "reporter", s(u, "username"), "reason", c.param("reason"), "content", c.param("content")));
                return html("举报群", "<p>举报已提交，我们会尽快处理。</p>");
            }
            StringBuilder form = new StringBuilder("<form method=\"post\">");
            for (String r : new String[]{"垃圾广告", "色情低俗", "诈骗信息", "其他"}) {
                form.append("<p><label><input type=\"radio\" name=\"reason\" value=\"").append(r).append("\" required>").append(r).append("</label></p>");
            }
            return html("举报群", form.append("<p><textarea name=\"content\" placeholder=\"补充说明\"></textarea></p><p><button>提交</button></p></form>").toString());
        }
        boolean pictures = "public_album".equals(name);
        for (JsonObject f : list("files", "groupId", groupId)) {
            if (pictures && !s(f, "fileName").toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)")) continue;
            rows.add(pictures ? "<img src=\"" + esc(s(f, "reomteAddress")) + "\" alt=\"" + esc(s(f, "fileName")) + "\" width=\"100\">" + esc(s(f, "fileName"))
                    : "<a href=\"" + esc(s(f, "reomteAddress")) + "\">" + esc(s(f, "fileName")) + "</a> " + s(f, "size") + " 字节 " + esc(s(f, "uploadLoginName")));
        }
        return page(pictures ? "群相册" : "群文件", rows, "");
    }

    /** The records of a collection whose fields have the given values (key, value, key, value...), newest first. */
    private static List<JsonObject> list(String collection, String... kv) throws Exception {
        StubServer.store.seed("community.json");
        Map<String, String> f = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) f.put(kv[i], kv[i + 1]);
        return StubServer.store.list(collection, f, 1, Integer.MAX_VALUE);
    }

    private static List<String> field(List<JsonObject> records, String key) {
        List<String> out = new ArrayList<>();
        for (JsonObject r : records) out.add(s(r, key));
        return out;
    }

    private static List<JsonObject> byId(List<JsonObject> refs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : refs) out.add(StubServer.store.get("mecPosts", s(r, "postId")));
        return out;
    }

    private static String name(String userId) throws Exception {
        List<JsonObject> m = list("mecMembers", "userId", userId);
        return m.isEmpty() ? userId : esc(s(m.get(0), "name"));
    }

    private static List<String> names(List<String> userIds) throws Exception {
        List<String> out = new ArrayList<>();
        for (String id : userIds) out.add(name(id));
        return out;
    }

    /** A post: its author, time, text and likes. */
    private static String post(JsonObject p) throws Exception {
        return name(s(p, "author")) + " " + s(p, "time") + "<br>" + esc(s(p, "content")) + "<br>赞 " + list("mecLikes", "postId", s(p, "id")).size();
    }

    private static List<String> posts(List<JsonObject> ps) throws Exception {
        List<String> out = new ArrayList<>();
        for (JsonObject p : ps) out.add(post(p));
        return out;
    }

    private static byte[] page(String title, List<String> rows, String foot) {
        StringBuilder b = new StringBuilder(rows.isEmpty() ? "<p>暂无内容</p>" : "<ul>");
        for (String r : rows) b.append("<li>").append(r).append("</li>");
        return html(title, b.append(rows.isEmpty() ? "" : "</ul>").append(foot).toString());
    }

    private static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
