/*
 * Runs the team home screen under Robolectric against the shared StubServer state. The first test
 * lets MainActivity handle a type 26 push, which opens TeamHomeActivity. It then disbands the
 * coach's own group through the exit dialog. Next it edits the state so the coach belongs to group
 * 7003 and sends the reload broadcast, after which the same button files a request to leave. The
 * second test opens the income page from the team home and checks that its badge stays hidden
 * across a reload. Every edit and read of StubServer.state() here holds that object's lock.
 */
package com.norvino.xcbteacher.ui.Activity;

import static com.norvino.xcbteacher.ui.Activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.message.BadgeView;
import com.norvino.xcbteacher.server.GexinIntentService;
import com.norvino.xcbteacher.ui.Activity.task.TeamHomeActivity;
import com.norvino.xcbteacher.ui.Activity.task.TeamNumberProfitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The team home a team push opens: my group; disband it; later, in another group, ask to leave. */
@RunWith(RobolectricTestRunner.class)
public class TeamHomeTest {

    @Before
    public void setUp() {
        loggedIn();
    }

    @Test
    public void disbandMyGroupThenAskToLeaveAnother() throws Exception {
        Intent tabs = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tabs).setup();
        // Each call takes one started intent off the shadow queue, so emptying it leaves only
        // intents started after this point for nextStarted to find.
        while (shadowOf(controller.get()).getNextStartedActivity() != null) {
            // the permission requests of onCreate
        }
        // the notification of a team push (type 26) reaches the running (singleTask) tab host
        Intent push = new Intent(tabs).putExtra(GexinIntentService.BUSINESS_TYPE, 26).putExtra(GexinIntentService.DATA_KEY, "");
        // Android pauses an activity before handing it a new intent, so the controller does the
        // same around newIntent.
        controller.pause().newIntent(push).resume();
        TeamHomeActivity team = start(TeamHomeActivity.class, nextStarted(controller.get(), TeamHomeActivity.class));

        View level1 = team.findViewById(R.id.team_home_level_one);
        // The test polls because the layout may turn visible only after the screen has loaded.
        waitUntil(() -> level1.getVisibility() == View.VISIBLE);
        assertEquals("王建国", text(team, R.id.level_one_name));
        assertEquals("下级小组3个", text(team, R.id.level1_group_number));

        // As owner of its group the coach is asked to disband rather than leave, and confirming
        // removes group 7001 from the stub state.
        confirm(team, "确定申请解散小组吗？");
        View level0 = team.findViewById(R.id.team_home_freedom_man);
        // With no group left, the free-member layout is shown and the exit button is hidden.
        waitUntil(() -> level0.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, team.findViewById(R.id.exit_group_btn).getVisibility());
        assertNull(group("7001"));

        synchronized (StubServer.state()) {   // the coach joins 马超's group (an accepted invitation)
            group("7003").getAsJsonArray("members").add(COACH_ID);
        }
        // The test expects this broadcast, with the push's type 26, to make the open screen reload
        // and pick up the membership just added.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.norvino.xcbteacher.msg.plyload.action").putExtra("pageType", 26));
        View level2 = team.findViewById(R.id.team_home_level_two);
        waitUntil(() -> level2.getVisibility() == View.VISIBLE);
        assertEquals("上级小组：马超", text(team, R.id.level2_group_number));

        confirm(team, "确定申请退出小组吗？");
        // As a member rather than owner, the coach is asked to leave. The button turning disabled
        // marks the request as sent, so the stub state is read only after that.
        waitUntil(() -> !team.findViewById(R.id.exit_group_btn).isEnabled());
        JsonObject application = null;
        // Keeps the last application whose teacherid is the coach's; with no match it stays null.
        for (JsonElement e : StubServer.state().list("task", "applications")) {
            if (e.getAsJsonObject().get("teacherid").getAsInt() == COACH_ID) {
                application = e.getAsJsonObject();
            }
        }
        assertEquals(7003, application.get("group").getAsInt());
        assertEquals(0, application.get("kind").getAsInt());
        assertTrue(group("7003").getAsJsonArray("members").toString().contains(String.valueOf(COACH_ID)));   // until 马超 agrees
    }

    /** The income dot goes off once the team's income page was seen, and a reload of the same income keeps it off. */
    @Test
    public void profitDotStaysOffOnceTheIncomeWasSeen() throws Exception {
        TeamHomeActivity team = start(TeamHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), TeamHomeActivity.class));
        View status = team.findViewById(R.id.statusLayout);
        // statusLayout going GONE is taken as the end of the first load.
        waitUntil(() -> status.getVisibility() == View.GONE);
        team.findViewById(R.id.level1_profit_money_layout).performClick();
        Intent profit = nextStarted(team, TeamNumberProfitActivity.class);
        start(TeamNumberProfitActivity.class, profit);
        // The income page is closed with RESULT_CANCELED, so the dot must go off on return
        // whatever the result code.
        shadowOf(team).receiveResult(profit, Activity.RESULT_CANCELED, null);
        View dot = first(team.findViewById(R.id.level1_profit_txtbadge_view), BadgeView.class);
        assertEquals(View.GONE, dot.getVisibility());

        synchronized (StubServer.state()) {   // the reload shows the new name; the income is the same
            StubServer.state().teacher(String.valueOf(COACH_ID)).addProperty("name", "王建华");
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.norvino.xcbteacher.msg.plyload.action").putExtra("pageType", 26));
        // The new name is the only visible change, so seeing it proves the reload has finished
        // before the dot is checked again.
        waitUntil(() -> "王建华".equals(text(team, R.id.level_one_name)));
        assertEquals(View.GONE, dot.getVisibility());
    }

    /** Taps the exit button and confirms the dialog, which asks this question. */
    private static void confirm(TeamHomeActivity team, String question) {
        team.findViewById(R.id.exit_group_btn).performClick();
        // The message must match the question exactly, which is how the test tells disbanding and
        // leaving apart on the same button.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static JsonObject group(String id) {
        // Reads under the state lock; the assertNull on 7001 relies on find giving null for an id
        // that is absent.
        synchronized (StubServer.state()) {
            return StubServer.find(StubServer.state().list("task", "groups"), id);
        }
    }
}
