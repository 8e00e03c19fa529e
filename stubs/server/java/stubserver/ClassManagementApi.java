/*
 * Stand-in backend (see StubServer): the class-management tab — the coach's daily lesson slots,
 * the students' bookings of them, closing and reopening slots, the month calendar, students to
 * invite, and checking a student in with the booking's check code.
 * Seed section "classmanager":
 *   "periods"       the coach's daily slots, "HH:mm-HH:mm"
 *   "maxcount"      students one slot takes
 *   "teach_subject" the subjects the coach teaches, "2,3"
 *   "bookdays"      days (from today) the date strip shows
 *   "students"      id, teacherid, name, phone, image, subject (1-4), lessions
 *   "bookings"      id, teacherid, studentid, day (days from today), time (a period),
 *                   state (0 booked, 1 checked in, 2 training, 3 done, 4 absent, 5 not scanned,
 *                   -1 cancelled), checkcode (4 digits)
 *   "closes"        id, teacherid, day, time: a closed slot
 * Seeded "day" offsets become "date" (yyyy-MM-dd) the first time the section is read.
 * A slot is expired once its end time has passed, full at maxcount bookings; closing a slot that
 * has bookings is refused (621) unless forced (close_onekey=1), which cancels those bookings.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.Iterator;

import static stubserver.StubServer.*;

final class ClassManagementApi {

    static final int BOOKED = 0;
    static final int CHECKED_IN = 1;
    static final int CANCELLED = -1;

    /** lesstion_state of the schedule calendar. */
    static final int CAN_BOOK = 0;
    static final int CLOSED = 1;
    static final int EXPIRED = 2;
    static final int FULL = 3;
    static final String[] STATE_TEXT = {"可约", "已关闭", "过期", "约满"};

    static final String[] SUBJECTS = {"", "科目一", "科目二", "科目三", "科目四"};
    static final String[] WEEK = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private ClassManagementApi() {
    }

    static void register() {
        // CLASS_MANAGEMENT_MAIN_LESSION_INFO (token, current_date, show_type): the date strip, and
        // the day's bookings per slot (show_type 0) or the day's slots (show_type 1).
        route(BASE, "/api_teacher/getPeriodInfo/", req -> {
            String teacherId = req.teacher().get("id").getAsString();
            LocalDate date = date(req.need("current_date"));
            int showType = req.intParam("show_type", 0);
            JsonObject data = new JsonObject();
            data.addProperty("select_date", date.toString());
            data.addProperty("show_type", showType);

            JsonArray days = new JsonArray();
            LocalDate today = now().toLocalDate();
            for (int i = 0; i < section().get("bookdays").getAsInt(); i++) {
                LocalDate d = today.plusDays(i);
                JsonObject day = new JsonObject();
                day.addProperty("book_date", d.toString());
                day.addProperty("week", WEEK[d.getDayOfWeek().getValue()]);
                day.addProperty("book_state", bookings(teacherId, d, null).size() > 0 ? "1" : "0");
                days.add(day);
            }
            data.add("can_book_date", days);

            JsonArray bookInfo = new JsonArray();
            JsonArray periodDetail = new JsonArray();
            for (JsonElement p : section().getAsJsonArray("periods")) {
                String time = p.getAsString();
                JsonArray booked = bookings(teacherId, date, time);
                if (showType == 0 && booked.size() > 0) {
                    JsonArray students = new JsonArray();
                    for (JsonElement b : booked) {
                        JsonObject booking = b.getAsJsonObject();
                        JsonObject student = student(booking);
                        JsonObject s = new JsonObject();
                        s.addProperty("head_image_url", student.get("image").getAsString());
                        s.addProperty("student_name", student.get("name").getAsString());
                        s.addProperty("study_subject", SUBJECTS[student.get("subject").getAsInt()]);
                        s.addProperty("student_phone", student.get("phone").getAsString());
                        s.addProperty("student_state", booking.get("state").getAsInt());
                        s.addProperty("student_id", student.get("id").getAsInt());
                        s.addProperty("book_id", booking.get("id").getAsInt());
                        s.addProperty("have_study_lession", student.get("lessions").getAsInt());
                        students.add(s);
                    }
                    JsonObject slot = new JsonObject();
                    slot.addProperty("book_count", booked.size());
                    slot.addProperty("book_time", time);
                    slot.add("book_student", students);
                    bookInfo.add(slot);
                } else if (showType == 1) {
                    JsonObject close = close(teacherId, date, time);
                    int state = slotState(teacherId, date, time);
                    JsonObject slot = new JsonObject();
                    slot.addProperty("lesstion_time", time);
                    slot.addProperty("closeOrOpen", close != null ? 1 : 0);
                    slot.addProperty("lesstion_state", STATE_TEXT[state]);
                    slot.addProperty("close_id", close != null ? close.get("id").getAsInt() : 0);
                    slot.addProperty("have_book_count", booked.size());
                    periodDetail.add(slot);
                }
            }
            data.add("book_info", bookInfo);
            data.add("period_detail", periodDetail);
            return ok(data);
        });

        // CLASS_MANAGEMENT_SCHEDULE_INFO (token, selectdate): the day's slots, and the days of its
        // month that have a closed slot.
        route(BASE, "/api_teacher/getTeachScheduleInfo/", req -> {
            String teacherId = req.teacher().get("id").getAsString();
            LocalDate date = date(req.need("selectdate"));
            JsonObject data = new JsonObject();
            data.addProperty("select_date", date.toString());
            data.addProperty("can_book_total_count", section().get("maxcount").getAsInt());
            JsonArray closedDays = new JsonArray();
            for (JsonElement e : section().getAsJsonArray("closes")) {
                JsonObject c = e.getAsJsonObject();
                LocalDate d = LocalDate.parse(c.get("date").getAsString());
                JsonElement day = new JsonPrimitive(d.toString());
                if (owner(c).equals(teacherId) && d.getYear() == date.getYear()
                        && d.getMonth() == date.getMonth() && !closedDays.contains(day)) {
                    closedDays.add(day);
                }
            }
            data.add("closed_list", closedDays);
            JsonArray lessions = new JsonArray();
            for (JsonElement p : section().getAsJsonArray("periods")) {
                String time = p.getAsString();
                JsonObject close = close(teacherId, date, time);
                JsonObject slot = new JsonObject();
                slot.addProperty("have_book_count", bookings(teacherId, date, time).size());
                slot.addProperty("close_id", close != null ? close.get("id").getAsInt() : 0);
                slot.addProperty("lesstion_state", slotState(teacherId, date, time));
                slot.addProperty("lesstion_time", time);
                lessions.add(slot);
            }
            data.add("lession_info", lessions);
            return ok(data);
        });

        // CLASS_MANAGEMENT_INVITESTUDENT (token, book_date, book_time): the coach's students who
        // have not booked that slot.
        route(BASE, "/api_teacher/getInviteStudent/", req -> {
            String teacherId = req.teacher().get("id").getAsString();
            LocalDate date = date(req.need("book_date"));
            String time = period(req.need("book_time"));
            JsonArray booked = bookings(teacherId, date, time);
            JsonArray out = new JsonArray();
            for (JsonElement e : section().getAsJsonArray("students")) {
                JsonObject student = e.getAsJsonObject();
                if (!owner(student).equals(teacherId) || hasStudent(booked, student)) {
                    continue;
                }
                JsonObject s = new JsonObject();
                s.addProperty("student_image", student.get("image").getAsString());
                s.addProperty("student_phone", student.get("phone").getAsString());
                s.addProperty("student_name", student.get("name").getAsString());
                s.addProperty("study_lessions", student.get("lessions").getAsInt());
                s.addProperty("study_subject", student.get("subject").getAsInt());
                out.add(s);
            }
            JsonObject data = new JsonObject();
            data.addProperty("teach_subject", section().get("teach_subject").getAsString());
            data.add("student_info", out);
            return ok(data);
        });

        // CLASS_MANAGEMENT_BOOK_DETAIL (token, book_date, fmtime, totime): who booked one slot.
        route(BASE, "/api_teacher/getBookDetail/", req -> {
            String teacherId = req.teacher().get("id").getAsString();
            LocalDate date = date(req.need("book_date"));
            String time = period(req.need("fmtime") + "-" + req.need("totime"));
            JsonArray out = new JsonArray();
            for (JsonElement b : bookings(teacherId, date, time)) {
                JsonObject student = student(b.getAsJsonObject());
                JsonObject s = new JsonObject();
                s.addProperty("student_image", student.get("image").getAsString());
                s.addProperty("student_phone", student.get("phone").getAsString());
                s.addProperty("student_name", student.get("name").getAsString());
                out.add(s);
            }
            return ok(out);
        });

        // CLASS_MANAGEMENT_CLOSE_LESSION (token, lessiondate, closelessions "fm,to|fm,to",
        // close_onekey): closes the slots; without close_onekey=1 a slot with bookings is refused.
        route(BASE, "/api_teacher/closeLessions/", req -> {
            String teacherId = req.teacher().get("id").getAsString();
            LocalDate date = date(req.need("lessiondate"));
            boolean force = "1".equals(req.param("close_onekey"));
            String[] slots = req.need("closelessions").split("\\|");
            for (int i = 0; i < slots.length; i++) {
                slots[i] = period(slots[i].replace(",", "-"));
                if (!force && slotState(teacherId, date, slots[i]) == EXPIRED) {
                    throw new Failure(620, "课时已过期，不能关闭");
                }
                if (!force && count(bookings(teacherId, date, slots[i]), BOOKED) > 0) {
                    throw new Failure(621, "该课时已有学员预约，不能关闭");
                }
            }
            JsonArray closes = section().getAsJsonArray("closes");
            for (String time : slots) {
                if (slotState(teacherId, date, time) == EXPIRED || close(teacherId, date, time) != null) {
                    continue;
                }
                for (JsonElement b : bookings(teacherId, date, time)) {
                    if (b.getAsJsonObject().get("state").getAsInt() == BOOKED) {
                        b.getAsJsonObject().addProperty("state", CANCELLED);
                    }
                }
                JsonObject close = new JsonObject();
                close.addProperty("id", state().nextId(closes));
                close.addProperty("teacherid", Integer.parseInt(teacherId));
                close.addProperty("date", date.toString());
                close.addProperty("time", time);
                closes.add(close);
            }
            return done("课时已关闭");
        });

        // CLASS_MANAGEMENT_OPEN_CLOSED_LESSION (token, closeid): reopens one closed slot.
        route(BASE, "/api_teacher/openColsedLessions/", req -> {
            String teacherId = req.teacher().get("id").getAsString();
            String closeId = req.need("closeid");
            for (Iterator<JsonElement> it = section().getAsJsonArray("closes").iterator(); it.hasNext(); ) {
                JsonObject c = it.next().getAsJsonObject();
                if (owner(c).equals(teacherId) && c.get("id").getAsString().equals(closeId)) {
                    it.remove();
                    return done("课时已开启");
                }
            }
            throw new Failure(1, "该课时未关闭");
        });

        // CLASS_MANAGEMENT_ONEKEY_OPEN_LESSIONS (token, open_date): reopens every slot of the day.
        route(BASE, "/api_teacher/oneKeyOpenLessions/", req -> {
            String teacherId = req.teacher().get("id").getAsString();
            LocalDate date = date(req.need("open_date"));
            for (Iterator<JsonElement> it = section().getAsJsonArray("closes").iterator(); it.hasNext(); ) {
                JsonObject c = it.next().getAsJsonObject();
                if (owner(c).equals(teacherId) && c.get("date").getAsString().equals(date.toString())) {
                    it.remove();
                }
            }
            return done("课时已全部开启");
        });

        // CLASS_MANAGEMENT_CANCELL_BOOK_BY_ID (token, bookid): cancels a booking not yet started.
        route(BASE, "/api_teacher/cancelBookedById/", req -> {
            String teacherId = req.teacher().get("id").getAsString();
            JsonObject booking = booking(teacherId, "id", req.need("bookid"));
            if (booking == null) {
                throw new Failure(1, "预约不存在");
            }
            int state = booking.get("state").getAsInt();
            if (state == CANCELLED) {
                throw new Failure(623, "该预约已取消");
            }
            if (state != BOOKED) {
                throw new Failure(1, "学员已签到，不能取消");
            }
            if (slotState(teacherId, LocalDate.parse(booking.get("date").getAsString()),
                    booking.get("time").getAsString()) == EXPIRED) {
                throw new Failure(622, "已过上课时间，不能取消");
            }
            booking.addProperty("state", CANCELLED);
            return done("已取消该学员的预约");
        });

        // CLASS_MANAGEMENT_VERIFY_CLASS_CHECKCODE (token, class_checkcode, corpcode): checks the
        // booking's student in, once.
        route(BASE, "/api_teacher/verifyClassCheckCode/", req -> {
            String teacherId = req.teacher().get("id").getAsString();
            JsonObject booking = booking(teacherId, "checkcode", req.need("class_checkcode"));
            if (booking == null || booking.get("state").getAsInt() == CANCELLED) {
                throw new Failure(1, "校验码无效");
            }
            if (booking.get("state").getAsInt() != BOOKED) {
                throw new Failure(2, "该校验码已使用");
            }
            booking.addProperty("state", CHECKED_IN);
            JsonObject student = student(booking);
            JsonObject data = new JsonObject();
            data.addProperty("student_name", student.get("name").getAsString());
            data.addProperty("study_subject", SUBJECTS[student.get("subject").getAsInt()]);
            data.addProperty("study_lession", booking.get("date").getAsString() + " "
                    + booking.get("time").getAsString());
            return ok(data);
        });
    }

    /** The section, its seeded "day" offsets made into dates on the first read. */
    static JsonObject section() {
        JsonObject s = state().section("classmanager");
        LocalDate today = now().toLocalDate();
        for (String name : new String[]{"bookings", "closes"}) {
            for (JsonElement e : state().list("classmanager", name)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("day")) {
                    o.addProperty("date", today.plusDays(o.remove("day").getAsInt()).toString());
                }
            }
        }
        return s;
    }

    /** The coach's bookings (not cancelled) of a day, of one slot or (time null) all slots. */
    private static JsonArray bookings(String teacherId, LocalDate date, String time) {
        JsonArray out = new JsonArray();
        for (JsonElement e : section().getAsJsonArray("bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (owner(b).equals(teacherId) && b.get("date").getAsString().equals(date.toString())
                    && (time == null || b.get("time").getAsString().equals(time))
                    && b.get("state").getAsInt() != CANCELLED) {
                out.add(b);
            }
        }
        return out;
    }

    private static JsonObject booking(String teacherId, String key, String value) {
        for (JsonElement e : section().getAsJsonArray("bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (owner(b).equals(teacherId) && b.get(key).getAsString().equals(value)) {
                return b;
            }
        }
        return null;
    }

    private static JsonObject close(String teacherId, LocalDate date, String time) {
        for (JsonElement e : section().getAsJsonArray("closes")) {
            JsonObject c = e.getAsJsonObject();
            if (owner(c).equals(teacherId) && c.get("date").getAsString().equals(date.toString())
                    && c.get("time").getAsString().equals(time)) {
                return c;
            }
        }
        return null;
    }

    /** The calendar state of a slot: expired, else closed, else full, else bookable. */
    private static int slotState(String teacherId, LocalDate date, String time) {
        LocalDateTime end = date.atTime(LocalTime.parse(time.substring(time.indexOf('-') + 1)));
        if (!end.isAfter(now())) {
            return EXPIRED;
        }
        if (close(teacherId, date, time) != null) {
            return CLOSED;
        }
        if (bookings(teacherId, date, time).size() >= section().get("maxcount").getAsInt()) {
            return FULL;
        }
        return CAN_BOOK;
    }

    private static JsonObject student(JsonObject booking) {
        JsonObject s = find(section().getAsJsonArray("students"), booking.get("studentid").getAsString());
        if (s == null) {
            throw new Failure(1, "学员不存在");
        }
        return s;
    }

    private static boolean hasStudent(JsonArray bookings, JsonObject student) {
        for (JsonElement b : bookings) {
            if (b.getAsJsonObject().get("studentid").getAsInt() == student.get("id").getAsInt()) {
                return true;
            }
        }
        return false;
    }

    /** One of the coach's periods, "HH:mm-HH:mm"; else fail. */
    private static String period(String time) {
        for (JsonElement p : section().getAsJsonArray("periods")) {
            if (p.getAsString().equals(time)) {
                return time;
            }
        }
        throw new Failure(1, "课时不存在");
    }

    /** The coach a student, booking or closed slot belongs to. */
    private static String owner(JsonObject o) {
        return o.get("teacherid").getAsString();
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s);
        } catch (DateTimeParseException e) {
            throw new Failure(1, "日期格式错误");
        }
    }
}
