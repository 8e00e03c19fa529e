/*
 * Exercises the coach's leave screens against the StubServer leave list: the request form, the
 * list with its cancel button, and one leave's detail. Tests read and change the seed through
 * leaves(), the live me/leaves array, and hold the server-state lock while changing it so that a
 * request being answered never sees a half-made change. pickDate drives the date dialog the way a
 * user would, and it must finish before the next row is tapped, because both rows use one dialog
 * tag. The seed holds one approved leave, so a new leave lands at index 1.
 */
package com.norvino.xcbteacher.ui.Activity;

import static com.norvino.xcbteacher.ui.Activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.mvp.me.view.LeaverequestActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Request leave; my leave list, cancelling one, one leave's detail. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    @Before
    public void setUp() {
        loggedIn();
    }

    private static JsonArray leaves() {
        // Returns the server's own array, so anything added through it changes what the server
        // answers.
        return StubServer.state().list("me", "leaves");
    }

    /** Picks a day in the date dialog the tapped row opens, as the user confirms it. */
    private static void pickDate(Activity screen, int row, int year, int month, int day) throws Exception {
        // The row opens the dialog on the platform fragment manager, not the support one, under
        // the tag leaveDatePicker.
        screen.findViewById(row).performClick();
        final DatePickerDialog[] dpd = new DatePickerDialog[1];
        // The one-element array carries the found fragment out of the lambda, which may only
        // capture effectively final locals. The wait also needs the dialog itself, because the OK
        // button is looked up inside it.
        waitUntil(() -> (dpd[0] = (DatePickerDialog) screen.getFragmentManager()
                .findFragmentByTag("leaveDatePicker")) != null && dpd[0].getDialog() != null);
        // Selecting the day only moves the picker, and the screen takes the date when OK is
        // pressed. Months are zero-based, so month 4 is shown as 05.
        dpd[0].onDayOfMonthSelected(year, month, day);
        dpd[0].getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // Waiting for the fragment to go makes sure the next pickDate finds a new dialog and not
        // this closing one.
        waitUntil(() -> screen.getFragmentManager().findFragmentByTag("leaveDatePicker") == null);
    }

    /** Start and end dates, a reason, submitted; an end before the start is refused. */
    @Test
    public void requestLeave() throws Exception {
        LeaverequestActivity leave = start(LeaverequestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LeaverequestActivity.class));
        // Save stays disabled until the form has input.
        assertFalse(leave.findViewById(R.id.btn_save).isEnabled());

        pickDate(leave, R.id.layout_start_time, 2030, 4, 3);
        // An end on day 1 before a start on day 3 makes save refuse with a toast, and the form
        // stays open.
        pickDate(leave, R.id.layout_end_time, 2030, 4, 1);
        leave.findViewById(R.id.btn_save).performClick();
        assertEquals("开始时间必须小于结束时间哦~", toast());

        // Moving the end to day 6 gives 6 − 3 = 3 days, the difference of the days, not 4 counting
        // both ends.
        pickDate(leave, R.id.layout_end_time, 2030, 4, 6);
        assertEquals("2030-05-06", text(leave, R.id.txt_end_time));
        assertEquals("共3天", text(leave, R.id.txt_leave_days));
        type(leave, R.id.edit_reason, "带学员参加考试");
        // Seven characters typed, of a limit of 100.
        assertEquals("7/100", text(leave, R.id.txt_count));
        leave.findViewById(R.id.btn_save).performClick();
        waitUntil(leave::isFinishing);
        assertEquals("请假申请已提交", toast());

        // The seed's one leave plus this one. The new leave is last, with status 0, which the list
        // shows as pending.
        assertEquals(2, leaves().size());
        JsonObject saved = leaves().get(1).getAsJsonObject();
        assertEquals("带学员参加考试", saved.get("reason").getAsString());
        assertEquals("2030-05-03", saved.get("leavestartdate").getAsString());
        assertEquals("2030-05-06", saved.get("leaveenddate").getAsString());
        assertEquals(0, saved.get("status").getAsInt());
    }

    /** The list (only a pending leave can be cancelled), cancelling it, one leave's detail. */
    @Test
    public void leaveListCancelAndDetail() throws Exception {
        // Given status 0 so that the list shows it pending and cancellable, and added under the
        // server-state lock.
        JsonObject pending = new JsonObject();
        pending.addProperty("id", 2);
        pending.addProperty("teacherid", COACH_ID);
        pending.addProperty("reason", "家中有事");
        pending.addProperty("leavestartdate", "2030-06-01");
        pending.addProperty("leaveenddate", "2030-06-02");
        pending.addProperty("status", 0);
        synchronized (StubServer.state()) {
            leaves().add(pending);
        }

        ApproveLeaveActivity list = start(ApproveLeaveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApproveLeaveActivity.class));
        ListView lv = list.findViewById(R.id.lv_approve_leave);
        // Two rows once loaded: the added pending leave first, then the seed's approved one.
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        View first = lv.getAdapter().getView(0, null, lv);
        View second = lv.getAdapter().getView(1, null, lv);
        assertEquals("待审批", text(first, R.id.txt_status));
        assertEquals("2030-06-01", text(first, R.id.txt_start_time));
        // The delete icon shows only for a pending leave and is GONE for the approved one.
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_delete).getVisibility());
        assertEquals("已通过", text(second, R.id.txt_status));
        assertEquals(View.GONE, second.findViewById(R.id.img_delete).getVisibility());

        // Cancelling sets status 3 on the very object added above, so the server edits the stored
        // element in place. The row then reads as cancelled and loses its icon.
        first.findViewById(R.id.img_delete).performClick();
        waitUntil(() -> pending.get("status").getAsInt() == 3);
        waitUntil(() -> text(lv.getAdapter().getView(0, null, lv), R.id.txt_status).equals("已取消"));
        assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.img_delete).getVisibility());

        // Clicking the approved row opens its detail. The title is the name followed by a suffix,
        // and the status is wrapped in corner brackets.
        lv.performItemClick(second, 1, 1);
        LeaveItemDetailActivity detail = start(LeaveItemDetailActivity.class,
                nextStarted(list, LeaveItemDetailActivity.class));
        assertEquals("王建国的请假条", text(detail, R.id.txt_title));
        assertEquals("王建国", text(detail, R.id.txt_name));
        assertEquals("「已通过」", text(detail, R.id.txt_status));
        assertEquals("2024-02-20", text(detail, R.id.txt_start_time));
        assertEquals("2024-02-22", text(detail, R.id.txt_end_time));
        assertEquals("参加驾校教练培训", text(detail, R.id.txt_reason));

        // A newly started list shows one row: the cancelled leave is no longer listed, and only
        // the approved one is left.
        ApproveLeaveActivity again = start(ApproveLeaveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApproveLeaveActivity.class));
        ListView lv2 = again.findViewById(R.id.lv_approve_leave);
        waitUntil(() -> lv2.getAdapter().getCount() == 1);
        assertTrue(text(lv2.getAdapter().getView(0, null, lv2), R.id.txt_status).equals("已通过"));
    }
}
