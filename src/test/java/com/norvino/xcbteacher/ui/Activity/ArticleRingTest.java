/*
 * Drives the articles tab and the favourites screen of a logged-in MainActivity against
 * StubServer's library data. The first test waits for the first page, checks its rows and the ad's
 * impression tracker, pulls further pages with dragUpAtTheEnd until the footer shows the end, and
 * taps an article. The second adds a favourite on the server, opens the favourites list from
 * another tab and taps an entry. Both check that the Intent for DrivingTabloidDetailActivity
 * carries the expected DrivingTabloidBean under "drivingtabloid".
 */
package com.norvino.xcbteacher.ui.Activity;

import static com.norvino.xcbteacher.ui.Activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.ui.bean.DrivingTabloidBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The articles tab, a page at a time with its in-feed ads, and my favourites; each opens an article. */
@RunWith(RobolectricTestRunner.class)
public class ArticleRingTest {

    @Before
    public void setUp() {
        // Screens.loggedIn runs before every test; the tabs and COACH_ID below rely on the seeded
        // coach.
        loggedIn();
    }

    /** Ten articles a page, newest first, each page led by a "newsflow" ad; the list's end says so; a tap opens one. */
    @Test
    public void articlePagesWithAdsOpenOne() throws Exception {
        // mainTab(2) is the tab holding lv_driving_tabloid, and mainTab(3) below is the one
        // holding the favourites entry.
        MainActivity main = mainTab(2);
        shadowOf(main).clearNextStartedActivities(); // the permission request MainActivity makes
        ListView list = main.findViewById(R.id.lv_driving_tabloid);
        waitUntil(() -> list.getAdapter().getCount() == 11 + 1); // the ad row, ten articles, the footer
        // Adapter positions count the ad as 0, so the first article is at 1 and the tenth at 10.
        assertEquals("春季练车注意防晒", title(list, 1));
        assertEquals("坡道定点停车的离合技巧", title(list, 10));
        list.setSelection(0); // off touch mode the selection stays on the footer, at the end
        // Idling the main looper lays the rows out from the top, so getChildAt below returns the
        // first visible rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-03-15", text(list.getChildAt(1), R.id.txt_time));
        // The ad row's root becomes visible only once the ad has been bound, so the test waits for
        // it.
        waitUntil(() -> list.getChildAt(0).findViewById(R.id.root).getVisibility() == View.VISIBLE);
        assertEquals("资讯流广告", text(list.getChildAt(0), R.id.tv_news_title));
        waitUntil(ArticleRingTest::adShown); // the impression tracker is fetched on its own request

        dragUpAtTheEnd(list);
        // The second page adds an ad (type 1) at 11 and articles at 12 and 13: 14 rows plus the
        // footer.
        waitUntil(() -> list.getAdapter().getCount() == 14 + 1);
        assertEquals(1, ((DrivingTabloidBean) list.getAdapter().getItem(11)).getType());
        assertEquals("侧方停车常见的扣分点", title(list, 12));
        assertEquals("科目二倒车入库的三个点位", title(list, 13));
        dragUpAtTheEnd(list);
        // The third drag brings no rows; the footer text changes and the count stays 15.
        waitUntil(() -> "没有更多数据了".equals(text(list, R.id.loadstate)));
        assertEquals(15, list.getAdapter().getCount());

        // Position 12 is the first article of the second page, libraryid 102, as the asserts below
        // expect.
        list.performItemClick(list.getChildAt(0), 12, 12);
        Intent open = nextStarted(main, DrivingTabloidDetailActivity.class);
        DrivingTabloidBean article = (DrivingTabloidBean) open.getSerializableExtra("drivingtabloid");
        assertEquals(102, article.getLibraryid());
        assertEquals("侧方停车常见的扣分点", article.getTitle());
    }

    /** My favourites as the server keeps them, the latest first; a tap opens the article. */
    @Test
    public void favouritesOpenAnArticle() throws Exception {
        synchronized (StubServer.state()) { // kept from another phone after the seeded one
            JsonObject favourite = new JsonObject();
            favourite.addProperty("id", 2);
            favourite.addProperty("userid", COACH_ID);
            favourite.addProperty("libraryid", 112);
            // Added under the lock so server threads see the whole object; with id 2 it is the
            // coach's second favourite on the server.
            StubServer.state().list("library", "favorites").add(favourite);
        }
        MainActivity main = mainTab(3);
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.layout_collect).performClick();
        CollectDrivingTabloidActivity favourites = start(CollectDrivingTabloidActivity.class,
                nextStarted(main, CollectDrivingTabloidActivity.class));
        ListView list = favourites.findViewById(R.id.lv_driving_tabloid);
        // Two rows: this favourite and the seeded one.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("春季练车注意防晒", text(list.getChildAt(0), R.id.txt_title));
        assertEquals("曲线行驶如何不压线", text(list.getChildAt(1), R.id.txt_title));
        // Row 1 is the seeded favourite (libraryid 105, favourite id 1), so the favourite added
        // above comes first.
        assertEquals("2024-03-01", text(list.getChildAt(1), R.id.txt_time));

        list.performItemClick(list.getChildAt(1), 1, 1);
        DrivingTabloidBean article = (DrivingTabloidBean) nextStarted(favourites, DrivingTabloidDetailActivity.class)
                .getSerializableExtra("drivingtabloid");
        assertEquals(105, article.getLibraryid());
        assertEquals(1, article.getLibraryfavoritiesid());
    }

    private static String title(ListView list, int position) {
        return ((DrivingTabloidBean) list.getAdapter().getItem(position)).getTitle();
    }

    /** The list scrolled to its last row, then a finger drags it up. */
    private static void dragUpAtTheEnd(ListView list) {
        // Selecting the last row and idling lays the list out at its end before any touch, so the
        // drag reads as a pull past the end.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The touches go to the list's parent, the view that wraps the list and receives the drag.
        View refresh = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // One MOVE takes the finger 100 px up from the DOWN, and the UP ends another 100 px
        // higher.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private static boolean adShown() {
        synchronized (StubServer.state()) {
            for (JsonElement e : StubServer.state().list("ads", "trackerhits")) {
                JsonObject hit = e.getAsJsonObject();
                // All three fields must match, so impressions of other pages or ads do not count.
                if (hit.get("ev").getAsString().equals("imp") && hit.get("page").getAsString().equals("newsflow")
                        && hit.get("adid").getAsString().equals("13")) {
                    return true;
                }
            }
        }
        return false;
    }
}
