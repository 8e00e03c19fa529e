/*
 * Exercises the settings-related flows that start from other screens: password reset from login,
 * logout, the help page, and the About and agreement pages. Flows that begin in settings go
 * through settings(), which opens the main activity on its fourth tab, taps the setting entry and
 * starts the SettingActivity intent it fires. The main activity is kept in a field so that logout
 * can check it was finished as well. Server effects are read straight from StubServer.state(), and
 * the push client list is read as a copy taken under its monitor.
 */
package com.norvino.xcbteacher.ui.Activity;

import static com.norvino.xcbteacher.ui.Activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.CommonRequestManagement;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.mvp.main.view.LoginActivity;
import com.norvino.xcbteacher.mvp.me.view.MeInfoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Forgotten password, log out, help, About and the agreements, from the screens that open them. */
@RunWith(RobolectricTestRunner.class)
public class SettingRingTest {

    /**
     * Set only by settings(), so it is null in tests that never open settings.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        loggedIn();
    }

    /** The me tab's "设置". */
    private SettingActivity settings() throws Exception {
        // Tab position 3 is the me tab, which holds MeInfoFragment.
        main = mainTab(3);
        page(main, MeInfoFragment.class).findViewById(R.id.layout_setting).performClick();
        return start(SettingActivity.class, nextStarted(main, SettingActivity.class));
    }

    /** From the login screen; the SMS code sets the new password, a wrong one is refused. */
    @Test
    public void resetForgottenPassword() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.forgetpassword).performClick();
        ForgetPasswordActivity screen = start(ForgetPasswordActivity.class, nextStarted(login, ForgetPasswordActivity.class));
        type(screen, R.id.edit_phone, COACH_PHONE);
        screen.findViewById(R.id.timebutton_pwd).performClick();
        // The success toast shows the send request has been answered, so the server's code for the
        // phone can now be read.
        waitUntil(() -> toast().equals("成功")); // the code is sent and the screen has its answer
        // The code the server issued for this phone, read from its state and not from the screen.
        String code = StubServer.state().section("setting").getAsJsonObject("verifycodes").get(COACH_PHONE).getAsString();

        type(screen, R.id.edit_newpwd, "new789");
        // The wrong code is chosen to always differ from the real one: when the real code is
        // 000000 it types 111111, otherwise 000000.
        type(screen, R.id.edit_code, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.btn_pwd_next).performClick();
        waitUntil(() -> toast().equals("验证码错误"));
        // A refused code leaves the screen open.
        assertFalse(screen.isFinishing());

        type(screen, R.id.edit_code, code);
        screen.findViewById(R.id.btn_pwd_next).performClick();
        nextStarted(screen, LoginActivity.class);
        assertTrue(screen.isFinishing());
        // The server's stored password is now the new one.
        assertEquals("new789", StubServer.state().coach().get("password").getAsString());
    }

    /** The push client id is dropped on the server, the profile cleared, the tabs closed, login next. */
    @Test
    public void logout() throws Exception {
        Storage.setKeyClientId("cid-ringme");
        // Registers the client id with the server first, so that logout has a registration to
        // drop.
        CommonRequestManagement.getInstance().registerPushRequest(RuntimeEnvironment.getApplication());
        waitUntil(() -> clients().size() == 1);

        SettingActivity screen = settings();
        screen.findViewById(R.id.btn_user_account_logout).performClick();
        nextStarted(screen, LoginActivity.class);
        assertTrue(screen.isFinishing());
        // Logout closes the main activity that holds the tabs as well as the settings screen.
        assertTrue(main.isFinishing());
        assertEquals(0, Storage.getLoginUserid());
        assertEquals("", Storage.getKeyUserToken());
        // The unregister answer comes back asynchronously, so the status is polled, and only then
        // is the server's client list checked.
        waitUntil(() -> Storage.getUnregistStatus() == 1);
        assertEquals(0, clients().size());
    }

    /** The help page loads the server's FAQ address and links to the feedback form. */
    @Test
    public void helpPageLoads() throws Exception {
        SettingActivity screen = settings();
        screen.findViewById(R.id.setting_help_feedback_layout).performClick();
        HelpFeedMainActivity help = start(HelpFeedMainActivity.class, nextStarted(screen, HelpFeedMainActivity.class));
        assertEquals("帮助与反馈", text(help, R.id.txt_common_title));
        // The help page's web view is found by class in its container rather than by id.
        com.tencent.smtt.sdk.WebView web = first(help.findViewById(R.id.help_content_container), com.tencent.smtt.sdk.WebView.class);
        // The wrapper's inner view is cast to the platform WebView, so that Robolectric's shadow
        // can report the last URL it loaded.
        assertEquals(SystemParams.HELP_URL, shadowOf((WebView) web.getView()).getLastLoadedUrl());
        help.findViewById(R.id.feed_back_action_layout).performClick();
        nextStarted(help, HelpFeedBackActivity.class);
    }

    /** About shows name and version; "服务协议" and "隐私政策" open their pages. */
    @Test
    public void aboutAndAgreements() throws Exception {
        SettingActivity screen = settings();
        screen.findViewById(R.id.setting_about_app_layout).performClick();
        AboutActivity about = start(AboutActivity.class, nextStarted(screen, AboutActivity.class));
        // Name and version as the About screen builds them.
        assertEquals("学车帮教练 V5.5.92", text(about, R.id.txt_version));

        // Each pair holds a visible label and the address its page must load.
        String[][] pages = {{"服务协议", "http://system.app.example/static/app/XCBTeacher/protect.html"},
                {"隐私政策", "http://system.app.example/static/app/XCBTeacher/potocol.html"}};
        // Each label is tapped on the same settings screen, and nextStarted consumes the intents
        // in order, so each pass gets its own page.
        for (String[] p : pages) {
            labelled(screen.getWindow().getDecorView(), p[0]).performClick();
            XyDetailActivity page = start(XyDetailActivity.class, nextStarted(screen, XyDetailActivity.class));
            assertEquals(p[1], shadowOf(first(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        }
    }

    private static JsonArray clients() {
        synchronized (StubServer.state()) {
            // Copied under the state's monitor, so the returned array does not change as the
            // server handles later requests.
            return StubServer.state().list("push", "clients").deepCopy();
        }
    }

    /** The view showing exactly this text. */
    private static View labelled(View root, String label) {
        // Matches the whole text exactly; a TextView whose text only contains the label does not
        // match.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = labelled(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no TextView in the tree shows the label.
        return null;
    }
}
