/*
 * Robolectric tests for four custom views: RefreshLayout's load-more callback, SidebarView's
 * letter reports and overlay, TabLayout's click positions and AHUpToast's vertical offset. Each
 * test builds its view on the application context and lays it out at fixed pixel sizes through
 * layout(). It then feeds the view synthetic touch events or clicks; drag() sends one gesture made
 * of a down, five evenly spaced moves and an up. The tests assert on counters or lists that their
 * own listeners fill.
 */
package com.norvino.xcbteacher.common.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.ui.bean.TabItem;
import com.norvino.xcbteacher.util.AHUpToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    /**
     * JUnit makes a new instance for each test method, and each test builds its own views, so no
     * view state carries from one test to the next.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * EXACTLY specs force the view to the given size whatever its layout params say. The children,
     * such as the ListView, get positions only after layout(), which is why the refresh test lays
     * out again after each setSelection.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static void drag(View view, float fromY, float toY) {
        // Every event shares down time t, so the view reads them as one gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            // Moves are spaced evenly: for 600 to 300, i = 1..5 gives y = 540, 480, 420, 360 and
            // 300, at t+10 to t+50, with the up at t+60. x stays at 100.
            float y = fromY + (toY - fromY) * i / 5;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void refreshLayoutAsksForMoreOnceWhenTheListReachesItsEnd() {
        final RefreshLayout refreshLayout = new RefreshLayout(context);
        ListView listView = new ListView(context);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            rows.add("row " + i);
        }
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        refreshLayout.addView(listView);
        // The one-element array lets the anonymous listener change the count it captures.
        final int[] loads = {0};
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // as the screens do: the flag is reset at once
                refreshLayout.setLoading(false);
                loads[0]++;
            }
        });
        // At 480x800 only part of the 50 rows fits, so the last row starts off screen.
        layout(refreshLayout, 480, 800);

        // The finger moves up from 600 to 300 while the end of the list is not shown.
        drag(refreshLayout, 600, 300);
        assertEquals("a drag in the middle of the list asks for nothing", 0, loads[0]);

        // the list goes on after the finger has left and reaches its end: one call
        listView.setSelection(49);
        // The relayout makes the ListView place its rows, so getLastVisiblePosition reflects the
        // selection.
        layout(refreshLayout, 480, 800);
        assertEquals(49, listView.getLastVisiblePosition());
        assertEquals(1, loads[0]);
        // Leaving the last row and coming back to it without a new gesture must not trigger a
        // second load.
        listView.setSelection(48);
        layout(refreshLayout, 480, 800);
        listView.setSelection(49);
        layout(refreshLayout, 480, 800);
        assertEquals("more scrolling at the end asks for nothing more", 1, loads[0]);

        // a new drag up at the end asks once more, however many moves it has
        drag(refreshLayout, 600, 100);
        assertEquals(2, loads[0]);
    }

    @Test
    public void sidebarReportsTheLetterUnderTheFinger() {
        SidebarView sidebar = new SidebarView(context);
        TextView overlay = new TextView(context);
        sidebar.setTextView(overlay);
        final List<String> letters = new ArrayList<>();
        sidebar.setOnLetterClickedListener(new SidebarView.OnLetterClickedListener() {
            @Override
            public void onLetterClicked(String letter) {
                letters.add(letter);
            }
        });
        // With 10 px bands, a touch at y falls on letter y/10: 5 and 8 are both in band 0 (A), 255
        // is band 25 (Z) and 265 is band 26 (#).
        layout(sidebar, 30, 270); // 27 letters, 10 px each

        long t = SystemClock.uptimeMillis();
        sidebar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
        // A second move inside A's band adds nothing, so a letter is reported only when the band
        // changes.
        sidebar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 8, 0));
        sidebar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 255, 0));
        sidebar.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 10, 265, 0));
        assertEquals("[A, Z, #]", letters.toString());
        assertEquals("#", overlay.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // Lifting the finger hides the overlay with INVISIBLE, not GONE.
        sidebar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, 265, 0));
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }

    @Test
    public void tabLayoutReportsTheTappedTab() {
        TabLayout tabLayout = new TabLayout(context);
        ArrayList<TabItem> tabs = new ArrayList<>();
        // All four tabs share one label resource, so only their icons tell them apart.
        tabs.add(new TabItem(R.drawable.tab_class_manage, R.string.app_name));
        tabs.add(new TabItem(R.drawable.tab_student, R.string.app_name));
        tabs.add(new TabItem(R.drawable.tab_driving_tabloid, R.string.app_name));
        tabs.add(new TabItem(R.drawable.tab_user_info, R.string.app_name));
        final List<Integer> clicked = new ArrayList<>();
        tabLayout.initData(tabs, new TabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                clicked.add(position);
            }
        });

        // initData adds one child view per TabItem.
        assertEquals(4, tabLayout.getChildCount());
        // Tapping 2 and then 0 checks both the position passed for each child and the order of the
        // callbacks.
        tabLayout.getChildAt(2).performClick();
        tabLayout.getChildAt(0).performClick();
        assertEquals("[2, 0]", clicked.toString());
    }

    @Test
    public void upToastStandsBelowTheViewItIsGiven() {
        View bar = new View(context);
        layout(bar, 480, 96);
        // The offset equals the 96 px height the bar was laid out with.
        assertEquals(96, new AHUpToast(context, "已保存", bar).getYOffset());
    }
}
