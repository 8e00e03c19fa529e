/*
 * Walks the whole app under Robolectric against StubServer and prints what each screen shows
 * instead of asserting on it. run() goes from the launcher's agreement dialog through the splash
 * ad countdown and each introduction page, logs in with the seeded coach taken from the server
 * state, and then clicks each main tab. next() and startedBy() turn the Intent a screen started
 * into a built activity, so each step needs the previous screen to have called startActivity. Time
 * moves in two ways: advance and settle push the paused main looper's virtual clock, while waitFor
 * and dialogs poll in real time so network answers from other threads can be posted back.
 */
package com.norvino.xcbteacher;

import static com.norvino.xcbteacher.Start.advance;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.norvino.xcbteacher.common.view.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The program's start, run by hand (README, "Start the program"): the stand-in server and the launcher under
 * Robolectric, walking launcher → agreement → splash ad → introduction → login with the seeded coach → the four
 * main tabs, and printing what each screen shows. Not a test (its name is outside surefire's patterns).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    /**
     * Runs under the Robolectric runner only to get an application and main looper; its one
     * failure path is next() throwing when a screen starts nothing.
     */
    @Test
    public void run() throws Exception {
        StubServer.ensureStarted();
        say("stand-in server on " + StubServer.BASE_URL + " (messages :90, ads :100)");
        // The same two permissions StartTest.launch grants before building the launcher, so the
        // walk starts from the state the tests cover.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        say("(the user grants storage and phone state)");

        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // 300 ms of virtual time lets the launcher's posted work run, so the agreement dialog
        // exists before getLatestDialog reads it.
        advance(300);
        Dialog agreement = ShadowDialog.getLatestDialog();
        screen("LaunchActivity: agreement dialog", agreement.getWindow().getDecorView());
        say("tap 同意");
        // Accepting is what leads LaunchActivity on to HomeActivity; StartTest shows that noView
        // instead finishes the launcher with no next screen.
        agreement.findViewById(R.id.yesView).performClick();

        Activity home = next(launch);
        // Polls for up to 10 s of real time, idling the looper each round, until the splash's
        // layout_pass is visible; on timeout it just goes on.
        waitFor(() -> home.findViewById(R.id.layout_pass).getVisibility() == View.VISIBLE, 10_000);
        screen("HomeActivity: splash ad", home);
        Activity intro = null;
        // trackerhits is the list under the server's "ads" section that StartTest.hits counts by
        // its "ev" field.
        say("server: " + StubServer.state().list("ads", "trackerhits").size() + " ad tracker hit(s) so far");
        // Each round moves one virtual second, so the countdown label drops by one (StartTest sees
        // 5S, then 4S, for a showtime of 5); at most ten seconds pass before the splash must have
        // started its successor.
        for (int s = 0; s < 10 && intro == null; s++) {
            advance(1000);
            intro = startedBy(home);
            if (intro == null) {
                say("countdown: " + ((TextView) home.findViewById(R.id.tv_pass)).getText());
            }
        }

        ViewPager pager = intro.findViewById(R.id.introduction_ViewPager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Jumping without smooth scroll puts scrollX at the page's offset at once; idle() then
            // lets layout finish so current() can match a child's left edge to it.
            pager.setCurrentItem(i, false);
            idle();
            screen("IntroductionActivity: page " + (i + 1), intro);
        }
        say("tap the button on the last page");
        // After the loop the pager shows its last page, which holds the button that leads to
        // login.
        current(pager).findViewById(R.id.fg_ImageView).performClick();

        Activity login = next(intro);
        // The login screen may raise the version offer; dialogs() prints it and declines it if it
        // has a negative button, so the form is reachable.
        dialogs(1500);
        // The coach record from the server seed; its phone and password fields are the ones the
        // server accepts.
        JsonObject coach = StubServer.state().coach();
        ((EditText) login.findViewById(R.id.login_mobile_number)).setText(coach.get("phone").getAsString());
        ((EditText) login.findViewById(R.id.login_pwd)).setText(coach.get("password").getAsString());
        screen("LoginActivity", login);
        say("tap 登录 (seeded coach " + coach.get("phone").getAsString() + ")");
        login.findViewById(R.id.button_login).performClick();

        Activity main = next(login);
        dialogs(1500);
        TabLayout tabs = main.findViewById(R.id.tab_main_layout);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            // Two seconds of both clocks let the tab's network answers arrive and its lists lay
            // out before the texts are read.
            settle(2000);
            ViewGroup pages = main.findViewById(R.id.layout_main_fragment);
            View top = null;
            // The tab's page is taken as the visible child of the fragment container; if several
            // are visible, the last one wins.
            for (int p = 0; p < pages.getChildCount(); p++) {
                if (pages.getChildAt(p).getVisibility() == View.VISIBLE) {
                    top = pages.getChildAt(p);
                }
            }
            screen("MainActivity: tab " + texts(tabs.getChildAt(i)), top);
            // The message icon is printed only when shown; an invisible view yields no texts
            // anyway.
            if (main.findViewById(R.id.img_message).getVisibility() == View.VISIBLE) {
                say("message icon: " + texts(main.findViewById(R.id.img_message)));
            }
        }
        say("done");
    }

    // ------------------------------------------------------------------ screens

    private static void say(String line) {
        // The prefix keeps these narration lines apart from the screen dumps, which are indented
        // under a "====" title.
        System.out.println("[start] " + line);
    }

    private static void screen(String title, Activity activity) {
        screen(title, activity.getWindow().getDecorView());
    }

    /**
     * Prints the title, every visible text of the tree, then the latest toast; resetting
     * ShadowToast afterwards keeps one toast from being reported again under the next screen.
     */
    private static void screen(String title, View root) {
        System.out.println();
        System.out.println("==== " + title);
        for (String line : texts(root, new ArrayList<String>())) {
            // Multi-line texts are re-indented so every line stays under its title.
            System.out.println("  " + line.replace("\n", "\n  "));
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            say("toast: " + texts(toast.getView()));
        }
        ShadowToast.reset();
    }

    private static String texts(View root) {
        return String.join(" ", texts(root, new ArrayList<String>()));
    }

    /** The visible texts of a view tree; an empty field shows its hint, an image its word. */
    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            CharSequence hint = ((EditText) view).getHint();
            out.add("[" + (hint == null ? "" : hint) + "]");
        } else if (view instanceof EditText && ((EditText) view).getTransformationMethod() instanceof PasswordTransformationMethod) {
            out.add(((EditText) view).getText().toString().replaceAll(".", "•"));
        } else if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text);
            }
        } else if (view instanceof ImageView && view.getContentDescription() != null
                && ((ImageView) view).getDrawable() != null) {
            out.add("(" + view.getContentDescription() + ")");
        }
        // A ViewPager keeps neighbouring pages as children, so only the page now shown is walked;
        // others would mix their texts in.
        if (view instanceof ViewPager) {
            View page = current((ViewPager) view);
            if (page != null) {
                texts(page, out);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
        return out;
    }

    /** The page a ViewPager shows now. */
    private static View current(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        return null;
    }

    /** Prints the dialogs that come up within the time (the update offer); a cancelable one is declined. */
    private static void dialogs(long ms) throws Exception {
        // Dialogs are compared by identity, so one already shown when this starts is never
        // reported; each newer showing dialog is printed once.
        Dialog shown = ShadowDialog.getLatestDialog(); // one shown before (the agreement) is not new
        long deadline = System.currentTimeMillis() + ms;
        // Polls in real time for the whole period, not until the first dialog, so a later one is
        // still caught; 10 ms sleeps let network threads answer.
        while (System.currentTimeMillis() < deadline) {
            idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d != shown) {
                shown = d;
                screen("dialog", d.getWindow().getDecorView());
                // Only an AlertDialog whose negative button getButton finds is answered, by
                // clicking that button; any other dialog is just printed.
                if (d instanceof AlertDialog && ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                    say("tap " + ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE).getText());
                    ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                }
            }
            Thread.sleep(10);
        }
    }

    // ------------------------------------------------------------------ running

    private static void idle() {
        // Runs what is due now on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets network answers arrive, and the clock run along, for a while (lists lay out on the next frame). */
    private static void settle(long ms) throws Exception {
        // Each round moves the virtual clock 10 ms and sleeps 10 ms, so both clocks go forward
        // together; 2000 ms is about 200 rounds.
        long deadline = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < deadline) {
            advance(10);
            Thread.sleep(10);
        }
    }

    /**
     * Checks the condition before each wait and returns as soon as it holds or the time is up; a
     * timeout is not an error, so callers check the outcome themselves.
     */
    private static void waitFor(Callable<Boolean> condition, long ms) throws Exception {
        long deadline = System.currentTimeMillis() + ms;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(10);
        }
    }

    /** The screen the activity starts next, started the way the system would. */
    private static Activity next(Activity from) throws Exception {
        // A one-element array lets the lambda keep the activity it found, since startedBy consumes
        // the intent and cannot be asked twice.
        final Activity[] next = new Activity[1];
        waitFor(() -> (next[0] = startedBy(from)) != null, 10_000);
        if (next[0] == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return next[0];
    }

    private static Activity startedBy(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen is built at most once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        say(from.getClass().getSimpleName() + " → " + intent.getComponent().getShortClassName());
        // The target class comes from the intent's component; asSubclass throws if it is not an
        // Activity. setup() then runs the lifecycle up to resumed and visible with that intent.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
