/*
 * Tests the class tab as MainActivity shows it, and the screens it starts, against data that
 * StubServer seeds around today. setUp logs in, opens tab 0 and waits for the seven-day date
 * strip, so each test starts from a loaded tab with no leftover started activities. Tests tap
 * strip days, tabs, switches and buttons. They then check rows, dialogs, toasts and Intents, start
 * each following screen with start(nextStarted(...)), and read the records back from
 * StubServer.state(). Because loads are asynchronous, the list helpers poll until the expected
 * rows appear. The state readers lock the stub's state while they scan its lists. The tall screen
 * qualifier keeps every row laid out, since a RecyclerView only creates the children that fit.
 */
package com.norvino.xcbteacher.ui.Activity;

import static com.norvino.xcbteacher.ui.Activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.view.AdsCommView;
import com.norvino.xcbteacher.common.view.MyHorizontalScrollView;
import com.norvino.xcbteacher.mvp.classmanager.view.BookDetailForLessionActivity;
import com.norvino.xcbteacher.mvp.classmanager.view.CoachScheduleActivity;
import com.norvino.xcbteacher.mvp.classmanager.view.InputVerifyCodeActivity;
import com.norvino.xcbteacher.mvp.classmanager.view.ScanQRCodeActivity;
import com.norvino.xcbteacher.mvp.classmanager.view.ScanResultActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubserver.StubServer;

/** The class-management tab as MainActivity opens it, and the screens it starts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // room for every row of the day's lists
public class ClassTabRingTest {

    /**
     * Read once when the class loads; DAY is derived from it, so both agree even if a test runs
     * past midnight.
     */
    private static final LocalDate TODAY = LocalDate.now();
    /** Tomorrow: none of its slots has expired at any hour of the run. */
    private static final String DAY = TODAY.plusDays(1).toString();

    /**
     * A fresh MainActivity built in setUp for each test.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        loggedIn();
        main = mainTab(0);
        // The strip is filled only after the load; waiting for all seven days means later clicks
        // on strip children hit existing views.
        waitUntil(() -> strip().getChildCount() == 7);
        shadowOf(main).clearNextStartedActivities(); // the permission request MainActivity makes
    }

    /** The date strip marks booked days; a day's tab lists its slots with each student. */
    @Test
    public void bookedDatesAndTheDaysBookings() throws Exception {
        ViewGroup strip = strip();
        // The first day is today; dropping the first five characters of the yyyy-MM-dd form leaves
        // the MM-dd that the strip shows.
        assertEquals(TODAY.toString().substring(5), text(strip.getChildAt(0), R.id.order_date_txt));
        List<Integer> dots = new ArrayList<>();
        // Collects the booking dot of each of the seven days; in the seeded data only today and
        // the next two days hold bookings.
        for (int i = 0; i < 7; i++) {
            dots.add(strip.getChildAt(i).findViewById(R.id.order_state_dot).getVisibility());
        }
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE), dots);
        assertEquals("约车详情", ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(0).getText().toString());
        // Today's four rows are, in order, the 08:00-10:00 header, its student, the 16:00-18:00
        // header and its student.
        RecyclerView list = bookings(4);
        assertEquals("08:00-10:00", text(list.getChildAt(0), R.id.book_detail_lession_time));
        assertEquals("张伟", text(list.getChildAt(1), R.id.book_detail_student_name));
        // A booking that has already been checked in shows its scan status on the row.
        assertEquals("扫码成功", text(list.getChildAt(1), R.id.book_detail_lession_status));
        assertEquals("16:00-18:00", text(list.getChildAt(2), R.id.book_detail_lession_time));
        assertEquals("李明", text(list.getChildAt(3), R.id.book_detail_student_name));
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.book_detail_cancel_book).getVisibility());

        // Index 2 is the day after tomorrow; clicking it selects that day and reloads the list,
        // which shrinks to one header and one student.
        strip.getChildAt(2).performClick();
        list = bookings(2);
        assertTrue(strip.getChildAt(2).isSelected());
        assertEquals("10:00-12:00", text(list.getChildAt(0), R.id.book_detail_lession_time));
        assertEquals("已约1人", text(list.getChildAt(0), R.id.book_detail_person_count));
        assertEquals("张伟", text(list.getChildAt(1), R.id.book_detail_student_name));
        assertEquals("科目三", text(list.getChildAt(1), R.id.book_detail_lession_type));
    }

    /** Cancelling a booking asks first; confirmed, the server cancels it and the list drops it. */
    @Test
    public void cancelBookingAfterConfirm() throws Exception {
        // Index 1 is tomorrow, the DAY whose 08:00-10:00 slot holds two students.
        strip().getChildAt(1).performClick();
        RecyclerView list = bookings(5);
        assertEquals("赵磊", text(list.getChildAt(1), R.id.book_detail_student_name));
        list.getChildAt(1).findViewById(R.id.book_detail_cancel_book).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定取消该学员的预约吗？", shadowOf(dialog).getMessage().toString());
        // In this dialog the negative button is the one that confirms, as the cancellation that
        // follows shows.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // One student row is gone, and the header count drops from two to one.
        RecyclerView after = bookings(4);
        assertEquals("已取消该学员的预约", toast());
        assertEquals("已约1人", text(after.getChildAt(0), R.id.book_detail_person_count));
        assertEquals("陈静", text(after.getChildAt(1), R.id.book_detail_student_name));
        // Only the chosen booking is cancelled; the other student of the slot keeps state 0.
        assertEquals(-1, booking(3).get("state").getAsInt());
        assertEquals(0, booking(4).get("state").getAsInt());
    }

    /** The day's slots; closing a free one asks first, reopening it needs no question; a booked one is refused. */
    @Test
    public void closeAndReopenSlot() throws Exception {
        strip().getChildAt(1).performClick();
        // Waiting for tomorrow's bookings before switching tabs makes the slot tab load DAY rather
        // than the day that was selected before.
        bookings(5);
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Four slots for the day; the last one is closed in the seeded data.
        RecyclerView slots = slots("可约", "可约", "可约", "已关闭");
        assertEquals("10:00-12:00", text(slots.getChildAt(1), R.id.lession_detail_time));
        assertEquals(View.VISIBLE, slots.getChildAt(1).findViewById(R.id.lession_detail_invite_person).getVisibility());

        // Closing a free slot first asks, and the message names the slot.
        slots.getChildAt(1).findViewById(R.id.lession_detail_switch).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定关闭 10:00-12:00 的课时吗？关闭后学员不能预约该时段。", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        slots = slots("可约", "已关闭", "可约", "已关闭");
        assertTrue(closed(DAY, "10:00-12:00"));

        // Reopening goes straight to the server with no dialog, and the close record is removed.
        slots.getChildAt(1).findViewById(R.id.lession_detail_switch).performClick();
        slots = slots("可约", "可约", "可约", "已关闭");
        assertFalse(closed(DAY, "10:00-12:00"));

        // 08:00-10:00 has bookings: the server refuses, the notice leads to who booked it
        slots.getChildAt(0).findViewById(R.id.lession_detail_switch).performClick();
        // The question comes first even for a booked slot; the refusal only arrives after the
        // server answers, so the test waits for a dialog other than the question.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("08:00~10:00 时段已有学员预约，不能关闭该课时。", shadowOf(notice).getMessage().toString());
        notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The notice's button opens the booked students' screen for that slot, with the slot split
        // into its start and end times.
        Intent detail = nextStarted(main, BookDetailForLessionActivity.class);
        assertEquals(DAY, detail.getStringExtra("selectDate"));
        assertEquals("08:00", detail.getStringExtra("fmTime"));
        assertEquals("10:00", detail.getStringExtra("toTime"));
        // A refused close leaves no close record behind.
        assertFalse(closed(DAY, "08:00-10:00"));
    }

    /** The coach schedule opened from the tab, with tomorrow picked on its calendar. */
    private CoachScheduleActivity tomorrowsSchedule() throws Exception {
        main.findViewById(R.id.coach_schedule_btn).performClick();
        // MainActivity only fires the Intent; start builds the schedule screen from it so the test
        // can drive it.
        CoachScheduleActivity schedule = start(CoachScheduleActivity.class, nextStarted(main, CoachScheduleActivity.class));
        MaterialCalendarView calendar = schedule.findViewById(R.id.calendarView);
        // Calendar.getInstance uses the default time zone, like LocalDate.now, so this is the same
        // day as DAY.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        calendar.setSelectedDate(tomorrow); // as a tap on the day selects it and tells the screen
        schedule.onDateSelected(calendar, CalendarDay.from(tomorrow), true);
        return schedule;
    }

    /** The coach schedule of a day: close and reopen single slots, then close and open the day with one key. */
    @Test
    public void coachScheduleOfADay() throws Exception {
        CoachScheduleActivity schedule = tomorrowsSchedule();
        MaterialCalendarView calendar = schedule.findViewById(R.id.calendarView);
        // The counts fit free places out of four: 08:00-10:00 holds bookings 3 and 4, so it shows
        // 4 − 2 = 2, and 14:00-16:00 with booking 5 shows 3.
        RecyclerView list = schedule(schedule, "可约2人", "可约4人", "可约3人", "已关闭");
        Button oneKey = schedule.findViewById(R.id.one_key_close_class_btn);
        assertEquals("一键关闭", oneKey.getText().toString());

        list.getChildAt(1).findViewById(R.id.coach_schedule_class_btn).performClick();
        // As on the class tab, the negative button confirms the close.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        list = schedule(schedule, "可约2人", "已关闭", "可约3人", "已关闭");
        assertEquals("课时已关闭", toast());
        assertTrue(closed(DAY, "10:00-12:00"));
        // The calendar marks a day holding a closed slot with a DotSpan, and the mark appears
        // after its own reload.
        waitUntil(() -> dots(calendar) > 0); // the day is marked closed on the calendar

        // Reopening the seeded closed slot asks nothing and shows it with all four places free.
        list.getChildAt(3).findViewById(R.id.coach_schedule_class_btn).performClick();
        schedule(schedule, "可约2人", "已关闭", "可约3人", "可约4人");
        assertEquals("课时已开启", toast());
        assertFalse(closed(DAY, "16:00-18:00"));

        // One-key close also closes booked slots: booking 5 in 14:00-16:00 is cancelled, and the
        // button switches to its open label.
        oneKey.performClick();
        schedule(schedule, "已关闭", "已关闭", "已关闭", "已关闭");
        assertEquals("一键开启", oneKey.getText().toString());
        // 10:00-12:00 was closed earlier in this test, so only the other three slots are checked
        // here.
        assertTrue(closed(DAY, "08:00-10:00") && closed(DAY, "14:00-16:00") && closed(DAY, "16:00-18:00"));
        assertEquals(-1, booking(5).get("state").getAsInt());

        oneKey.performClick();
        // With every booking of the day cancelled, all four slots reopen with four free places
        // each.
        schedule(schedule, "可约4人", "可约4人", "可约4人", "可约4人");
        assertEquals("课时已全部开启", toast());
        assertEquals("一键关闭", oneKey.getText().toString());
        assertFalse(closed(DAY, "10:00-12:00"));
        waitUntil(() -> dots(calendar) == 0); // no day has a closed slot now: no mark is left
    }

    /** The coach schedule's failed load: it says so, and a tap on it loads the day again. */
    @Test
    public void coachScheduleLoadFailsThenRetries() throws Exception {
        // The valid token is kept so it can be put back before the retry; the "expired" token
        // makes the schedule's first load fail.
        String token = Storage.getKeyUserToken();
        Storage.setKeyUserToken("expired");
        main.findViewById(R.id.coach_schedule_btn).performClick();
        CoachScheduleActivity schedule = start(CoachScheduleActivity.class, nextStarted(main, CoachScheduleActivity.class));
        View error = schedule.findViewById(R.id.error_layout);
        // Only the start of the error text is compared.
        waitUntil(() -> text(error, R.id.tv_error_layout).startsWith("内容加载失败"));

        Storage.setKeyUserToken(token);
        // Tapping the error layout loads the day again, this time with the restored token.
        error.performClick();
        RecyclerView list = schedule.findViewById(R.id.class_one_day_recyclerView);
        // Success needs both: the error layout gone and the four slot rows back.
        waitUntil(() -> error.getVisibility() == View.GONE && list.getChildCount() == 4);
    }

    /** The reload after a one-key close fails: the error page shows and the progress dialog goes. */
    @Test
    public void coachScheduleReloadFails() throws Exception {
        CoachScheduleActivity schedule = tomorrowsSchedule();
        schedule(schedule, "可约2人", "可约4人", "可约3人", "已关闭");

        schedule.findViewById(R.id.one_key_close_class_btn).performClick();
        Storage.setKeyUserToken("expired"); // the close is sent; the reload after it is refused
        View error = schedule.findViewById(R.id.error_layout);
        waitUntil(() -> text(error, R.id.tv_error_layout).startsWith("内容加载失败"));
        // The latest dialog is the progress dialog shown during the close and reload; the check is
        // that the failure dismissed it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse("the progress dialog still covers the screen", ShadowDialog.getLatestDialog().isShowing());
    }

    /** The scanner reads a booking's QR code; the student is checked in and the result shows who. */
    @Test
    public void checkInByScanning() throws Exception {
        main.findViewById(R.id.scan_btn).performClick();
        ScanQRCodeActivity scanner = start(ScanQRCodeActivity.class, nextStarted(main, ScanQRCodeActivity.class));
        // The scanning screen hosts a CaptureFragment in fl_my_container; analyzeBitmap feeds it a
        // picture directly instead of a camera frame.
        CaptureFragment capture = (CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        capture.analyzeBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)); // no code in sight
        assertEquals("扫描失败，请手动输入数字", toast());
        // The check code of booking 5, whose slot is tomorrow's 14:00-16:00.
        capture.analyzeBitmap(qrCode("4567"));

        // A successful decode starts the result screen and finishes the scanning screen.
        ScanResultActivity result = start(ScanResultActivity.class, nextStarted(scanner, ScanResultActivity.class));
        assertTrue(scanner.isFinishing());
        assertEquals("扫码成功", text(result, R.id.scan_status_txt));
        assertEquals("李明", text(result, R.id.scan_result_student_name));
        assertEquals(DAY + " 14:00-16:00", text(result, R.id.scan_result_time));
        assertEquals(1, booking(5).get("state").getAsInt());
    }

    /** Typing the code instead; a wrong code shows the server's message and clears the field. */
    @Test
    public void checkInByTypingTheCode() throws Exception {
        main.findViewById(R.id.scan_btn).performClick();
        ScanQRCodeActivity scanner = start(ScanQRCodeActivity.class, nextStarted(main, ScanQRCodeActivity.class));
        // The manual entry button replaces the scanner with the code input screen.
        scanner.findViewById(R.id.verifycode_button).performClick();
        InputVerifyCodeActivity input = start(InputVerifyCodeActivity.class, nextStarted(scanner, InputVerifyCodeActivity.class));
        assertTrue(scanner.isFinishing());

        EditText pin = input.findViewById(R.id.txt_pin_entry);
        pin.setText("0000");
        // Typing the four digits submits them after the digits' animation; idleFor moves the
        // paused main looper's clock forward so it runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the digits' pop-in
        waitUntil(() -> "校验码无效".equals(toast()));
        // One more second lets the wrong-code handling clear the field.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", pin.getText().toString());

        pin.setText("2345");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // With a valid code the input screen starts the result screen itself and finishes.
        ScanResultActivity result = start(ScanResultActivity.class, nextStarted(input, ScanResultActivity.class));
        assertTrue(input.isFinishing());
        assertEquals("陈静", text(result, R.id.scan_result_student_name));
        assertEquals("科目三", text(result, R.id.scan_result_project_name));
        assertEquals(1, booking(4).get("state").getAsInt());
    }

    /** The tab's banner shows the "bookperiod" ads; a tap opens the ad's page and its click tracker reaches the server. */
    @Test
    public void adBannerOpensItsAd() throws Exception {
        AdsCommView banner = main.findViewById(R.id.ads_carouse_layout);
        // first from Screens finds the banner's ViewPager among its descendants.
        ViewPager pages = first(banner, ViewPager.class);
        // The adapter must hold both ads and the pager must have created a page before the first
        // one can be clicked.
        waitUntil(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2 && pages.getChildCount() > 0);
        assertTrue(banner.isShown());
        pages.getChildAt(0).performClick();

        Intent ad = nextStarted(main, AdWebViewActivity.class);
        assertEquals("http://127.0.0.1:81/uploads/ad_detail.html", ad.getStringExtra("url"));
        AdWebViewActivity page = start(AdWebViewActivity.class, ad);
        assertEquals("教练专属福利", text(page, R.id.txt_ads_title));
        // The click hit reaches the server asynchronously; the impression hit is only checked once
        // the click has arrived.
        waitUntil(() -> trackerHit("click", "121"));
        assertTrue(trackerHit("imp", "122"));
    }

    /** A QR code picture of the text, as a student's phone shows it. */
    private static Bitmap qrCode(String text) throws Exception {
        // Encodes the text into a 200 × 200 module matrix, one module per pixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Row-major: pixel (x, y) goes to index y * 200 + x, so (3, 2) lands at 403; a set
                // module is black and an unset one white.
                pixels[y * 200 + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888);
    }

    private ViewGroup strip() {
        MyHorizontalScrollView view = main.findViewById(R.id.order_date_scrollview);
        // Before the strip is built, an empty LinearLayout is returned, so polling callers see
        // zero children instead of failing on null.
        return view == null || view.getChildCount() == 0 ? new android.widget.LinearLayout(main) : (ViewGroup) view.getChildAt(0);
    }

    /** The bookings list of the class tab once it holds this many rows (headers and students). */
    private RecyclerView bookings(int rows) throws Exception {
        RecyclerView[] list = new RecyclerView[1];
        // The list is looked up again on every poll, because it may not exist yet when the wait
        // starts.
        waitUntil(() -> {
            list[0] = main.findViewById(R.id.book_detail_recyclerView);
            return list[0] != null && list[0].getChildCount() == rows;
        });
        return list[0];
    }

    /** The class tab's slots once their rows show these states. */
    private RecyclerView slots(String... states) throws Exception {
        // Shares rows with schedule; only the list id and the status view id differ.
        return rows(main, R.id.lession_detail_recyclerView, R.id.lession_detail_status, states);
    }

    private static RecyclerView schedule(CoachScheduleActivity screen, String... states) throws Exception {
        return rows(screen, R.id.class_one_day_recyclerView, R.id.coach_schedule_class_status, states);
    }

    /** A list of slots once its rows show these states. */
    private static RecyclerView rows(Activity screen, int listId, int stateId, String... states) throws Exception {
        // A one-element array lets the polling lambda hand back the list it found last.
        RecyclerView[] list = new RecyclerView[1];
        waitUntil(() -> {
            list[0] = screen.findViewById(listId);
            List<String> shown = new ArrayList<>();
            for (int i = 0; list[0] != null && i < list[0].getChildCount(); i++) {
                shown.add(text(list[0].getChildAt(i), stateId));
            }
            // The whole status sequence must match in order, so a stale list, or one with extra or
            // missing rows, keeps the wait going.
            return shown.equals(Arrays.asList(states));
        });
        return list[0];
    }

    /** Days the calendar marks with a dot (closed days), over the months it holds. */
    private static int dots(View root) {
        int n = 0;
        // A day counts once if its text carries at least one DotSpan, however many it holds.
        if (root instanceof TextView && ((TextView) root).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) root).getText();
            n += text.getSpans(0, text.length(), DotSpan.class).length > 0 ? 1 : 0;
        }
        // Recurses into every child, so the count covers all the months the calendar has laid out.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            n += dots(((ViewGroup) root).getChildAt(i));
        }
        return n;
    }

    private static boolean closed(String date, String time) {
        // Locked so the list does not change while it is being scanned.
        synchronized (StubServer.state()) {
            for (JsonElement c : StubServer.state().list("classmanager", "closes")) {
                JsonObject o = c.getAsJsonObject();
                // Date and slot must match exactly, the slot in its "from-to" form.
                if (o.get("date").getAsString().equals(date) && o.get("time").getAsString().equals(time)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean trackerHit(String event, String sourceid) {
        synchronized (StubServer.state()) {
            for (JsonElement e : StubServer.state().list("ads", "trackerhits")) {
                JsonObject hit = e.getAsJsonObject();
                // A hit counts only for the "bookperiod" page and ad 12, with the given event type
                // and source id.
                if (hit.get("ev").getAsString().equals(event) && hit.get("page").getAsString().equals("bookperiod")
                        && hit.get("adid").getAsString().equals("12") && hit.get("sourceid").getAsString().equals(sourceid)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject booking(int id) {
        synchronized (StubServer.state()) {
            // Looks the booking up by its string id while holding the same lock as the other
            // readers.
            return StubServer.find(StubServer.state().list("classmanager", "bookings"), String.valueOf(id));
        }
    }
}
