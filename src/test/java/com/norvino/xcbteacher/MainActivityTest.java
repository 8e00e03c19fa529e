/*
 * Tests of the main tab host, MainActivity, against StubServer. They cover the double-back exit,
 * the one-at-a-time permission prompts, routing push extras to their pages, push registration and
 * background notifications, the message badge, sending offline changes when the network returns,
 * and the server time offset. setUp logs in, shifts the server clock by one hour and starts a
 * fresh activity; tearDown cancels every queued request. Pushes arrive either as intents through
 * deliver or as pass-through messages run through the push service, whose notifications are opened
 * by delivering their saved content intent. Several checks poll with waitUntil because replies
 * come back on network threads.
 */
package com.norvino.xcbteacher;

import static com.norvino.xcbteacher.Start.*;
import static com.norvino.xcbteacher.ui.Activity.Screens.COACH_ID;
import static com.norvino.xcbteacher.ui.Activity.Screens.nextStarted;
import static com.norvino.xcbteacher.ui.Activity.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.norvino.xcbteacher.DataBase.CollectTabloidDb;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.view.TabLayout;
import com.norvino.xcbteacher.server.GexinIntentService;
import com.norvino.xcbteacher.server.PresidentPushService;
import com.norvino.xcbteacher.ui.Activity.DrivingTabloidDetailActivity;
import com.norvino.xcbteacher.ui.Activity.MessageDetailActivity;
import com.norvino.xcbteacher.ui.Activity.task.TeamHomeActivity;
import com.norvino.xcbteacher.ui.Activity.task.TryDriveTaskStatusActivity;
import com.norvino.xcbteacher.ui.bean.DrivingTabloidBean;
import com.norvino.xcbteacher.volley_framwork.VolleyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import stubserver.StubServer;

/** The tab host's back exit, push pages, push service, offline sync, server time. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        loggedIn();
        JsonObject version = StubServer.state().section("app");
        // 3,600,000 ms is one hour, and serverTimeSetsTheTimeDifference expects the stored
        // difference to be close to it. The offset is set before the activity is built, because
        // the activity's start reads the server time.
        change(() -> version.addProperty("timeoffsetms", 3_600_000L));
        // setup() runs create, start and resume, so the activity is showing and its startup
        // requests have been sent.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        main = controller.get();
    }

    /** A request still in flight (the update check) would answer into the next test's start. */
    @After
    public void tearDown() {
        // A filter that accepts every request cancels them all, whatever their tag.
        VolleyUtil.getQueue(app).cancelAll(request -> true);
    }

    /** A push's extras as the notification (or the splash) hands them to the running tab host. */
    private Intent push(int type, String datakey) {
        Intent intent = new Intent(app, MainActivity.class);
        // The extra keys are the push service's own constants, so this intent matches the one a
        // notification carries.
        intent.putExtra(GexinIntentService.BUSINESS_TYPE, type);
        intent.putExtra(GexinIntentService.DATA_KEY, datakey);
        return intent;
    }

    /** Hands an intent to the running tab host (singleTask: onNewIntent, then onResume). */
    private void deliver(Intent intent) {
        // Pausing before newIntent and resuming after it follows the order in which the platform
        // hands an intent to a running activity.
        controller.pause().newIntent(intent).resume();
    }

    /** A second back press within two seconds exits; after the window it only asks again. */
    @Test
    public void doubleBackWithinTwoSecondsExits() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows the exit prompt.
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出欢乐教练", ShadowToast.getTextOfLatestToast());
        // 2,100 ms is past the two-second window, so this second press starts a new window instead
        // of exiting.
        advance(2100);
        main.dispatchKeyEvent(back);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // This third press comes 1,500 ms after the second, inside the window, so the process is
        // killed and the activity finishes.
        advance(1500);
        main.dispatchKeyEvent(back);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(main.isFinishing());
    }

    /** The tab host's first start: the permissions are asked one at a time (the platform shows one at once), each once the last is answered. */
    @Test
    public void permissionsAreAskedOneAfterAnother() {
        for (String permission : new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA}) {
            // Each pass expects exactly one pending request. The next one must appear only after
            // receiveResult below answers the current one.
            ShadowActivity.IntentForResult dialog = shadowOf(main).getNextStartedActivityForResult();
            assertNotNull(permission + " not asked", dialog);
            String[] asked = dialog.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            // Each request must carry a single permission, in the order of the array above.
            assertEquals(Collections.singletonList(permission), Arrays.asList(asked));
            // A granted result delivered to the activity is what moves it on to the next
            // permission.
            shadowOf(main).receiveResult(dialog.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
        }
    }

    /** Each push type opens its page: message detail, an article, task status, team home. */
    @Test
    public void pushExtrasOpenTheirPage() throws Exception {
        // Type 1 with an empty datakey opens the message detail page titled "system".
        deliver(push(1, ""));
        assertEquals("system", nextStarted(main, MessageDetailActivity.class).getStringExtra("title"));
        deliver(push(13, "101"));
        Intent article = nextStarted(main, DrivingTabloidDetailActivity.class);
        // The article page is built so that the check can read the address its web view loaded,
        // which must end with the datakey's library id.
        DrivingTabloidDetailActivity page = Robolectric.buildActivity(DrivingTabloidDetailActivity.class, article).setup().get();
        String url = ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webView)).getUrl();
        assertTrue(url, url.endsWith("libraryid=101"));
        // For type 24, the datakey is passed on as the string extra "id".
        deliver(push(24, "7"));
        assertEquals("7", nextStarted(main, TryDriveTaskStatusActivity.class).getStringExtra("id"));
        // Type 26 ignores the datakey and only needs to open the team home page.
        deliver(push(26, ""));
        nextStarted(main, TeamHomeActivity.class);
    }

    /** After the back exit left the tab host, a new one started by a push still opens the push's page. */
    @Test
    public void pushOpensItsPageAfterTheBackExit() throws Exception {
        deliver(push(26, ""));
        nextStarted(main, TeamHomeActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        // The first host's pending requests are cancelled before it is destroyed, so their replies
        // cannot reach the new host.
        tearDown(); // the first tab host's requests answer no screen once it is gone
        controller.pause().stop().destroy();
        // The push intent is the new activity's launch intent, so routing must also work on a
        // first start and not only through onNewIntent.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, push(24, "7")).setup().get();
        assertEquals("7", nextStarted(again, TryDriveTaskStatusActivity.class).getStringExtra("id"));
    }

    /** The client id is registered; a message in the background posts a notification opening its page. */
    @Test
    public void pushRegistersAndNotifiesInTheBackground() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Reporting the granted phone permission is what brings up the push SDK here, as the
        // registered service class check below shows.
        main.onRequestPermissionsResult(901, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PresidentPushService.class, PushManager.getInstance().getPushServiceClass());

        // Handing the SDK a client id requests a start of the intent service, which runPushService
        // then runs.
        PushManager.getInstance().sendClientId("cid-1");
        runPushService();
        // Registration reaches StubServer from a network thread, so the check polls until one
        // client record exists.
        waitUntil(() -> clients().size() == 1);
        JsonObject client = clients().get(0).getAsJsonObject();
        // The record carries the logged-in user's id, the client id and the channel name.
        assertEquals("1001", client.get("userid").getAsString());
        assertEquals("cid-1", client.get("clientid").getAsString());
        assertEquals("igetui", client.get("channel").getAsString());

        pushInTheBackground(13, "驾考新规解读", "101");
        // A type 13 push posts notification id 130 (type 24 posts 240, further below), with the
        // payload's content as its text.
        Notification notification = notification(130);
        assertEquals("驾考新规解读", shadowOf(notification).getContentText().toString());
        // The push also sets the message-hint flag in Storage, which lights the red badge.
        waitUntil(Storage::getMsgHint);
        assertEquals(View.VISIBLE, main.findViewById(R.id.badge_view_red).getVisibility());

        // Opening the notification means delivering its saved intent. The article id arrives as
        // the int 101, taken from the datakey string "101".
        deliver(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(101, nextStarted(main, DrivingTabloidDetailActivity.class).getIntExtra("id", 0));
    }

    /** A push lights the message badge; once the messages were opened, another tab keeps it off. */
    @Test
    public void openedMessagesKeepTheBadgeOff() throws Exception {
        // A broadcast carrying business type 1 on this action is what lights the badge.
        app.sendBroadcast(new Intent("com.norvino.xcbteacher.msg.plyload.action").putExtra(GexinIntentService.BUSINESS_TYPE, 1));
        // Lets the broadcast be handled on the main thread before the badge is read.
        advance(0);
        View badge = main.findViewById(R.id.badge_view_red);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Opening the messages clears the badge.
        main.findViewById(R.id.img_message).performClick();
        assertEquals(View.GONE, badge.getVisibility());
        ((TabLayout) main.findViewById(R.id.tab_main_layout)).getChildAt(MainActivity.TYPE_STUDENT).performClick();
        // Switching to the student tab must not bring the badge back.
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** After an article push and a try-drive push in the background, each notification opens its own page. */
    @Test
    public void eachPushTypeNotificationOpensItsOwnPage() throws Exception {
        main.onRequestPermissionsResult(901, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        pushInTheBackground(13, "驾考新规解读", "101");
        pushInTheBackground(24, "试驾任务", "7");
        // The article notification still opens its page after the second push, so the two
        // notifications keep their own extras.
        deliver(shadowOf(notification(130).contentIntent).getSavedIntent());
        assertEquals(101, nextStarted(main, DrivingTabloidDetailActivity.class).getIntExtra("id", 0));
        deliver(shadowOf(notification(240).contentIntent).getSavedIntent());
        assertEquals("7", nextStarted(main, TryDriveTaskStatusActivity.class).getStringExtra("id"));
    }

    /** A pass-through message while the launcher is in front, handed to the push service. */
    private void pushInTheBackground(int type, String content, String datakey) throws Exception {
        ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
        launcher.topActivity = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
        // With the launcher as the top running task, the app counts as being in the background.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(launcher));
        // The payload carries the fields the service reads: content (the notification text),
        // title, type and datakey.
        String payload = "{\"content\":\"" + content + "\",\"title\":\"内参\",\"type\":" + type + ",\"datakey\":\"" + datakey + "\"}";
        // The message is addressed to this package and to client id cid-1.
        PushManager.getInstance().sendMessage(new GTTransmitMessage("app", "task", "msg", payload.getBytes("UTF-8"),
                app.getPackageName(), "cid-1"));
        runPushService();
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private void runPushService() {
        // Takes the service start that was requested and runs it by hand (flags 0, start id 1),
        // because Robolectric does not run started services on its own.
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GexinIntentService.class, start).create().startCommand(0, 1);
    }

    private static com.google.gson.JsonArray clients() {
        // Reads under the state's lock and returns a deep copy, so the caller iterates a snapshot
        // while server threads may still change the list.
        synchronized (StubServer.state()) {
            return StubServer.state().list("push", "clients").deepCopy();
        }
    }

    /** When the network comes back, the trend deletions and the favourites kept offline are sent, each settled. */
    @Test
    public void networkBackSendsWhatWasKeptOffline() throws Exception {
        // Trend ids 2 and 3 are recorded as deleted while offline, in the "localdelete" preference
        // set.
        main.getSharedPreferences("localdelete", Context.MODE_PRIVATE).edit()
                .putStringSet("localdelete", new HashSet<>(java.util.Arrays.asList("2", "3"))).commit();
        for (int libraryid : new int[]{101, 102}) {
            DrivingTabloidBean offline = new DrivingTabloidBean();
            offline.setLibraryid(libraryid);
            offline.setTitle("科目二倒车入库的三个点位");
            offline.setSummary("找准后视镜中的库角点位，倒车入库就不难。");
            offline.setModifytime("2024-02-20 09:00:00");
            offline.setHeadimage("http://127.0.0.1:81/uploads/library_pic.png");
            // A favourite id of -2 marks a favourite kept offline. After syncing, such rows must
            // carry server ids instead.
            offline.setLibraryfavoritiesid(-2);
            CollectTabloidDb.getInstance().insertCollectTabloid(offline);
        }

        // The connectivity broadcast is what triggers the sync.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // The sync is settled once no -2 rows remain and the pending delete set is empty.
        waitUntil(() -> CollectTabloidDb.getInstance().selectCollectTabloidByFavorityId(-2).isEmpty()
                && main.getSharedPreferences("localdelete", Context.MODE_PRIVATE)
                .getStringSet("localdelete", null).isEmpty());
        // Reads the preference file on disk, so the emptied set must have been written out and not
        // only held in memory.
        String kept = new String(java.nio.file.Files.readAllBytes(
                new java.io.File(app.getDataDir(), "shared_prefs/localdelete.xml").toPath()));
        assertFalse("settled for good: " + kept, kept.contains("<string>"));
        synchronized (StubServer.state()) {
            for (JsonElement trend : StubServer.state().list("me", "trends")) {
                int id = trend.getAsJsonObject().get("id").getAsInt();
                // The server must no longer hold trends 2 and 3.
                assertFalse("trend " + id + " is gone", id == 2 || id == 3);
            }
            for (JsonElement e : StubServer.state().list("library", "favorites")) {
                JsonObject favorite = e.getAsJsonObject();
                // For each of this coach's favourites on the server (library 105 aside), the local
                // row holding that server id must have the same libraryid.
                if (favorite.get("userid").getAsInt() == COACH_ID && favorite.get("libraryid").getAsInt() != 105) {
                    assertEquals(favorite.get("libraryid").getAsInt(), CollectTabloidDb.getInstance()
                            .selectCollectTabloidByFavorityId(favorite.get("id").getAsInt()).get(0).getLibraryid());
                }
            }
        }
    }

    /** The tab host's start sets the time difference from the server clock. */
    @Test
    public void serverTimeSetsTheTimeDifference() throws Exception {
        // Polls until the startup request for the server time has stored a difference.
        waitUntil(() -> Storage.getTimeDifference() != 0);
        // Allows 2,000 ms around the one-hour offset to absorb the time the request itself takes.
        assertTrue("difference " + Storage.getTimeDifference(), Math.abs(Storage.getTimeDifference() - 3_600_000L) <= 2_000);
    }
}
