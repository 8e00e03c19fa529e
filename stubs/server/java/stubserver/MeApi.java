/*
 * Stand-in backend (see StubServer): the "me" tab — the summary counts, the coach's photo, the
 * teaching records and their comments, the training items, the coach's home page and trends, and
 * the coach's leave requests.
 * Seed section "me":
 *   "students"    id, name, image, class, subject (1-4), lessions
 *   "lessons"     id, teacherid, studentid, date (yyyy-MM-dd), start_time, end_time,
 *                 state (0 waiting for a comment, 1 commented, 2 absent), comment_project, comment_content
 *   "studyitems"  name, sortkey
 *   "evaluations" students' evaluations of a coach: teacherid, content, time
 *   "trends"      id, userid, trendtype (1 my trends "欢乐印象", 0 the evaluations I gave), content,
 *                 publishtime (yyyy-MM-dd HH:mm), source, resources [{url, width, height}]
 *   "leaves"      id, teacherid, reason, leavestartdate, leaveenddate, status
 *                 (0 待审批, 1 已通过, 2 未通过, 3 已取消)
 * A comment moves its lesson from waiting to commented and adds a trendtype 0 trend; a saved leave
 * is listed until cancelled; a deleted trend is gone.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.StubServer.*;

final class MeApi {

    /** Days per page of the teaching records. */
    static final int RECORD_DAYS_PER_PAGE = 5;
    /** Trends per page. */
    static final int TRENDS_PER_PAGE = 10;

    static final int LESSON_WAITING = 0;
    static final int LESSON_COMMENTED = 1;

    static final int LEAVE_PENDING = 0;
    static final int LEAVE_CANCELLED = 3;
    static final String[] LEAVE_STATUS = {"待审批", "已通过", "未通过", "已取消"};

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private MeApi() {
    }

    static void register() {
        // ME_SHOW_DATA_URL (token, corpcode): income, red packets, unread messages, lessons to comment.
        route(BASE, "/api_teacher/getMeShowData/", req -> {
            JsonObject teacher = req.teacher();
            JsonObject data = new JsonObject();
            data.addProperty("profit", WalletApi.money(WalletApi.credited(teacher)));
            data.addProperty("red_packet", countOf(teacher, "redpacket", "packets"));
            data.addProperty("new_message", countOf(teacher, "message", "unread"));
            data.addProperty("wait_comment", lessons(teacher, true).size());
            return ok(data);
        });

        // UPDATE_IMAGE_URL (multipart: token, file "headimage"): stores the photo and serves it back.
        route(BASE, "/api_teacher/updatTeachereHeadImage/", req -> {
            JsonObject teacher = req.teacher();
            Upload file = req.files.get("headimage");
            if (file == null || file.bytes.length == 0) {
                return fail(1, "请选择头像图片");
            }
            String url = storeUpload(file.filename, file.bytes);
            teacher.addProperty("headimageurl", url);
            JsonObject data = new JsonObject();
            data.addProperty("headimageurl", url);
            return ok(data);
        });

        // ALL_COMMENT_DATA_URL (token, corpcode, teach_date): every lesson, a page of days before teach_date.
        route(BASE, "/api_teacher/getAllHaveDoneData/", req ->
                ok(records(lessons(req.teacher(), false), req.param("teach_date", ""))));

        // WAIT_COMMENT_DATA_URL (token, teach_date): the lessons still waiting for a comment.
        route(BASE, "/api_teacher/getWaitCommentsData/", req ->
                ok(records(lessons(req.teacher(), true), req.param("teach_date", ""))));

        // STUDY_ITEM (token): the training items to choose in a comment, by sortkey.
        route(BASE, "/api_teacher/getstudyitem/", req -> {
            req.teacher();
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : state().list("me", "studyitems")) {
                items.add(e.getAsJsonObject());
            }
            items.sort((a, b) -> a.get("sortkey").getAsString().compareTo(b.get("sortkey").getAsString()));
            JsonArray out = new JsonArray();
            for (JsonObject o : items) {
                JsonObject item = new JsonObject();
                item.add("name", o.get("name"));
                item.add("sortkey", o.get("sortkey"));
                out.add(item);
            }
            return ok(out);
        });

        // COMMENT_BY_LESSION_ID_URL (POST token, lession_id, comment_project, comment_content).
        route(BASE, "/api_teacher/commentStudentByLessionId/", req -> {
            JsonObject teacher = req.teacher();
            JsonObject lesson = lesson(teacher, req.need("lession_id"));
            String project = req.need("comment_project");
            String content = req.need("comment_content");
            int state = lesson.get("state").getAsInt();
            if (state == LESSON_COMMENTED) {
                return fail(1, "该课程已点评");
            }
            if (state != LESSON_WAITING) {
                return fail(1, "学员缺勤，不能点评");
            }
            lesson.addProperty("state", LESSON_COMMENTED);
            lesson.addProperty("comment_project", project);
            lesson.addProperty("comment_content", content);

            JsonArray trends = state().list("me", "trends");
            JsonObject trend = new JsonObject();
            trend.addProperty("id", state().nextId(trends));
            trend.add("userid", teacher.get("id"));
            trend.addProperty("trendtype", 0);
            trend.addProperty("content", content);
            trend.addProperty("publishtime", now("yyyy-MM-dd HH:mm"));
            trend.addProperty("source", "1");
            trend.add("resources", new JsonArray());
            trends.add(trend);
            JsonObject o = ok(new JsonObject());
            o.addProperty("msg", "点评成功");
            return o;
        });

        // COMMENTED_CONTENT_URL (token, lession_id): the comment a lesson got.
        route(BASE, "/api_teacher/getCommentContent/", req -> {
            JsonObject lesson = lesson(req.teacher(), req.need("lession_id"));
            if (lesson.get("state").getAsInt() != LESSON_COMMENTED) {
                return fail(1, "该课程还没有点评");
            }
            JsonObject data = new JsonObject();
            data.add("comment_content", lesson.get("comment_content"));
            return ok(data);
        });

        // GETTEACHERINDIVIDUALTREND (token): the home page, a positional array.
        route(BASE, "/api_teacher/getteacherindividualtrend/", req -> {
            JsonObject teacher = req.teacher();
            String id = teacher.get("id").getAsString();
            JsonArray data = new JsonArray();

            JsonObject stu = new JsonObject();
            JsonObject latest = null;
            int count = 0;
            for (JsonElement e : state().list("me", "evaluations")) {
                JsonObject ev = e.getAsJsonObject();
                if (id.equals(ev.get("teacherid").getAsString())) {
                    count++;
                    if (latest == null || ev.get("time").getAsString().compareTo(latest.get("time").getAsString()) > 0) {
                        latest = ev;
                    }
                }
            }
            stu.add("stutoteacherevaluate", summary(count, latest == null ? "" : latest.get("content").getAsString(),
                    latest == null ? "" : latest.get("time").getAsString()));
            data.add(stu);

            List<JsonObject> given = trends(id, 0);
            JsonObject tea = new JsonObject();
            tea.add("teachertostuevaluate", summary(given.size(),
                    given.isEmpty() ? "" : given.get(0).get("content").getAsString(),
                    given.isEmpty() ? "" : given.get(0).get("publishtime").getAsString()));
            data.add(tea);

            List<JsonObject> mine = trends(id, 1);
            JsonObject individual = mine.isEmpty() ? null : trendJson(mine.get(0));
            JsonObject ind = new JsonObject();
            if (individual == null) {
                individual = new JsonObject();
                individual.addProperty("content", "");
                individual.add("resourcebigurls", new JsonArray());
                individual.add("resourcesmallurls", new JsonArray());
                individual.addProperty("lasttime", "");
            } else {
                individual.add("lasttime", individual.get("publishtime"));
            }
            individual.addProperty("count", mine.size());
            ind.add("individual", individual);
            data.add(ind);

            JsonObject time = new JsonObject();
            time.addProperty("servertime", now("yyyy-MM-dd HH:mm:ss"));
            data.add(time);
            return ok(data);
        });

        // GETINDIVIDUALLIST (userid, trendtype, startid): a page of trends, newest first, before startid.
        route(BASE, "/api_student/getindividuallistbyuseridandtype/", req -> {
            String id = req.teacherById("userid").get("id").getAsString();
            int type = req.intParam("trendtype", 1);
            int startid = req.intParam("startid", Integer.MAX_VALUE);
            JsonArray out = new JsonArray();
            for (JsonObject t : trends(id, type)) {
                if (t.get("id").getAsInt() < startid && out.size() < TRENDS_PER_PAGE) {
                    out.add(trendJson(t));
                }
            }
            return ok(out);
        });

        // DELETETRENDSINFO (individualtrendid, maybe userid; plain or encrpty'd): the trend is gone.
        // An id that is already gone answers success, so a deletion retried later settles.
        route(BASE, "/api_student/deletetrend/", req -> {
            String trendId = req.plain("individualtrendid");
            if (trendId == null || trendId.isEmpty()) {
                return fail(1, "参数错误");
            }
            String owner = req.param("userid") == null ? null : req.teacherById("userid").get("id").getAsString();
            Iterator<JsonElement> it = state().list("me", "trends").iterator();
            while (it.hasNext()) {
                JsonObject t = it.next().getAsJsonObject();
                if (t.get("id").getAsString().equals(trendId)) {
                    if (owner != null && !owner.equals(t.get("userid").getAsString())) {
                        return fail(1, "只能删除自己的动态");
                    }
                    it.remove();
                }
            }
            return ok(new JsonObject());
        });

        // TEACHER_Leave_Save (POST token, reason, leavestartdate, leaveenddate).
        route(BASE, "/api_teacher/submitLeave/", req -> {
            JsonObject teacher = req.teacher();
            String start = req.need("leavestartdate");
            String end = req.need("leaveenddate");
            Date s = day(start);
            Date e = day(end);
            if (!s.before(e)) {
                return fail(1, "开始时间必须小于结束时间");
            }
            JsonArray leaves = state().list("me", "leaves");
            JsonObject leave = new JsonObject();
            leave.addProperty("id", state().nextId(leaves));
            leave.add("teacherid", teacher.get("id"));
            leave.addProperty("reason", req.param("reason", ""));
            leave.addProperty("leavestartdate", start);
            leave.addProperty("leaveenddate", end);
            leave.addProperty("status", LEAVE_PENDING);
            leaves.add(leave);
            JsonObject data = new JsonObject();
            data.add("id", leave.get("id"));
            JsonObject o = ok(data);
            o.addProperty("msg", "请假申请已提交");
            return o;
        });

        // TEACHER_Leave_List (token): the coach's leaves, newest first, without the cancelled ones.
        route(BASE, "/api_teacher/searchUserLeave/", req -> {
            JsonObject teacher = req.teacher();
            String id = teacher.get("id").getAsString();
            JsonArray out = new JsonArray();
            JsonArray leaves = state().list("me", "leaves");
            for (int i = leaves.size() - 1; i >= 0; i--) {
                JsonObject l = leaves.get(i).getAsJsonObject();
                int status = l.get("status").getAsInt();
                if (!id.equals(l.get("teacherid").getAsString()) || status == LEAVE_CANCELLED) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("id", l.get("id"));
                row.add("reason", l.get("reason"));
                row.addProperty("status", status);
                row.addProperty("status_display", LEAVE_STATUS[status]);
                row.add("leavestartdate", l.get("leavestartdate"));
                row.add("leaveenddate", l.get("leaveenddate"));
                row.add("teachername", teacher.get("name"));
                out.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("leave_summary", "共" + out.size() + "条请假记录");
            data.add("leaves", out);
            return ok(data);
        });

        // TEACHER_Leave_Cancel (leaveid and userid encrpty'd): only a pending leave can be cancelled.
        route(BASE, "/api_teacher/cancleLeave/", req -> {
            String id = req.teacherById("userid").get("id").getAsString();
            String leaveId = req.plain("leaveid");
            for (JsonElement e : state().list("me", "leaves")) {
                JsonObject l = e.getAsJsonObject();
                if (l.get("id").getAsString().equals(leaveId) && id.equals(l.get("teacherid").getAsString())) {
                    if (l.get("status").getAsInt() != LEAVE_PENDING) {
                        return fail(1, "该请假已" + LEAVE_STATUS[l.get("status").getAsInt()] + "，不能取消");
                    }
                    l.addProperty("status", LEAVE_CANCELLED);
                    JsonObject o = ok(new JsonObject());
                    o.addProperty("msg", "已取消");
                    return o;
                }
            }
            return fail(1, "请假记录不存在");
        });
    }

    /** The entries of another area's list that belong to the coach (0 while that area has none). */
    private static int countOf(JsonObject teacher, String section, String list) {
        int n = 0;
        JsonObject s = state().root.getAsJsonObject(section);
        JsonArray a = s == null ? null : s.getAsJsonArray(list);
        if (a == null) {
            return 0;
        }
        for (JsonElement e : a) {
            JsonElement owner = e.getAsJsonObject().get("teacherid");
            if (owner != null && owner.getAsString().equals(teacher.get("id").getAsString())) {
                n++;
            }
        }
        return n;
    }

    /** The coach's lessons (only the waiting ones if asked), newest day first, then by start time. */
    private static List<JsonObject> lessons(JsonObject teacher, boolean waitingOnly) {
        String id = teacher.get("id").getAsString();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state().list("me", "lessons")) {
            JsonObject l = e.getAsJsonObject();
            if (id.equals(l.get("teacherid").getAsString())
                    && (!waitingOnly || l.get("state").getAsInt() == LESSON_WAITING)) {
                out.add(l);
            }
        }
        out.sort((a, b) -> {
            int c = b.get("date").getAsString().compareTo(a.get("date").getAsString());
            return c != 0 ? c : a.get("start_time").getAsString().compareTo(b.get("start_time").getAsString());
        });
        return out;
    }

    /** One lesson of the coach by id; else fail. */
    private static JsonObject lesson(JsonObject teacher, String lessionId) {
        for (JsonObject l : lessons(teacher, false)) {
            if (l.get("id").getAsString().equals(lessionId)) {
                return l;
            }
        }
        throw new Failure(1, "课程不存在");
    }

    /** Days (before the cursor day, if any) with their students and lesson slots, one page. */
    private static JsonArray records(List<JsonObject> lessons, String before) {
        Map<String, Map<String, List<JsonObject>>> days = new LinkedHashMap<>();
        for (JsonObject l : lessons) {
            String date = l.get("date").getAsString();
            if (!before.isEmpty() && date.compareTo(before) >= 0) {
                continue;
            }
            if (!days.containsKey(date) && days.size() == RECORD_DAYS_PER_PAGE) {
                break;
            }
            days.computeIfAbsent(date, k -> new LinkedHashMap<>())
                    .computeIfAbsent(l.get("studentid").getAsString(), k -> new ArrayList<>()).add(l);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Map<String, List<JsonObject>>> day : days.entrySet()) {
            JsonObject d = new JsonObject();
            d.addProperty("teach_date", day.getKey());
            Calendar c = Calendar.getInstance();
            c.setTime(day(day.getKey()));
            d.addProperty("teach_week", WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
            JsonArray info = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> st : day.getValue().entrySet()) {
                JsonObject s = student(st.getKey());
                JsonObject row = new JsonObject();
                row.add("student_image", s.get("image"));
                row.add("student_name", s.get("name"));
                row.add("studyt_class", s.get("class"));
                row.add("student_id", s.get("id"));
                row.add("study_lessions", s.get("lessions"));
                row.add("study_subject", s.get("subject"));
                JsonArray slots = new JsonArray();
                for (JsonObject l : st.getValue()) {
                    JsonObject slot = new JsonObject();
                    slot.add("start_time", l.get("start_time"));
                    slot.add("end_time", l.get("end_time"));
                    slot.add("lession_state", l.get("state"));
                    slot.add("lession_id", l.get("id"));
                    slots.add(slot);
                }
                row.add("lessions_detail", slots);
                info.add(row);
            }
            d.add("teach_info", info);
            out.add(d);
        }
        return out;
    }

    private static JsonObject student(String id) {
        for (JsonElement e : state().list("me", "students")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalStateException("seed: no student " + id);
    }

    /** The user's trends of one type, newest (highest id) first. */
    private static List<JsonObject> trends(String userid, int type) {
        TreeMap<Integer, JsonObject> byId = new TreeMap<>();
        for (JsonElement e : state().list("me", "trends")) {
            JsonObject t = e.getAsJsonObject();
            if (userid.equals(t.get("userid").getAsString()) && t.get("trendtype").getAsInt() == type) {
                byId.put(t.get("id").getAsInt(), t);
            }
        }
        return new ArrayList<>(byId.descendingMap().values());
    }

    /** A trend as GETINDIVIDUALLIST answers it (the small pictures are the big ones). */
    private static JsonObject trendJson(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.get("id").getAsString());
        o.add("content", t.get("content"));
        o.add("publishtime", t.get("publishtime"));
        o.addProperty("source", t.get("source").getAsString());
        o.addProperty("trendtype", t.get("trendtype").getAsString());
        JsonArray pics = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("resources")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject p = new JsonObject();
            p.add("resourceurl", r.get("url"));
            p.add("resourcewidth", r.get("width"));
            p.add("resourceheight", r.get("height"));
            pics.add(p);
        }
        o.add("resourcebigurls", pics);
        o.add("resourcesmallurls", pics.deepCopy());
        return o;
    }

    private static JsonObject summary(int count, String content, String lasttime) {
        JsonObject o = new JsonObject();
        o.addProperty("count", count);
        o.addProperty("content", content);
        o.addProperty("lasttime", lasttime);
        return o;
    }

    /** A yyyy-MM-dd day; else fail. */
    private static Date day(String s) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            return f.parse(s);
        } catch (ParseException e) {
            throw new Failure(1, "日期格式错误");
        }
    }

    /** The server clock (shifted by app.timeoffsetms, as GET_SERVICE_TIME answers it). */
    private static String now(String pattern) {
        JsonElement offset = state().section("app").get("timeoffsetms");
        long now = System.currentTimeMillis() + (offset == null ? 0 : offset.getAsLong());
        return new SimpleDateFormat(pattern).format(new Date(now));
    }
}
