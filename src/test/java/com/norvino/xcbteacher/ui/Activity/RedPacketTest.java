/*
 * Robolectric tests that walk the red-packet screens against data held by StubServer: the
 * RedPacketActivity pager with its main, share and received fragments, the detail screen with its
 * receivers, activation of a received packet, and the panel shown on the first opening. Screens
 * helpers start activities, pick up the intents they fire and wait on conditions for views that
 * fill in after start. The tests edit or read StubServer.state() while holding its lock, to change
 * what the stub returns or to check what it stored. fragment() and list() find pages through the
 * activity's support fragment manager.
 */
package com.norvino.xcbteacher.ui.Activity;

import static com.norvino.xcbteacher.ui.Activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.ui.Fragment.MyGetFragment;
import com.norvino.xcbteacher.ui.Fragment.MyShareFragment;
import com.norvino.xcbteacher.ui.Fragment.RedPacketMainFragment;
import com.norvino.xcbteacher.ui.bean.RedPacketBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** My red packets, my shares, the packets I received (activated), who received one. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    @Before
    public void setUp() {
        // Runs before each test, so every screen opens in a logged-in state.
        loggedIn();
    }

    @Test
    public void redPacketListsFromTheServer() throws Exception {
        // MeInfoFragment: startActivity(new Intent(getActivity(), RedPacketActivity.class))
        RedPacketActivity home = start(RedPacketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RedPacketActivity.class));
        ViewPager pager = home.findViewById(R.id.nav_pager_viewpager);
        // Page 2 is the received tab, which the test later switches to.
        assertEquals("我领取的", pager.getAdapter().getPageTitle(2));

        ListView packets = list(home, RedPacketMainFragment.class, R.id.red_packet_list);
        // The list fills in after start, so rows are read only once both packets are in the
        // adapter.
        waitUntil(() -> packets.getAdapter().getCount() == 2);
        // A null convertView makes the adapter inflate a fresh row bound to item 0.
        View row = packets.getAdapter().getView(0, null, packets);
        assertEquals("学车立减红包", text(row, R.id.txt_redname));
        assertEquals("已分享", text(row, R.id.txt_red_status));
        assertEquals("有效期:2024-03-01至2030-12-31", text(row, R.id.txt_validity_time));

        // A packet opens its detail with the receivers the server holds.
        packets.performItemClick(row, 0, 0);
        Intent detail = nextStarted(home, RedPacketDetailActivity.class);
        assertEquals("学车立减红包", ((RedPacketBean) detail.getSerializableExtra("redPacket")).getName());
        // The third receiver's money changes before the detail screen starts, so that screen's
        // request gets the edited value.
        synchronized (StubServer.state()) {   // an amount with a decimal part shows as it is
            StubServer.state().list("redpacket", "receivers").get(2).getAsJsonObject().addProperty("money", "20.5");
        }
        RedPacketDetailActivity detailScreen = start(RedPacketDetailActivity.class, detail);
        ListView receivers = detailScreen.findViewById(R.id.lv_receiver_red);
        // The receivers list becomes visible once its data has arrived, after which the three rows
        // are read.
        waitUntil(() -> receivers.getVisibility() == View.VISIBLE);
        assertEquals(3, receivers.getAdapter().getCount());
        assertEquals("100元", text(receivers.getAdapter().getView(0, null, receivers), R.id.txt_money));
        assertEquals("20.5元", text(receivers.getAdapter().getView(2, null, receivers), R.id.txt_money));

        // My shares: the share list, then who received through it.
        ListView shares = list(home, MyShareFragment.class, R.id.listview_myshare);
        waitUntil(() -> shares.getAdapter() != null && shares.getAdapter().getCount() == 1);
        assertEquals("您已成功分享了顺安驾校的红包", text(shares.getAdapter().getView(0, null, shares), R.id.txt_share_state));
        // Tapping img_get on the share page fills in the receiver count, which a freshly bound row
        // then shows.
        fragment(home, MyShareFragment.class).getView().findViewById(R.id.img_get).performClick();
        assertEquals("已有2人领取", text(shares.getAdapter().getView(0, null, shares), R.id.txt_statistics));

        // Received packets: an expired one can't be activated, the other one is activated.
        pager.setCurrentItem(2);
        // The pager creates the received page only on demand; fragment() returns null until that
        // page has a view, and list() needs a non-null result.
        waitUntil(() -> fragment(home, MyGetFragment.class) != null);
        ListView got = list(home, MyGetFragment.class, R.id.listView_myget);
        waitUntil(() -> got.getAdapter() != null && got.getAdapter().getCount() == 2);
        ListAdapter adapter = got.getAdapter();
        View expired = adapter.getView(1, null, got);
        assertEquals("已过期", text(expired, R.id.txt_state));
        assertFalse(expired.findViewById(R.id.btn_active).isEnabled());
        // Binding the active row into the expired row's view checks that the adapter resets the
        // state text and the button's enabled flag.
        View fresh = adapter.getView(0, expired, got);   // the expired row's view, recycled
        assertEquals("未激活", text(fresh, R.id.txt_state));
        assertTrue(fresh.findViewById(R.id.btn_active).isEnabled());
        fresh.findViewById(R.id.btn_active).performClick();
        // the packet itself is activated: a row bound to it afterwards shows so
        waitUntil(() -> text(adapter.getView(0, null, got), R.id.txt_state).equals("已激活"));
        // Receive id 501 in the stub's received list now has activated set to true, so the tap
        // reached the server as well as the screen.
        assertTrue(received(501).get("activated").getAsBoolean());
    }

    /** The first opening shows the first packet's amount until "知道了"; later openings don't. */
    @Test
    public void firstOpeningShowsTheAmountOnce() throws Exception {
        // Each open() starts a new RedPacketActivity; on the first opening the main page shows
        // layout_first with the first packet's amount, 200.
        View page = fragment(open(), RedPacketMainFragment.class).getView();
        View first = page.findViewById(R.id.layout_first);
        waitUntil(() -> first.getVisibility() == View.VISIBLE);
        assertEquals("200", text(first, R.id.txt_money));
        first.findViewById(R.id.txt_know).performClick();
        assertEquals(View.GONE, first.getVisibility());

        View again = fragment(open(), RedPacketMainFragment.class).getView();
        ListView packets = again.findViewById(R.id.red_packet_list);
        // Waiting for both packets first means the panel is checked after the data that could show
        // it has arrived.
        waitUntil(() -> packets.getAdapter().getCount() == 2);
        assertEquals(View.GONE, again.findViewById(R.id.layout_first).getVisibility());
    }

    /** MeInfoFragment: startActivity(new Intent(getActivity(), RedPacketActivity.class)) */
    private static RedPacketActivity open() {
        return start(RedPacketActivity.class, new Intent(RuntimeEnvironment.getApplication(), RedPacketActivity.class));
    }

    /**
     * Returns the first fragment of the class that has a view, or null when none does yet.
     */
    private static Fragment fragment(RedPacketActivity home, Class<? extends Fragment> cls) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    private static ListView list(RedPacketActivity home, Class<? extends Fragment> cls, int id) {
        // Dereferences fragment()'s result directly, so the fragment must already exist with a
        // view.
        return fragment(home, cls).getView().findViewById(id);
    }

    /**
     * Scans the stub's received list for a matching receiveid under the state's lock and returns
     * null if none matches.
     */
    private static JsonObject received(int receiveid) {
        synchronized (StubServer.state()) {
            for (com.google.gson.JsonElement e : StubServer.state().list("redpacket", "received")) {
                if (e.getAsJsonObject().get("receiveid").getAsInt() == receiveid) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
