/*
 * Drives the coach app's students screens under Robolectric against a stub server seeded with
 * students, checking both what each screen shows and what it writes back. Each test first builds
 * the students tab inside a bare FragmentActivity through studentsTab. It then reaches deeper
 * screens by taking the Intent that a click starts and starting that activity itself. page, names
 * and openFromList read the pager's stage lists row by row, and student reads the stub's stored
 * record to confirm an unbind. The host controller is kept in a field so a test can replay the
 * tab's own lifecycle after leaving it.
 */
package com.norvino.xcbteacher.ui.Activity;

import static com.norvino.xcbteacher.ui.Activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.SidebarView;
import com.norvino.xcbteacher.mvp.studentmanager.view.TrainningDetailActivity;
import com.norvino.xcbteacher.ui.Fragment.StudentMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The students tab, search, a student's details and training progress. */
@RunWith(RobolectricTestRunner.class)
public class StudentsTest {

    /**
     * Set by studentsTab and read by the unbind test, which replays pause, stop, restart, start
     * and resume on it to make the tab reload; it holds only the last host built.
     */
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() {
        loggedIn();
    }

    /** The students tab as MainActivity's pager adds it (StudentMainFragment.instantiation(TYPE_STUDENT)). */
    private FragmentActivity studentsTab() throws Exception {
        // A plain FragmentActivity hosts the fragment so the test gets the students tab on its
        // own, without the rest of the main screen; setup() brings the host to resumed before the
        // fragment is added.
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity main = host.get();
        // commitNow adds the fragment synchronously, so its views, including the pager, already
        // exist when findViewById runs next.
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, StudentMainFragment.instantiation(1)).commitNow();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The pager's adapter and first page arrive only after the fragment's own loading, so the
        // tab is returned once page 0 answers a list, and callers may read page(main, 0) directly.
        waitUntil(() -> pager.getAdapter() != null && page(main, 0) != null);
        return main;
    }

    /** Selects a stage tab; answers its list once its page has its view. */
    private static ListView page(FragmentActivity main, int tab) {
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(tab).select();
        // Selecting a tab moves the pager, and idling the main looper lets it create that page's
        // fragment and view before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment students = main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // FragmentPagerAdapter tags each page it adds "android:switcher:<pager id>:<position>", so
        // the page fragment is found by its position in the students fragment's child manager.
        Fragment f = students.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
        // Answers null instead of throwing while the page has no fragment or view yet, which is
        // what lets waitUntil conditions poll this method.
        return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.listViewStudentInfo);
    }

    /**
     * Builds every row fresh with getView(i, null, lv) rather than reading on-screen children, so
     * rows beyond the visible area are read too, in the adapter's order.
     */
    private static List<String> names(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(text(lv.getAdapter().getView(i, null, lv), R.id.name));
        }
        return out;
    }

    /** Taps a student of a tab; answers the Intent the list builds for the details screen. */
    private Intent openFromList(FragmentActivity main, int tab, String name) throws Exception {
        ListView lv = page(main, tab);
        // The name must be on that tab: otherwise indexOf gives -1 and getView is then asked for
        // row -1.
        int i = names(lv).indexOf(name);
        // Passing the row's position as both position and id reaches the list's item-click
        // listener as a real tap would.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        // Answers the started Intent rather than the activity, so each test starts
        // StudentInfoActivity itself.
        return nextStarted(main, StudentInfoActivity.class);
    }

    /** The coach's students in the four stage tabs, sorted by letter, with the letter index. */
    @Test
    public void studentsInFourStageTabsWithLetterIndex() throws Exception {
        FragmentActivity main = studentsTab();
        TabLayout tabs = main.findViewById(R.id.tablayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("科目三", tabs.getTabAt(2).getText().toString());
        // The status layout being gone shows that the lists loaded and nothing covers them.
        assertEquals(View.GONE, main.findViewById(R.id.statusLayout).getVisibility());

        // Each tab lists only the students of its stage, sorted by the pinyin letter of their
        // names; the first tab's three names begin with H, L and S.
        assertEquals(Arrays.asList("黄敏", "刘强", "孙丽"), names(page(main, 0)));
        assertEquals(Arrays.asList("李明", "王芳", "赵磊"), names(page(main, 1)));
        assertEquals(Arrays.asList("杨帆", "周杰"), names(page(main, 3)));
        ListView km3 = page(main, 2);
        assertEquals(Arrays.asList("陈静", "张伟", "郑华"), names(km3));
        // Row 1 is the first Z row, so it shows its letter header, while row 2 shares the letter Z
        // and hides it: a header shows only where the letter differs from the row above.
        View zhang = km3.getAdapter().getView(1, null, km3);
        assertEquals("Z", text(zhang, R.id.letter));
        assertEquals(View.VISIBLE, zhang.findViewById(R.id.letter).getVisibility());
        assertEquals(View.GONE, km3.getAdapter().getView(2, null, km3).findViewById(R.id.letter).getVisibility());

        // Touching "Z" on the letter bar jumps to the first Z row and shows the letter.
        View tab3 = (View) km3.getParent();
        SidebarView sidebar = tab3.findViewById(R.id.sidebarViewStudentletter);
        // The sidebar has no layout in a test, so it is given bounds by hand; 270 px tall over 27
        // letters gives each letter 10 px.
        sidebar.layout(0, 0, 24, 270); // 27 letters, 10 px each
        long now = SystemClock.uptimeMillis();
        // Worked: y = 255 falls in band 25 counting from 0 (255 / 10), the letter Z, so the list
        // jumps to row 1, the first Z row.
        sidebar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 255, 0));
        assertEquals("Z", text(tab3, R.id.txtdialog));
        assertEquals(1, km3.getSelectedItemPosition());
    }

    /** Search the last list by Chinese name or by pinyin; no match shows nothing. */
    @Test
    public void searchByChineseNameAndByPinyin() throws Exception {
        FragmentActivity main = studentsTab();
        // The search box is a click target that starts StudentSearchActivity; the test starts that
        // screen from the Intent captured here.
        main.findViewById(R.id.txt_search).performClick();
        StudentSearchActivity search = start(StudentSearchActivity.class,
                nextStarted(main, StudentSearchActivity.class));
        ListView lv = search.findViewById(R.id.lv_student);

        // While the box holds text, the right-hand button reads 确认 and runs the search; with only
        // a space it reads 取消 and closes the screen, as the end of this test checks.
        type(search, R.id.edittext, "王");
        assertEquals("确认", text(search, R.id.txt_cancel));
        search.findViewById(R.id.txt_cancel).performClick();
        assertEquals(Arrays.asList("王芳"), names(lv));

        // Pinyin matches any syllable: "li" finds a name starting with li, one starting with liu,
        // and one whose second character is li, in the same letter order as the tabs.
        type(search, R.id.edittext, "li");
        search.findViewById(R.id.txt_cancel).performClick();
        assertEquals(Arrays.asList("李明", "刘强", "孙丽"), names(lv));

        // A pinyin miss and a character miss both leave the list empty; the not-found toast is
        // read after the second one.
        type(search, R.id.edittext, "gao");
        search.findViewById(R.id.txt_cancel).performClick();
        assertEquals(0, lv.getAdapter().getCount());

        type(search, R.id.edittext, "钱");
        search.findViewById(R.id.txt_cancel).performClick();
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals("没有找到该名字的学员", toast());

        type(search, R.id.edittext, "zhang");
        search.findViewById(R.id.txt_cancel).performClick();
        // A search result opens the same details screen as the tab list does, titled with the
        // picked student's name.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent info = nextStarted(search, StudentInfoActivity.class);
        assertEquals("张伟", text(start(StudentInfoActivity.class, info), R.id.txt_title));

        // A lone space counts as empty text, so the button turns back to 取消 and a click finishes
        // the search.
        type(search, R.id.edittext, " ");
        assertEquals("取消", text(search, R.id.txt_cancel));
        search.findViewById(R.id.txt_cancel).performClick();
        assertTrue(search.isFinishing());
    }

    /** A student's details; calling them; unbinding takes them off the list. */
    @Test
    public void studentDetailsCallAndUnbind() throws Exception {
        FragmentActivity main = studentsTab();
        // Tab index 2 is the third stage tab, the one the student is listed on.
        StudentInfoActivity info = start(StudentInfoActivity.class, openFromList(main, 2, "张伟"));
        assertEquals("张伟", text(info, R.id.txt_title));
        assertEquals("C1普通班", text(info, R.id.txtclassname));
        assertEquals("科目三学习中", text(info, R.id.txtstudyprocess));
        assertEquals("13712345678", text(info, R.id.txtphone));
        assertEquals("北京市朝阳区酒仙桥路", text(info, R.id.txtaddress));
        assertEquals("27", text(info, R.id.txtage));
        assertEquals("2023-09-15", text(info, R.id.txtregisterdate));
        assertEquals("未缴清", text(info, R.id.txtpaymentstatus));

        // Tapping the phone row only asks first; the positive button places the call, and idling
        // the looper lets its startActivity be recorded.
        info.findViewById(R.id.layout_phone).performClick();
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("13712345678", shadowOf(call).getMessage().toString());
        call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(info).getNextStartedActivity();
        // ACTION_CALL with a tel: URI dials directly rather than opening the dialler.
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13712345678", dial.getDataString());

        // Unbinding needs the confirm dialog's positive button; the screen finishes once the
        // server replies.
        info.findViewById(R.id.btn_cancel_bind).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(info::isFinishing);
        assertEquals("解除绑定成功", toast());
        // student finds the record by processid in the stub state, so this reads what the unbind
        // request stored.
        assertEquals(0, student(3002).get("teacherid").getAsInt());

        // Back on the tab, it fetches the list again.
        host.pause().stop().restart().start().resume();
        waitUntil(() -> page(main, 2) != null && names(page(main, 2)).equals(Arrays.asList("陈静", "郑华")));
    }

    /** Training progress (minutes studied of the course) and the lesson history, paged. */
    @Test
    public void trainingProgressWithPagedLessonHistory() throws Exception {
        FragmentActivity main = studentsTab();
        StudentInfoActivity info = start(StudentInfoActivity.class, openFromList(main, 2, "张伟"));
        // The training record row starts TrainningDetailActivity for the student shown on the
        // details screen.
        info.findViewById(R.id.trainning_record).performClick();
        TrainningDetailActivity detail = start(TrainningDetailActivity.class,
                nextStarted(info, TrainningDetailActivity.class));
        ListView lv = detail.findViewById(R.id.train_recordlistview);
        // The list carries a header or footer, so rows are read from the adapter that
        // HeaderViewListAdapter wraps, whose count excludes them.
        ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();

        // 5 lesson days a page: 5 date rows and 7 time rows, newest first.
        waitUntil(() -> rows.getCount() == 12);
        assertEquals("张伟", text(detail, R.id.title_student_name));
        assertEquals("1200分钟", text(detail, R.id.txt_total_time));
        assertEquals("2024-03-11", text(rows.getView(0, null, lv), R.id.train_student_item_teach_date));
        View first = rows.getView(1, null, lv);
        assertEquals("09:00", text(first, R.id.txt_start_time));
        assertEquals("10:00", text(first, R.id.txt_end_time));
        assertEquals("已完成", text(first, R.id.txt_status));
        assertEquals("2024-02-27", text(rows.getView(10, null, lv), R.id.train_student_item_teach_date));
        assertEquals("缺勤", text(rows.getView(11, null, lv), R.id.txt_status));
        assertEquals("上拉加载更多数据", text(detail, R.id.loadstate));
        ProgressBar progress = detail.findViewById(R.id.progressbar);
        // The bar fills to minutes passed over minutes required, 600 of 1200, which gives 50.
        waitUntil(() -> progress.getProgress() == 50);
        assertEquals("600/1200", text(detail, R.id.txt_pass));

        // Each onLoad asks for the next page: the second adds 6 rows (18 in all), the third finds
        // none, so the count stays 18, the footer text changes and the screen stays open.
        detail.onLoad();
        waitUntil(() -> rows.getCount() == 18);
        assertEquals("2024-02-20", text(rows.getView(15, null, lv), R.id.train_student_item_teach_date));
        detail.onLoad();
        waitUntil(() -> text(detail, R.id.loadstate).equals("没有更多数据了"));
        assertEquals(18, rows.getCount());
        assertFalse(detail.isFinishing());
    }

    /**
     * Answers null when no stored student has that processid, so a missing record fails at the
     * caller's get rather than here.
     */
    private static JsonObject student(int processid) {
        for (JsonElement e : StubServer.state().list("students", "students")) {
            if (e.getAsJsonObject().get("processid").getAsInt() == processid) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
