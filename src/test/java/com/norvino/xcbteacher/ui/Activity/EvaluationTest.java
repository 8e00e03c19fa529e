/*
 * Drives the lesson-evaluation screens under Robolectric against the StubServer seed, and checks
 * both what the screens show and what the server state holds afterwards. Each test builds the
 * launch Intent from the small bean helpers, starts the screen, and then reads the seed lesson
 * back through lesson(id) once the app has written to it. The comment flow has a fixed order. The
 * picker's result must be fed back with receiveResult before the comment is typed, because each
 * refused submit is checked against its own missing-field toast.
 */
package com.norvino.xcbteacher.ui.Activity;

import static com.norvino.xcbteacher.ui.Activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.mvp.me.mode.bean.LessionForStudentInfoBean;
import com.norvino.xcbteacher.mvp.me.mode.bean.LessionTimeBean;
import com.norvino.xcbteacher.mvp.me.view.EvaluationActivity;
import com.norvino.xcbteacher.mvp.me.view.EvaluationSelectItemActivity;
import com.norvino.xcbteacher.mvp.me.view.EvaluationShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Comment on a lesson of the teaching records; read a comment given. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

    @Before
    public void setUp() {
        // Runs before every test so that each screen starts from the logged-in state the Screens
        // helper sets up.
        loggedIn();
    }

    /** A lesson of the seed, as the teaching-record list holds it. */
    private static JsonObject lesson(int id) {
        // Scans the me/lessons array and returns the element held in that array itself, which is a
        // Gson JsonArray element and not a copy, so reads after a submit see the fields the server
        // changed.
        for (JsonElement e : StubServer.state().list("me", "lessons")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        // An id missing from the seed fails the test here, instead of returning null and causing a
        // NullPointerException later inside an assertion.
        throw new AssertionError("no lesson " + id);
    }

    private static LessionForStudentInfoBean student(String name) {
        LessionForStudentInfoBean student = new LessionForStudentInfoBean();
        student.setStudentName(name);
        student.setStudentImage("http://127.0.0.1:81/uploads/me_student.png");
        return student;
    }

    /**
     * Builds the Serializable time extra, with the status passed through unchanged: 0 for the
     * uncommented lessons 5003 and 5004 below, 1 for the commented 5001.
     */
    private static LessionTimeBean time(int lessionId, String start, String end, int status) {
        LessionTimeBean time = new LessionTimeBean();
        time.setLessionId(lessionId);
        time.setStartTime(start);
        time.setEndTime(end);
        time.setLessionStatus(status);
        return time;
    }

    /** Training items and a comment are both required; the lesson then counts as commented. */
    @Test
    public void commentOnALesson() throws Exception {
        // as ControlJumpPage.commentStudent builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class);
        // The extra keys must match those EvaluationActivity reads, and the name and time range
        // are checked right after start.
        intent.putExtra("student_info", student("赵磊"));
        intent.putExtra("time_info", time(5003, "08:00", "09:00", 0));
        intent.putExtra("lession_date", "2024-03-12");
        intent.putExtra("lession_week", "星期二");
        EvaluationActivity evaluation = start(EvaluationActivity.class, intent);
        assertEquals("赵磊", text(evaluation, R.id.txt_stu_name));
        // Shows start, a spaced dash, then end, while EvaluationShowActivity shows the same two
        // times without spaces.
        assertEquals("08:00 - 09:00", text(evaluation, R.id.txt_order_time));

        // Submitting with nothing filled in is refused first for the missing training items.
        evaluation.findViewById(R.id.btn_eva).performClick();
        assertEquals("亲,请选择练习项目", toast());

        evaluation.findViewById(R.id.txt_study_item).performClick();
        // Tapping the items row starts the picker for a result, and this same Intent is passed
        // back to receiveResult below so that it matches the pending request.
        Intent pick = nextStarted(evaluation, EvaluationSelectItemActivity.class);
        EvaluationSelectItemActivity items = start(EvaluationSelectItemActivity.class, pick);
        GridView grid = items.findViewById(R.id.gridview_study_item);
        // The grid fills after the item list arrives; clicking before its six children exist would
        // find nothing.
        waitUntil(() -> grid.getChildCount() == 6);
        ((CheckBox) grid.getChildAt(0)).performClick();
        ((CheckBox) grid.getChildAt(3)).performClick();
        items.findViewById(R.id.btn_confirm).performClick();
        assertTrue(items.isFinishing());
        // The picker finishes with result code 0, the value of RESULT_CANCELED, and the evaluation
        // screen still takes the items from the result Intent.
        assertEquals(0, shadowOf(items).getResultCode());
        shadowOf(evaluation).receiveResult(pick, 0, shadowOf(items).getResultIntent());
        // Children 0 and 3 come back joined by a semicolon, in grid order.
        assertEquals("倒车入库;直角转弯", text(evaluation, R.id.txt_study_item));

        evaluation.findViewById(R.id.btn_eva).performClick();
        // With items chosen but no text, the second required field is reported.
        assertEquals("亲,请填写评价", toast());

        type(evaluation, R.id.edit_eva, "入库角度把握准确");
        // The counter shows the length of the typed comment against the limit: 8 characters of
        // 150.
        assertEquals("8/150", text(evaluation, R.id.txt_eva_count));
        evaluation.findViewById(R.id.btn_eva).performClick();
        // The submit waits for the server's answer, and the screen finishes only then, so the
        // success toast is read after the wait.
        waitUntil(evaluation::isFinishing);
        assertEquals("评价成功", toast());
        // The server sets state 1 and stores the items joined by a comma, not by the semicolon the
        // screen showed.
        assertEquals(1, lesson(5003).get("state").getAsInt());
        assertEquals("倒车入库,直角转弯", lesson(5003).get("comment_project").getAsString());
        assertEquals("入库角度把握准确", lesson(5003).get("comment_content").getAsString());
    }

    /** A commented lesson shows its comment; a lesson with none shows the server's message. */
    @Test
    public void readACommentGiven() throws Exception {
        // as ControlJumpPage.showCommentedContent builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationShowActivity.class);
        // The show screen reads its own pram_ keys, which differ from those of EvaluationActivity.
        intent.putExtra("pram_student", student("李明"));
        intent.putExtra("pram_time", time(5001, "08:00", "09:00", 1));
        intent.putExtra("pram_lession_date", "2024-03-11");
        EvaluationShowActivity show = start(EvaluationShowActivity.class, intent);
        assertEquals("李明", text(show, R.id.txt_tea_name));
        assertEquals("2024-03-11", text(show, R.id.txt_title_date));
        assertEquals("08:00-09:00", text(show, R.id.txt_order_time));
        // The comment arrives only after the screen fetches it for lesson 5001, so the test waits
        // rather than asserting at once.
        waitUntil(() -> text(show, R.id.show_eva).equals("倒车入库点位掌握得不错，注意控制车速"));

        // Reuses the Intent with only pram_time replaced, so the student and date extras stay, and
        // points it at lesson 5004, which has no comment.
        intent.putExtra("pram_time", time(5004, "09:00", "10:00", 0));
        EvaluationShowActivity none = start(EvaluationShowActivity.class, intent);
        waitUntil(() -> toast().equals("该课程还没有点评"));
        // With no comment the server's message appears as a toast and the comment view stays
        // empty.
        assertFalse(text(none, R.id.show_eva).length() > 0);
    }
}
