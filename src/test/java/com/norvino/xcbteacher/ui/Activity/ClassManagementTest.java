/*
 * Tests the class-management screens under Robolectric against bookings that StubServer seeds for
 * tomorrow. Each test starts a fragment or activity with the extras it reads, then polls with
 * waitUntil until the asynchronous load has filled its RecyclerView. It checks row texts, then
 * triggers an action and checks what follows on both sides: the toast, dialog or started Intent,
 * and the records read back from StubServer.state(). The helpers dial, resultIntent and booking
 * are shared by the tests. setUp must run before any screen is built.
 */
package com.norvino.xcbteacher.ui.Activity;

import static com.norvino.xcbteacher.ui.Activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.mvp.classmanager.model.bean.VerifyQrCodeBean;
import com.norvino.xcbteacher.mvp.classmanager.presenter.ScanResultPresentImpl;
import com.norvino.xcbteacher.mvp.classmanager.view.BookDetailForLessionActivity;
import com.norvino.xcbteacher.mvp.classmanager.view.BookDetailFragment;
import com.norvino.xcbteacher.mvp.classmanager.view.IScanResultActivityView;
import com.norvino.xcbteacher.mvp.classmanager.view.InviteStudentActivity;
import com.norvino.xcbteacher.mvp.classmanager.view.ScanResultActivity;
import com.norvino.xcbteacher.mvp.main.view.AdWebViewWithShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import stubserver.StubServer;

/** The class management tab: bookings, invitations, closing a slot, promotions, and the check-in result. */
@RunWith(RobolectricTestRunner.class)
public class ClassManagementTest {

    /** Tomorrow: the seeded bookings there are not expired at any hour of the test run. */
    private static final String DAY = LocalDate.now().plusDays(1).toString();

    @Before
    public void setUp() {
        // Every test starts from the session that loggedIn from Screens sets up, so the screens'
        // requests to the stub server run as a logged-in coach.
        loggedIn();
    }

    /** The day's bookings per slot; calling a booked student dials the number. */
    @Test
    public void callBookedStudent() throws Exception {
        // A bare FragmentActivity hosts the fragment alone, so only BookDetailFragment's own load
        // fills the list and no MainActivity tab interferes.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BookDetailFragment fragment = new BookDetailFragment();
        Bundle args = new Bundle();
        // The fragment takes its date from its arguments, so setArguments has to happen before the
        // transaction attaches it.
        args.putString(BookDetailFragment.BOOK_DETAIL_CURRENT_DATE, DAY);
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so its view already exists for the
        // findViewById that follows; a plain commit would leave that lookup null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = host.findViewById(R.id.book_detail_recyclerView);
        // The list mixes slot header rows with student rows: row 0 is the 08:00-10:00 header
        // counting two bookings, so rows 1 and 2 are its students. Waiting for the exact count
        // also skips a partly filled list.
        waitUntil(() -> list.getChildCount() == 5);
        assertEquals("08:00-10:00", text(list.getChildAt(0), R.id.book_detail_lession_time));
        assertEquals("已约2人", text(list.getChildAt(0), R.id.book_detail_person_count));
        View row = list.getChildAt(1);
        assertEquals("赵磊", text(row, R.id.book_detail_student_name));
        assertEquals("科目二", text(row, R.id.book_detail_lession_type));
        assertEquals("已学3课时", text(row, R.id.book_detail_studied_time));
        assertEquals("李明", text(list.getChildAt(4), R.id.book_detail_student_name));

        // The call button only raises a confirmation dialog; dial confirms it and returns the
        // ACTION_CALL Intent, whose tel: number comes from the clicked row's student.
        row.findViewById(R.id.book_detail_call_btn).performClick();
        assertEquals("tel:13612345678", dial(host).getData().toString());
    }

    /** Students to invite for a slot (those who have not booked it), and calling one. */
    @Test
    public void inviteStudentsToFreeSlot() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteStudentActivity.class);
        intent.putExtra("lessiondate", DAY);
        intent.putExtra("lessiontime", "08:00-10:00");
        // The screen reads the "lessiondate" and "lessiontime" extras, so both must be set on the
        // Intent before it starts.
        InviteStudentActivity invite = start(InviteStudentActivity.class, intent);
        RecyclerView list = invite.findViewById(R.id.invite_student_recyclerView);
        // Three rows, one for each student who has not booked 08:00-10:00 on DAY.
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals("邀约时段: " + DAY + "  08:00-10:00", text(invite, R.id.invite_date_time));
        // The expected subject text ends with a space, and assertEquals compares it exactly, so
        // the trailing space must stay.
        assertEquals("科目二 科目三 ", text(invite, R.id.subject_name));
        assertEquals("李明", text(list.getChildAt(0), R.id.invite_for_lession_student_name));
        assertEquals("张伟", text(list.getChildAt(1), R.id.invite_for_lession_student_name));
        View row = list.getChildAt(2);
        assertEquals("王芳", text(row, R.id.invite_for_lession_student_name));
        assertEquals("科目二 已学1课时", text(row, R.id.invite_student_subject_info));

        row.findViewById(R.id.invite_student_call).performClick();
        assertEquals("tel:13412345678", dial(invite).getData().toString());
    }

    /** Who booked one slot; closing it closes the slot and cancels those bookings. */
    @Test
    public void bookedStudentsOfSlotThenCloseIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailForLessionActivity.class);
        intent.putExtra("selectDate", DAY);
        intent.putExtra("fmTime", "08:00");
        intent.putExtra("toTime", "10:00");
        // The slot arrives as a separate start and end time; the screen shows them joined, and the
        // close request uses the joined form.
        BookDetailForLessionActivity detail = start(BookDetailForLessionActivity.class, intent);
        RecyclerView list = detail.findViewById(R.id.book_detail_recyclerView);
        waitUntil(() -> list.getChildCount() == 2);
        // DAY is in yyyy-MM-dd form, so characters 5-6 are the month and 8 onward the day, both
        // with their leading zeros.
        assertEquals(DAY.substring(5, 7) + "月" + DAY.substring(8) + "日", text(detail, R.id.select_date));
        assertEquals("08:00 - 10:00", text(detail, R.id.lession_info));
        assertEquals("赵磊", text(list.getChildAt(0), R.id.book_detail_for_lession_student_name));
        assertEquals("陈静", text(list.getChildAt(1), R.id.book_detail_for_lession_student_name));

        detail.findViewById(R.id.book_detail_close_lession).performClick();
        // The activity finishes only after the close has gone through, so waiting on isFinishing
        // makes the server records below ready to read.
        waitUntil(detail::isFinishing);
        assertEquals("课时已关闭", toast());
        boolean closed = false;
        // Close records hold the date and the slot as "from-to"; the flag is OR-ed so any matching
        // record counts.
        for (JsonElement c : StubServer.state().list("classmanager", "closes")) {
            JsonObject o = c.getAsJsonObject();
            closed |= o.get("date").getAsString().equals(DAY) && o.get("time").getAsString().equals("08:00-10:00");
        }
        assertTrue(closed);
        // Bookings 3 and 4 are the slot's two students; a state of -1 is how the stub records a
        // cancelled booking.
        assertEquals(-1, booking(3).get("state").getAsInt());
        assertEquals(-1, booking(4).get("state").getAsInt());
    }

    /** Where check-in ends: a check code checks the student in once; used again, it is refused. */
    @Test
    public void checkInResult() throws Exception {
        // A one-element array lets the anonymous view write the callback's result, since the inner
        // class can only capture effectively final locals.
        VerifyQrCodeBean[] result = new VerifyQrCodeBean[1];
        // Stands in for the scanning screen, collecting what the presenter reports instead of
        // showing it.
        IScanResultActivityView scanner = new IScanResultActivityView() {
            @Override
            public void onReceiveData(VerifyQrCodeBean bean) {
                result[0] = bean;
            }

            @Override
            public void onFailure(int code, String message) {
                // as ScanQRCodeActivity.onFailure hands a failure on to the result screen
                VerifyQrCodeBean bean = new VerifyQrCodeBean();
                // A failure becomes a bean carrying the code and message, so the same result
                // screen can render the failure case.
                bean.setCode(code);
                bean.setMsg(message);
                result[0] = bean;
            }
        };
        // The presenter sends the code "1234" to the server asynchronously and reports back
        // through the scanner's callbacks.
        new ScanResultPresentImpl(scanner).onScanCodeForVerified(RuntimeEnvironment.getApplication(), "1234");
        waitUntil(() -> result[0] != null);
        ScanResultActivity shown = start(ScanResultActivity.class, resultIntent(result[0]));
        assertEquals("扫码成功", text(shown, R.id.scan_status_txt));
        assertEquals("赵磊", text(shown, R.id.scan_result_student_name));
        assertEquals("科目二", text(shown, R.id.scan_result_project_name));
        assertEquals(DAY + " 08:00-10:00", text(shown, R.id.scan_result_time));
        // After a successful check-in the server marks booking 3 with state 1.
        assertEquals(1, booking(3).get("state").getAsInt());

        // Cleared so the next waitUntil waits for the second answer, not the first one still in
        // the array.
        result[0] = null;
        new ScanResultPresentImpl(scanner).onScanCodeForVerified(RuntimeEnvironment.getApplication(), "1234");
        waitUntil(() -> result[0] != null);
        // The second use of the same code is refused, and the message comes from the server.
        assertEquals("该校验码已使用", result[0].getMsg());
        shown = start(ScanResultActivity.class, resultIntent(result[0]));
        assertEquals("扫码失败", text(shown, R.id.scan_status_txt));
        // With no student in the bean, the result screen shows a placeholder instead of a name.
        assertEquals("---", text(shown, R.id.scan_result_student_name));
    }

    /** The server's promotions in the gift button's dialog; one that is no task or tab opens its page. */
    @Test
    public void giftButtonOpensAPromotion() throws Exception {
        freshDatabase(); // no promotions cached by an earlier test
        // The shared state is locked while it is changed, as the readers in ClassTabRingTest lock
        // it while they scan.
        synchronized (StubServer.state()) {
            // Two promotions: type '4' has a page URL and no activity id, type '0' has an id and
            // no URL; only the first is opened here.
            StubServer.state().section("spread").add("rows", JsonParser.parseString("["
                    + "{activity_id: '0', imgurl: '', name: '暑期学车季', h5_url: 'http://127.0.0.1:81/uploads/ad_detail.html', activity_type: '4'},"
                    + "{activity_id: '6101', imgurl: '', name: '购车享补贴', h5_url: '', activity_type: '0'}]"));
        }
        MainActivity main = mainTab(0);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null); // the dialog comes up with the tab
        // A dialog already comes up when the tab loads; it is kept so the gift button's dialog can
        // be told apart from it.
        Dialog opened = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.recommend_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The identity comparison proves the click opened a new dialog rather than leaving the
        // load-time one on top.
        assertTrue(dialog != opened && dialog.isShowing());
        ViewGroup rows = promotions();
        assertEquals(2, rows.getChildCount());
        assertEquals("暑期学车季", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("购车享补贴", ((TextView) rows.getChildAt(1)).getText().toString());

        // Tapping the first row starts the promotion's web page with its URL and name as extras,
        // and dismisses the dialog.
        rows.getChildAt(0).performClick();
        Intent page = nextStarted(main, AdWebViewWithShareActivity.class);
        assertEquals("http://127.0.0.1:81/uploads/ad_detail.html", page.getStringExtra("url"));
        assertEquals("暑期学车季", page.getStringExtra("title"));
        assertFalse(dialog.isShowing());
    }

    /** As ControlJumpPage.qrCodeResultForScan builds it. */
    private static Intent resultIntent(VerifyQrCodeBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanResultActivity.class);
        // The result screen reads the whole bean from the "verifyCodeBean" extra.
        intent.putExtra("verifyCodeBean", bean);
        return intent;
    }

    /** Confirms the call dialog; answers the dial Intent it started. */
    private static Intent dial(Activity from) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button places the call; the main looper is then idled so the work posted by
        // the click runs before the started Intent is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(from).getNextStartedActivity();
        // Asserting ACTION_CALL makes a plain dial Intent fail the test.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call;
    }

    private static JsonObject booking(int id) {
        // Booking ids are stored as strings in the stub's records, so the int is turned into its
        // string form for the lookup.
        return StubServer.find(StubServer.state().list("classmanager", "bookings"), String.valueOf(id));
    }
}
