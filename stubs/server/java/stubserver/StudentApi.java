/*
 * Stand-in backend (see StubServer): the coach's students — the student list, unbinding a
 * student, and one student's training progress with the lesson history, paged by lastid.
 * Seed section "students": "students", one record per student as the student list answers it
 * (processid = the student's id, name, birthday, classid, classname, idcard, personid, phone,
 * studystatus, studystatus_display, sex, age, registdate, coursenum, coursetime, residence,
 * certificaterequest, tuitionfeestatus_display, remark, headimageurl), plus "teacherid" (the coach
 * the student is bound to; 0 once unbound), "total" (minutes the course asks) and "lessons"
 * (id, appoint_date, time_details: status 0 done / 2 absent, detail_time "HH:mm-HH:mm").
 * The minutes studied are summed from the done time details.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.*;

final class StudentApi {

    /** Appointments per page of the lesson history. */
    static final int PAGE_SIZE = 5;
    /** AppConstants.CODE_STUDENT_UNBIND */
    static final int CODE_STUDENT_UNBIND = 625;

    private StudentApi() {
    }

    static void register() {
        // STUDENT_LIST (teacherid encrpty'd, deviceid, userid, pagename, corpcode, fromappid): the
        // coach's students, with the coach's school.
        route(BASE, "/api_teacher/studentList/", req -> {
            JsonObject teacher = req.teacherById("teacherid");
            JsonArray out = new JsonArray();
            for (JsonObject s : students(teacher)) {
                JsonObject row = s.deepCopy();
                row.remove("teacherid");
                row.remove("total");
                row.remove("lessons");
                row.addProperty("corpcode", teacher.get("corpcode").getAsInt());
                row.addProperty("corpname", teacher.get("corpname").getAsString());
                out.add(row);
            }
            return ok(out);
        });

        // GET_UNBIND_STUDENT (teacherid and studentid encrpty'd): the student leaves the coach's list.
        route(BASE, "/api_teacher/getunbindstudent/", req -> {
            JsonObject teacher = req.teacherById("teacherid");
            JsonObject student = student(teacher, req.plain("studentid"));
            student.addProperty("teacherid", 0);
            return done("解除绑定成功");
        });

        // STUDENT_STUDY_STATUS_URL (token, studentid, lastid): minutes studied of the course's total
        // and the appointments, newest first, PAGE_SIZE after the one lastid names (0: from the top).
        route(BASE, "/api_teacher/getStudentStudyStatus/", req -> {
            JsonObject teacher = req.teacher();
            JsonObject student = student(teacher, req.param("studentid"));
            int lastid = req.intParam("lastid", 0);
            JsonArray lessons = student.getAsJsonArray("lessons");
            int study = 0;
            for (JsonElement l : lessons) {
                for (JsonElement d : l.getAsJsonObject().getAsJsonArray("time_details")) {
                    JsonObject detail = d.getAsJsonObject();
                    if (detail.get("status").getAsInt() == 0) {
                        study += minutes(detail.get("detail_time").getAsString());
                    }
                }
            }
            JsonArray page = new JsonArray();
            for (int i = lessons.size() - 1; i >= 0 && page.size() < PAGE_SIZE; i--) {
                JsonObject l = lessons.get(i).getAsJsonObject();
                if (lastid == 0 || l.get("id").getAsInt() < lastid) {
                    page.add(l.deepCopy());
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("name", student.get("name").getAsString());
            data.addProperty("image_url", student.get("headimageurl").getAsString());
            data.addProperty("study", study);
            data.addProperty("total", student.get("total").getAsInt());
            data.add("appointments", page);
            return ok(data);
        });
    }

    /** The students bound to a coach, in seed order. */
    static List<JsonObject> students(JsonObject teacher) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state().list("students", "students")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("teacherid").getAsInt() == teacher.get("id").getAsInt()) {
                out.add(s);
            }
        }
        return out;
    }

    /** One of the coach's students by processid; else the unbound-student error. */
    private static JsonObject student(JsonObject teacher, String processid) {
        for (JsonObject s : students(teacher)) {
            if (s.get("processid").getAsString().equals(processid)) {
                return s;
            }
        }
        throw new Failure(CODE_STUDENT_UNBIND, "该学员已不是您的学员");
    }

    /** The minutes of a "HH:mm-HH:mm" time detail. */
    private static int minutes(String detailTime) {
        String[] ends = detailTime.split("-");
        return clock(ends[1]) - clock(ends[0]);
    }

    private static int clock(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }
}
