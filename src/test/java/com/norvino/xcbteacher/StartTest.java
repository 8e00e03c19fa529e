/*
 * JUnit tests, under Robolectric and against StubServer, of the agreement on first run, the splash
 * ad's countdown, tracking, tap and cache, the introduction on first use, the login form and the
 * version offer. Each test begins with Start.server() for a fresh seed, Storage and database; most
 * then set the local version to the current code so the app counts as past its first use.
 * Navigation is checked through the Intent a screen started (nextStarted), and a later screen is
 * built from that intent; Start.advance moves the paused looper while waitUntil waits for network
 * answers.
 */
package com.norvino.xcbteacher;

import static com.norvino.xcbteacher.Start.*;
import static com.norvino.xcbteacher.ui.Activity.Screens.COACH_ID;
import static com.norvino.xcbteacher.ui.Activity.Screens.nextStarted;
import static com.norvino.xcbteacher.ui.Activity.Screens.text;
import static com.norvino.xcbteacher.ui.Activity.Screens.toast;
import static com.norvino.xcbteacher.ui.Activity.Screens.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.view.TabLayout;
import com.norvino.xcbteacher.mvp.main.view.HomeActivity;
import com.norvino.xcbteacher.mvp.main.view.LoginActivity;
import com.norvino.xcbteacher.ui.Activity.AdWebViewActivity;
import com.norvino.xcbteacher.ui.Activity.XyDetailActivity;
import com.norvino.xcbteacher.util.AppInfoUtil;
import com.norvino.xcbteacher.util.SysUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

/** The agreement, the opening ad, the introduction, the login, the version offer. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private LaunchActivity launch() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // 200 ms of virtual time lets the launcher post its agreement dialog before tests read
        // ShadowDialog.
        advance(200);
        return launch;
    }

    /** On first run the agreement asks; its links open the pages, "no" closes, "yes" goes on. */
    @Test
    public void firstRunAsksForTheAgreement() throws Exception {
        server();
        LaunchActivity launch = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // Clicking each link must start XyDetailActivity with a url extra; the span's own text
        // decides which of the two pages is expected.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(content);
            String page = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            String url = nextStarted(launch, XyDetailActivity.class).getStringExtra("url");
            assertEquals(page, page.equals("《服务协议》") ? "http://docs.portal.example/static/app/XCBTeacher/protect.html"
                    : "http://docs.portal.example/static/app/XCBTeacher/potocol.html", url);
        }
        // Declining finishes the launcher and starts no screen.
        dialog.findViewById(R.id.noView).performClick();
        assertTrue(launch.isFinishing());
        assertNull(shadowOf(launch).getNextStartedActivity());

        // The local version is still unset, so a second launch asks again; accepting goes on to
        // HomeActivity.
        LaunchActivity again = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesView).performClick();
        nextStarted(again, HomeActivity.class);
        assertTrue(again.isFinishing());

        Storage.setLocalVersion(SysUtils.getVersionCode());
        // Resetting ShadowDialog makes a null latest dialog prove that this third launch showed
        // none.
        ShadowDialog.reset();
        LaunchActivity later = launch();
        nextStarted(later, HomeActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The server's "startpage" ad shows and counts down from its showtime; skip goes on, a tap opens it. */
    @Test
    public void openingAdCountsDownAndOpens() throws Exception {
        server();
        Storage.setLocalVersion(SysUtils.getVersionCode());
        JsonObject startpage = StubServer.state().section("ads").getAsJsonObject("pages").getAsJsonObject("startpage");
        // showtime is edited under the server lock before the splash is built, so the first fetch
        // already carries 5.
        change(() -> startpage.addProperty("showtime", "5"));
        JsonObject item = startpage.getAsJsonArray("items").get(0).getAsJsonObject();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> home.findViewById(R.id.layout_pass).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.reimg_ads).getVisibility());
        // The splash reports one "imp" tracker hit once the ad shows; it arrives on a network
        // thread, hence waitUntil.
        waitUntil(() -> hits("imp") == 1);
        // The label reads 5S after the first virtual second and 4S after the second.
        advance(1000);
        assertEquals("5S", text(home, R.id.tv_pass));
        advance(1000);
        assertEquals("4S", text(home, R.id.tv_pass));
        home.findViewById(R.id.layout_pass).performClick();
        // With the local version set, skipping leads to login rather than the introduction.
        nextStarted(home, LoginActivity.class);
        assertTrue(home.isFinishing());

        // The controller is kept so the splash can later be paused and resumed.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity again = controller.get();
        waitUntil(() -> again.findViewById(R.id.reimg_ads).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.reimg_ads).performClick();
        Intent ad = nextStarted(again, AdWebViewActivity.class);
        // The ad page gets the first startpage item's detailurl and title.
        assertEquals(item.get("detailurl").getAsString(), ad.getStringExtra("url"));
        assertEquals(item.get("title").getAsString(), ad.getStringExtra("title"));
        waitUntil(() -> hits("click") == 1);
        // While the ad page is in front, ten virtual seconds start nothing; only a pause and
        // resume of the splash lets it go on to login.
        advance(10_000);
        assertNull(shadowOf(again).getNextStartedActivity());
        controller.pause().resume();
        nextStarted(again, LoginActivity.class);
    }

    /** Back while the ad counts down leaves the splash; no next screen follows it. */
    @Test
    public void backOnTheSplashStartsNoNextScreen() throws Exception {
        server();
        Storage.setLocalVersion(SysUtils.getVersionCode());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        waitUntil(() -> home.findViewById(R.id.layout_pass).getVisibility() == View.VISIBLE);
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // Destroying after back and then running ten virtual seconds checks that no leftover
        // countdown task starts a screen.
        controller.pause().stop().destroy();
        advance(10_000);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** With the server down, the opening ad last fetched comes from the cache. */
    @Test
    public void openingAdComesFromTheCacheWhenTheServerIsDown() throws Exception {
        server();
        Storage.setLocalVersion(SysUtils.getVersionCode());
        // The online run fetches the ad first, which leaves a copy for the offline run to use.
        HomeActivity online = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> online.findViewById(R.id.layout_pass).getVisibility() == View.VISIBLE);

        StubServer.offline();
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            waitUntil(() -> home.findViewById(R.id.layout_pass).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, home.findViewById(R.id.reimg_ads).getVisibility());
        } finally {
            // Put back in finally because the server is static and shared by later tests.
            StubServer.online();
        }
    }

    private static int hits(String event) {
        int n = 0;
        // The list is read under the server lock because handlers append to it on their own
        // threads; entries are counted by their "ev" field.
        synchronized (StubServer.state()) {
            for (JsonElement hit : StubServer.state().list("ads", "trackerhits")) {
                n += event.equals(hit.getAsJsonObject().get("ev").getAsString()) ? 1 : 0;
            }
        }
        return n;
    }

    /** On first use the splash leads to the introduction, whose last page leads to login. */
    @Test
    public void introductionOnFirstUseEndsInLogin() throws Exception {
        server();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> home.findViewById(R.id.layout_pass).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.layout_pass).performClick();
        Intent intent = nextStarted(home, IntroductionActivity.class);
        // The first-use flag is already cleared once the splash hands over to the introduction.
        assertFalse(SysUtils.isFirstUseApp(app));

        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class, intent).setup().get();
        ViewPager pager = intro.findViewById(R.id.introduction_ViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        advance(100);
        View last = null;
        // Finds the page shown now the same way ProgramStart.current does: the child whose left
        // edge equals scrollX.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                last = pager.getChildAt(i);
            }
        }
        last.findViewById(R.id.fg_ImageView).performClick();
        nextStarted(intro, LoginActivity.class);
        assertTrue(intro.isFinishing());
    }

    /** An empty password is refused, a wrong one shows the server's message, the right one logs in. */
    @Test
    public void loginStoresTheProfileAndShowsTheTabs() throws Exception {
        server();
        Storage.setLocalVersion(SysUtils.getVersionCode());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The button starts disabled while the form is empty; after a phone number alone, a click
        // gives a toast asking for the password.
        assertFalse(login.findViewById(R.id.button_login).isEnabled());
        ((TextView) login.findViewById(R.id.login_mobile_number)).setText("13800138000");
        login.findViewById(R.id.button_login).performClick();
        assertEquals("请输入密码", toast());

        ((TextView) login.findViewById(R.id.login_pwd)).setText("654321");
        login.findViewById(R.id.button_login).performClick();
        // The wrong password is rejected by the server, so its message arrives later as a toast
        // and login stays open.
        waitUntil(() -> toast().equals("密码错误，请重新输入"));
        assertFalse(login.isFinishing());

        ((TextView) login.findViewById(R.id.login_pwd)).setText("123456");
        login.findViewById(R.id.button_login).performClick();
        // The seeded coach's password logs in; Storage then holds the coach's id, corp code, name
        // and phone, and the stored token maps back to the same id.
        Intent main = nextStarted(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(COACH_ID, Storage.getLoginUserid());
        assertEquals(2001, Storage.getLoginCorpcode());
        assertEquals("王建国", Storage.getLoginRealname());
        assertEquals("13800138000", Storage.getTeacherPhone());
        assertEquals(COACH_ID, StubServer.teacherByToken(Storage.getKeyUserToken()).get("id").getAsInt());

        MainActivity tabs = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TabLayout bar = tabs.findViewById(R.id.tab_main_layout);
        String[] labels = new String[bar.getChildCount()];
        for (int i = 0; i < labels.length; i++) {
            // Labels are read with Start.text, which joins each tab's texts.
            labels[i] = Start.text(bar.getChildAt(i));
        }
        assertArrayEquals(new String[]{"班次管理", "学员", "内参", "我"}, labels);
    }

    /** Only a newer version is offered; a forced one can't be put off and downloads and installs. */
    @Test
    public void newerVersionIsOfferedForcedWhenTheServerSaysSo() throws Exception {
        server();
        JsonObject version = StubServer.state().section("app");
        // A server version equal to the installed one: after a second of both clocks moving, no
        // offer is shown.
        change(() -> version.addProperty("version", AppInfoUtil.getVersionName()));
        Storage.writeAppVersion("5.5.90");   // an earlier install's version: the installed one is compared
        Robolectric.buildActivity(LoginActivity.class).setup();
        long until = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < until) {
            advance(10);
            Thread.sleep(10);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        change(() -> {
            // 9.0.0 with isforce 0: the offer is cancelable, names V9.0.0 in its title, and its
            // negative button closes it once advance(0) runs the posted work.
            version.addProperty("version", "9.0.0");
            version.addProperty("isforce", 0);
        });
        Robolectric.buildActivity(LoginActivity.class).setup();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 V9.0.0", shadowOf(offer).getTitle().toString());
        assertTrue(shadowOf(offer).isCancelable());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        advance(0);
        assertFalse(offer.isShowing());

        // The reset makes the next wait see only the dialog of the forced run.
        ShadowAlertDialog.reset();
        change(() -> version.addProperty("isforce", 1));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        // A forced offer cannot be cancelled and hides its negative button; its positive button
        // downloads and then starts the installer.
        assertFalse(shadowOf(forced).isCancelable());
        assertNotEquals(View.VISIBLE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(0);
        final Intent[] install = new Intent[1];
        // The guard keeps the first intent found, since getNextStartedActivity removes it and a
        // later poll would return null.
        waitUntil(() -> install[0] != null || (install[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "xcbteacher.apk");
        // The downloaded file in the app's external downloads folder must match, byte for byte,
        // what the server serves at the version's downloadurl.
        assertArrayEquals(StubServer.upload(version.get("downloadurl").getAsString()), Files.readAllBytes(apk.toPath()));
    }
}
