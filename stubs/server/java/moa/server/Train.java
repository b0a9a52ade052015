package moa.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Predicate;

import static moa.server.StubServer.obj;
import static moa.server.StubServer.result;
import static moa.server.StubServer.s;

/**
 * The training module's server (/classroom and /exam on the train address of sol_environment.json), answering
 * {code, message, data} (code 0 is success) from stubs/server/data/train.json: categories, courses, banners, the
 * notice, columns, learning tasks and exams, and the files of stubs/server/data/train (covers, course files) at
 * absolute addresses of this server; also the About screen's feature guide page (its "guide" records). Learning records, likes and exam records change that data for the life of the
 * server. An unknown course or exam answers code 3, a missing parameter code 2; an exam outside its time answers 1001
 * (not begun) or 1002 (over), as the exam screens read them.
 */
final class Train {
    private static JsonObject data;

    private Train() {
    }

    static void routes() {
        StubServer.route("GET", "/classroom/category/getPrimaryCategory\\.do", c -> ok(filter("categories", o -> s(o, "categoryParentId").isEmpty())));
        StubServer.route("GET", "/classroom/category(?:/v2\\.[01])?/(?:getNowCategoryNextCategoryAndCourse|getCourseByPage)\\.do", Train::category);
        StubServer.route("GET", "/classroom/banner/getBannerCourse\\.do", c -> ok(banners()));
        StubServer.route("GET", "/exam/notice/getLastNewNotice\\.do", c -> ok(data().get("notice")));
        StubServer.route("GET", "/classroom/column/(?:v2\\.0/)?getRecommendUpdatedCourses\\.do", c -> ok(columns()));
        StubServer.route("GET", "/classroom/search/hot\\.do", c -> ok(data().get("hot")));
        StubServer.route("POST", "/classroom/search/v2\\.0/suggest\\.do", Train::suggest);
        StubServer.route("POST", "/classroom/search/v2\\.0/search\\.do", c -> search(c, false));
        StubServer.route("POST", "/classroom/search/getCoursesUnderLabel", c -> search(c, true));
        StubServer.route("GET", "/classroom/course/V2\\.0/getUserCourseLearnTask\\.do", c -> ok(tasks(c.param("userAccount"))));
        StubServer.route("GET", "/classroom/course/v2\\.0/getCourseDetail\\.do", Train::detail);
        StubServer.route("GET", "/classroom/course/getCourseDetail\\.do", Train::videoDetail);
        StubServer.route("GET", "/classroom/course/getStudyStatDataByAccount\\.do", c -> studyStats(c.param("account")));
        StubServer.route("GET", "/classroom/course/updateUserPraise\\.do", Train::praise);
        StubServer.route("GET", "/classroom/course/listVideoFrames\\.do", c -> ok(new JsonArray()));
        StubServer.route("POST", "/classroom/course/(?:v2\\.0/)?setUserHistoryCourseLearn\\.do", Train::learn);
        StubServer.route("GET", "/classroom/course/getUserAllLearnProgress\\.do", c -> ok(progress(c.param("userAccount"))));
        StubServer.route("GET", "/exam/myExams/([^/]+)\\.do", c -> ok(myExams(c.path.group(1))));
        StubServer.route("GET", "/exam/v2\\.0/getExamInfo\\.do", c -> exam(c, e -> ok(intro(e, c.param("account")))));
        StubServer.route("GET", "/exam/getExamInfoById\\.do", c -> exam(c, e -> examInfo(e, c.param("account"), "1".equals(c.param("examFrom")))));
        StubServer.route("POST", "/exam/saveExamRecord\\.do", Train::record);
        StubServer.route("GET", "/train/([\\w.-]+)", Train::file);
        StubServer.route("GET", "/exam/getStatusForSendMessage\\.do", c -> messageStatus(c.param("userAccount"), null));
        StubServer.route("GET", "/exam/updateStatusForSendMessage\\.do", c -> messageStatus(c.param("userAccount"), c.param("status")));
        StubServer.route("GET", "/views/versionguide\\.html", Train::guide);
    }

    interface ExamHandler {
        Object handle(JsonObject exam) throws Exception;
    }

    private static synchronized JsonObject data() throws Exception {
        if (data == null) {
            String dir = System.getProperty("moa.server.data", "stubs/server/data");
            data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(dir, "train.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            data.add("learned", new JsonArray());
            data.add("records", new JsonArray());
        }
        return data;
    }

    /** A file of the training data (stubs/server/data/train): covers and course files. */
    private static Object file(StubServer.Call c) throws Exception {
        java.nio.file.Path f = Paths.get(System.getProperty("moa.server.data", "stubs/server/data"), "train", c.path.group(1));
        if (Files.isRegularFile(f)) return Files.readAllBytes(f);
        c.status = 404;
        return result(3, "文件不存在", null);
    }

    /** The About screen's feature guide: a plain page of the modules that the permit list names ("train||video_report|||"). */
    private static Object guide(StubServer.Call c) throws Exception {
        java.util.List<String> permits = java.util.Arrays.asList(String.valueOf(c.param("permit")).split("\\|"));
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>功能介绍</title></head><body>");
        for (JsonElement e : data().getAsJsonArray("guide")) {
            JsonObject g = e.getAsJsonObject();
            if (permits.contains(s(g, "permit"))) page.append("<h3>").append(s(g, "name")).append("</h3><p>").append(s(g, "intro")).append("</p>");
        }
        if (!page.toString().contains("<h3>")) page.append("<p>暂无可用的功能</p>");
        c.type = "text/html;charset=UTF-8";
        return page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The absolute address of a training file that the data names by its path on this server. */
    private static String url(String path) {
        return path.startsWith("/") ? StubServer.BASE + path : path;
    }

    private static JsonObject ok(JsonElement d) {
        return result(0, "操作成功", d);
    }

    private static JsonArray filter(String list, Predicate<JsonObject> p) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray(list)) if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject().deepCopy());
        return out;
    }

    private static JsonObject course(String id) throws Exception {
        JsonArray a = filter("courses", o -> s(o, "courseId").equals(id));
        return a.size() == 0 ? null : a.get(0).getAsJsonObject();
    }

    /** A course's link as the course rows carry it: the app's course-detail route with the course's id and type. */
    private static String link(JsonObject course) {
        return "mgstaff://course_detail?course_id=" + s(course, "courseId") + "&course_type=" + s(course, "researchType");
    }

    /** A course as the category lists show it. */
    private static JsonObject brief(JsonObject o) {
        JsonObject b = obj("researchName", s(o, "courseName"), "researchDesc", s(o, "courseDesc"), "researchCover", url(s(o, "courseCoverPic")),
                "contentUrl", link(o), "categoryCode", s(o, "categoryCode"), "createTime", s(o, "createTime"));
        for (String k : new String[]{"participantCount", "accomplishCount", "praiseCount", "researchType", "multiCourseType"}) b.add(k, o.get(k));
        return b;
    }

    /** The sub-categories of categoryCode, each with its courses; paged over the courses when pageNum is given. */
    private static Object category(StubServer.Call c) throws Exception {
        String code = c.param("categoryCode");
        if (code == null || code.isEmpty()) return result(2, "categoryCode is required", null);
        String second = c.param("secondCategoryCode");
        JsonArray subs = filter("categories", o -> s(o, "categoryParentId").equals(code));
        JsonArray groups = new JsonArray();
        int total = 0, page = c.param("pageNum") == null ? 0 : Integer.parseInt(c.param("pageNum")),
                size = c.param("pageSize") == null ? Integer.MAX_VALUE : Integer.parseInt(c.param("pageSize"));
        for (JsonElement e : subs) {
            JsonObject sub = e.getAsJsonObject();
            sub.addProperty("count", filter("courses", o -> s(o, "categoryCode").equals(s(sub, "categoryCode"))).size());
            if (second != null && !second.isEmpty() && !second.equals(s(sub, "categoryCode"))) continue;
            JsonArray courses = new JsonArray();
            for (JsonElement k : filter("courses", o -> s(o, "categoryCode").equals(s(sub, "categoryCode")))) {
                if (total >= (page > 0 ? page - 1 : 0) * (long) size && total < (page > 0 ? page : 1) * (long) size) courses.add(brief(k.getAsJsonObject()));
                total++;
            }
            groups.add(obj("categoryId", s(sub, "categoryId"), "categoryName", s(sub, "categoryName"), "categoryCode", s(sub, "categoryCode")));
            groups.get(groups.size() - 1).getAsJsonObject().add("courseList", courses);
        }
        JsonObject out = obj("totalCount", total);
        out.add("categoryList", subs);
        out.add("categoryCourseList", groups);
        return ok(out);
    }

    /** The banners, each linking to its course. */
    private static JsonArray banners() throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("bannerContentUrl", link(course(s(b, "courseId"))));
            b.addProperty("img", url(s(b, "img")));
            out.add(b);
        }
        return out;
    }

    /** The columns, each with its courses as the lists show them. */
    private static JsonArray columns() throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("columns")) {
            JsonObject k = e.getAsJsonObject().deepCopy();
            JsonArray list = new JsonArray();
            for (JsonElement id : k.getAsJsonArray("courses")) list.add(brief(course(id.getAsString())));
            k.add("researchList", list);
            out.add(k);
        }
        return out;
    }

    private static boolean matches(JsonObject course, String q, boolean label) {
        for (JsonElement l : course.getAsJsonArray("labelsList")) if (l.getAsString().contains(q)) return true;
        return !label && s(course, "courseName").contains(q);
    }

    private static Object suggest(StubServer.Call c) throws Exception {
        String q = c.param("queryString");
        if (q == null || q.isEmpty()) return result(2, "queryString is required", null);
        JsonArray labels = new JsonArray(), names = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("courses")) {
            JsonObject o = e.getAsJsonObject();
            for (JsonElement l : o.getAsJsonArray("labelsList")) if (l.getAsString().contains(q) && !labels.contains(l)) labels.add(l);
            if (s(o, "courseName").contains(q)) names.add(s(o, "courseName"));
        }
        JsonObject out = new JsonObject();
        out.add("labelNames", labels);
        out.add("courseNames", names);
        return ok(out);
    }

    /** Courses whose name or label (label search: label only) holds queryString, page pageNum (from 1) of pageSize. */
    private static Object search(StubServer.Call c, boolean label) throws Exception {
        String q = c.param("queryString");
        if (q == null || q.isEmpty()) return result(2, "queryString is required", null);
        int page = Math.max(1, Integer.parseInt(c.param("pageNum"))), size = Integer.parseInt(c.param("pageSize"));
        JsonArray hits = filter("courses", o -> matches(o, q, label)), courses = new JsonArray(), labels = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
            JsonObject o = hits.get(i).getAsJsonObject();
            JsonObject r = obj("courseId", s(o, "courseId"), "courseName", s(o, "courseName"), "courseCoverPic", url(s(o, "courseCoverPic")),
                    "contentURL", link(o), "releaseDate", s(o, "createTime"), "counts", hits.size());
            r.add("participantCount", o.get("participantCount"));
            r.add("multiCourseType", o.get("multiCourseType"));
            courses.add(r);
        }
        if (label) return ok(courses);
        for (JsonElement e : hits) for (JsonElement l : e.getAsJsonObject().getAsJsonArray("labelsList")) if (!labels.contains(l)) labels.add(l);
        JsonObject out = new JsonObject();
        out.add("lables", labels);
        out.add("courses", courses);
        return ok(out);
    }

    /** The share of a course's length that the account's learning records reach (0..1). */
    private static float progressOf(String account, String courseId) throws Exception {
        float p = 0;
        for (JsonElement e : data().getAsJsonArray("learned")) {
            JsonObject r = e.getAsJsonObject();
            if (s(r, "userAccount").equals(account) && s(r, "courseId").equals(courseId) && r.get("totalNum").getAsLong() > 0)
                p = Math.max(p, Math.min(1f, r.get("currentNum").getAsFloat() / r.get("totalNum").getAsFloat()));
        }
        return p;
    }

    private static JsonArray tasks(String account) throws Exception {
        JsonArray out = filter("tasks", o -> s(o, "userAccount").equals(account));
        for (JsonElement e : out) {
            JsonObject t = e.getAsJsonObject(), k = course(s(t, "courseId"));
            t.addProperty("courseName", s(k, "courseName"));
            t.addProperty("courseCoverPic", url(s(k, "courseCoverPic")));
            t.add("courseType", k.get("researchType"));
            t.add("multiCourseType", k.get("multiCourseType"));
            t.addProperty("courseProgress", progressOf(account, s(t, "courseId")));
        }
        return out;
    }

    private static Object detail(StubServer.Call c) throws Exception {
        JsonObject k = course(c.param("courseId"));
        if (k == null) return result(3, "课程不存在", null);
        k.addProperty("courseCoverPic", url(s(k, "courseCoverPic")));
        for (String list : new String[]{"primaryList", "deputyList"}) {
            for (JsonElement e : k.getAsJsonObject("courseFile").getAsJsonArray(list)) {
                e.getAsJsonObject().addProperty("filePath", url(s(e.getAsJsonObject(), "filePath")));
                e.getAsJsonObject().addProperty("fileCoverPath", url(s(e.getAsJsonObject(), "fileCoverPath")));
            }
        }
        JsonArray likes = data().getAsJsonObject("likes").getAsJsonArray(s(k, "courseId"));
        k.addProperty("praiseStatus", likes != null && likes.contains(new JsonParser().parse('"' + c.param("userAccount") + '"')) ? 0 : 1);
        JsonObject out = new JsonObject();
        out.add("courseBriefIntroduction", k);
        JsonArray more = new JsonArray();
        for (JsonElement e : filter("courses", o -> s(o, "categoryCode").equals(s(k, "categoryCode")) && !s(o, "courseId").equals(s(k, "courseId")))) more.add(brief(e.getAsJsonObject()));
        out.add("courseRecommendCourse", more);
        return ok(out);
    }

    /** A video course's detail: the course with its first file, the courses beside it, and the account's progress in it. */
    private static Object videoDetail(StubServer.Call c) throws Exception {
        JsonObject out = (JsonObject) detail(c);
        if (out.get("code").getAsInt() != 0) return out;
        JsonObject k = out.getAsJsonObject("data").getAsJsonObject("courseBriefIntroduction"),
                file = k.getAsJsonObject("courseFile").getAsJsonArray("primaryList").get(0).getAsJsonObject();
        k.addProperty("courseFilePath", s(file, "filePath"));
        k.addProperty("courseFilePathTitle", s(file, "fileName"));
        k.add("courseDuration", file.get("fileLength"));
        k.add("courseParticipantCount", k.get("participantCount"));
        k.add("courseAccomplishCount", k.get("accomplishCount"));
        String account = c.param("userAccount");
        long current = 0;
        for (JsonElement e : data().getAsJsonArray("learned")) {
            JsonObject r = e.getAsJsonObject();
            if (s(r, "userAccount").equals(account) && s(r, "courseId").equals(s(k, "courseId"))) current = Math.max(current, r.get("currentNum").getAsLong());
        }
        out.getAsJsonObject("data").add("userCourseProgress", obj("userAccount", account, "courseId", s(k, "courseId"),
                "courseProgress", progressOf(account, s(k, "courseId")), "currentNum", current, "maxNum", current, "totalNum", file.get("fileLength").getAsLong()));
        return out;
    }

    /** The account's learning: the courses it has records of, and the time of those records (useTime, seconds) in hours. */
    private static Object studyStats(String account) throws Exception {
        JsonObject u = StubServer.store.user(account);
        if (u == null) return result(3, "用户不存在", null);
        JsonArray courses = new JsonArray();
        long seconds = 0;
        for (JsonElement e : data().getAsJsonArray("learned")) {
            JsonObject r = e.getAsJsonObject();
            if (!s(r, "userAccount").equals(account)) continue;
            if (!courses.contains(r.get("courseId"))) courses.add(r.get("courseId"));
            seconds += r.has("useTime") ? r.get("useTime").getAsLong() : 0;
        }
        return ok(obj("empName", s(u, "name"), "companyName", s(u, "company"), "departmentName", s(u, "department"),
                "courseTotal", courses.size(), "durationTotal", seconds / 3600f));
    }

    /** Likes (status 0) or unlikes (1) a course for an account, as the detail screens send it; the course's praiseCount follows. */
    /**
     * The exam messages of an account (on unless turned off): an update's status 0 turns them on, 1 off (as the me
     * screen sends them); both answer the status then, 1 for on.
     */
    private static synchronized Object messageStatus(String account, String status) throws Exception {
        if (account == null || account.isEmpty() || !(status == null || "0".equals(status) || "1".equals(status))) {
            return result(2, "userAccount and status 0 or 1 are required", null);
        }
        if (!data().has("messageOff")) data().add("messageOff", new JsonObject());
        JsonObject off = data().getAsJsonObject("messageOff");
        if (status != null) off.addProperty(account, "1".equals(status));
        return ok(obj("status", off.has(account) && off.get(account).getAsBoolean() ? 0 : 1));
    }

    private static synchronized Object praise(StubServer.Call c) throws Exception {
        String account = c.param("userAccount"), status = c.param("status");
        JsonObject k = null;
        for (JsonElement e : data().getAsJsonArray("courses")) if (s(e.getAsJsonObject(), "courseId").equals(c.param("courseId"))) k = e.getAsJsonObject();
        if (k == null) return result(3, "课程不存在", null);
        if (account == null || account.isEmpty() || !("1".equals(status) || "0".equals(status))) return result(2, "userAccount and status are required", null);
        JsonObject likes = data().getAsJsonObject("likes");
        if (!likes.has(s(k, "courseId"))) likes.add(s(k, "courseId"), new JsonArray());
        JsonArray who = likes.getAsJsonArray(s(k, "courseId"));
        JsonElement me = new JsonParser().parse('"' + account + '"');
        if ("0".equals(status) == who.contains(me)) return ok(obj("praiseCount", k.get("praiseCount").getAsInt()));
        if ("0".equals(status)) who.add(me);
        else who.remove(me);
        k.addProperty("praiseCount", k.get("praiseCount").getAsInt() + ("0".equals(status) ? 1 : -1));
        return ok(obj("praiseCount", k.get("praiseCount").getAsInt()));
    }

    private static synchronized Object learn(StubServer.Call c) throws Exception {
        if (c.json == null || course(c.param("courseId")) == null) return result(3, "课程不存在", null);
        data().getAsJsonArray("learned").add(c.json);
        return ok(null);
    }

    /** The courses the account has learned, with their progress. */
    private static JsonArray progress(String account) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("learned")) {
            JsonObject r = e.getAsJsonObject(), k = course(s(r, "courseId"));
            if (!s(r, "userAccount").equals(account)) continue;
            boolean seen = false;
            for (JsonElement o : out) seen |= s(o.getAsJsonObject(), "courseId").equals(s(k, "courseId"));
            if (seen) continue;
            JsonObject p = obj("courseId", s(k, "courseId"), "name", s(k, "courseName"), "contentUrl", link(k), "coverPic", url(s(k, "courseCoverPic")),
                    "multiCourseType", s(k, "multiCourseType"), "progress", progressOf(account, s(k, "courseId")));
            p.add("courseType", k.get("researchType"));
            out.add(p);
        }
        return out;
    }

    private static Object exam(StubServer.Call c, ExamHandler h) throws Exception {
        String id = c.param("examId");
        if (id == null || id.isEmpty()) return result(2, "examId is required", null);
        for (JsonElement e : data().getAsJsonArray("exams")) {
            if (s(e.getAsJsonObject(), "examId").equals(id)) {
                synchronized (Train.class) {
                    return h.handle(e.getAsJsonObject());
                }
            }
        }
        return result(3, "考试不存在", null);
    }

    /** The account's handed-in records of the exam (flag 1), oldest first; a save while the exam goes on (flag 0) is none. */
    private static JsonArray records(String examId, String account) throws Exception {
        return filter("records", o -> s(o, "examId").equals(examId) && s(o, "userAccount").equals(account) && "1".equals(s(o, "flag")));
    }

    /** The account's exams: those it has a record of are over, with the best score; the others wait. */
    private static JsonObject myExams(String account) throws Exception {
        JsonArray waiting = new JsonArray(), over = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("exams")) {
            JsonObject x = e.getAsJsonObject(), row = obj("examId", s(x, "examId"), "examName", s(x, "examName"), "startTime", s(x, "startTime"),
                    "endTime", s(x, "endTime"), "examPicUrl", url(s(x, "examPicUrl")), "message", s(x, "message"), "allowResitNum", x.get("allowResitNum").getAsInt());
            JsonArray rs = records(s(x, "examId"), account);
            int best = 0;
            for (JsonElement r : rs) best = Math.max(best, r.getAsJsonObject().get("score").getAsInt());
            if (rs.size() > 0) {
                JsonObject last = rs.get(rs.size() - 1).getAsJsonObject();
                row.addProperty("userStartTime", s(last, "startTime"));
                row.add("userExamDuration", last.get("usedMillis"));
            }
            row.addProperty("currentResitNum", rs.size());
            row.addProperty("userScore", best);
            row.addProperty("passStatus", rs.size() > 0 && best >= x.get("examPassScore").getAsInt());
            row.addProperty("allowResit", rs.size() <= x.get("allowResitNum").getAsInt());
            row.addProperty("examStatus", rs.size() > 0 ? 2 : 1);
            (rs.size() > 0 ? over : waiting).add(row);
        }
        JsonObject out = new JsonObject();
        out.add("waitList", waiting);
        out.add("overList", over);
        return out;
    }

    private static JsonObject intro(JsonObject x, String account) throws Exception {
        JsonObject out = obj("examId", s(x, "examId"), "examName", s(x, "examName"), "examQuestionNum", x.getAsJsonArray("questions").size(),
                "examTotalScore", x.get("totalScore").getAsInt(), "allowResitNum", x.get("allowResitNum").getAsInt(),
                "currentResitNum", records(s(x, "examId"), account).size());
        int[] n = new int[3], score = new int[3];
        for (JsonElement q : x.getAsJsonArray("questions")) {
            int t = q.getAsJsonObject().get("questionTypeId").getAsInt() == 1 ? 1 : 2;
            n[t]++;
            score[t] += q.getAsJsonObject().get("score").getAsInt();
        }
        out.addProperty("singleQuestionNum", n[1]);
        out.addProperty("singleQuestionTotalScore", score[1]);
        out.addProperty("multipleQuestionNum", n[2]);
        out.addProperty("multipleQuestionTotalScore", score[2]);
        return out;
    }

    /**
     * The exam with its questions, in its time only: 1001 before, 1002 after. Asked for the account's result (examFrom 1),
     * at any time: with its last handed-in record's score, start time and answers.
     */
    private static Object examInfo(JsonObject x, String account, boolean result) throws Exception {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (!result && now.compareTo(s(x, "startTime")) < 0) return result(1001, "考试还没有开始", null);
        if (!result && now.compareTo(s(x, "endTime")) > 0) return result(1002, "考试已经结束", null);
        JsonObject exam = x.deepCopy();
        exam.addProperty("examPicUrl", url(s(x, "examPicUrl")));
        JsonArray rs = records(s(x, "examId"), account);
        exam.addProperty("examStartTime", s(x, "startTime"));
        exam.addProperty("examEndTime", s(x, "endTime"));
        if (result && rs.size() > 0) {
            JsonObject last = rs.get(rs.size() - 1).getAsJsonObject();
            exam.add("userScore", last.get("score"));
            exam.addProperty("userStartTime", s(last, "startTime"));
            for (JsonElement q : exam.getAsJsonArray("questions")) {
                JsonObject qo = q.getAsJsonObject();
                String picks = picks(last, s(qo, "questionId"));
                qo.addProperty("userAnswer", picks);
                qo.addProperty("userAnswerRight", picks.equals(s(qo, "rightAnswer")));
            }
        }
        exam.addProperty("allowResit", rs.size() <= x.get("allowResitNum").getAsInt());
        exam.addProperty("currentResitNum", rs.size());
        exam.addProperty("timeLeft", x.get("examDuration").getAsLong() * 60000);
        exam.addProperty("totalQuestion", x.getAsJsonArray("questions").size());
        JsonObject out = obj("serverTime", now);
        out.add("result", exam);
        return ok(out);
    }

    /**
     * Stores an exam record, scored against the exam's right answers (a multiple choice scores when all its picks are right),
     * and answers the ids of the questions answered right, which the result screen adds up.
     */
    private static Object record(StubServer.Call c) throws Exception {
        if (c.json == null) return result(2, "a record is required", null);
        return exam(c, x -> {
            int score = 0;
            JsonArray right = new JsonArray();
            for (JsonElement q : x.getAsJsonArray("questions")) {
                JsonObject qo = q.getAsJsonObject();
                if (picks(c.json, s(qo, "questionId")).equals(s(qo, "rightAnswer"))) {
                    score += qo.get("score").getAsInt();
                    right.add(s(qo, "questionId"));
                }
            }
            JsonObject r = c.json.deepCopy();
            r.addProperty("score", score);
            long begun = parseTime(s(r, "startTime"));
            r.addProperty("usedMillis", begun > 0 ? Math.max(0, System.currentTimeMillis() - begun) : 0);
            data().getAsJsonArray("records").add(r);
            return ok(right);
        });
    }

    /** The options a record picked for a question, joined by "," in the order sent (as the seed's right answers are written). */
    private static String picks(JsonObject record, String questionId) {
        StringBuilder picks = new StringBuilder();
        JsonArray answers = record.getAsJsonArray("examArrangeUserAnswerHisRequestList");
        for (JsonElement a : answers == null ? new JsonArray() : answers)
            if (s(a.getAsJsonObject(), "questionId").equals(questionId)) picks.append(picks.length() > 0 ? "," : "").append(s(a.getAsJsonObject(), "optionResult"));
        return picks.toString();
    }

    private static long parseTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }
}
