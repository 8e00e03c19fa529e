/*
 * Static helpers the start tests share: server() and loggedIn() put StubServer, the Storage
 * preferences and the database into a known state; change() edits server state under the lock the
 * server's handlers take; advance() moves Robolectric's main-looper clock; text() joins a view
 * tree's texts. Storage's preferences and the database are static, so each test begins with
 * server() or loggedIn(), or state from the test before carries over; loggedIn() builds on
 * server().
 */
package com.norvino.xcbteacher;

import static com.norvino.xcbteacher.ui.Activity.Screens.COACH_ID;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.ui.Activity.Screens;
import com.norvino.xcbteacher.util.EncryptUtils;
import com.norvino.xcbteacher.util.SysUtils;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.StubServer;

/**
 * What the start tests share besides Screens (waiting, next screen, texts, toasts): the server state, the
 * login's Storage and the clock.
 */
final class Start {

    private Start() {
    }

    /** The server from its seed, an empty Storage and a database of this test's application (both are static). */
    static void server() throws Exception {
        StubServer.ensureStarted();
        StubServer.reset();
        // Storage keeps its preferences in a private static field, reached by reflection;
        // get(null) works only because it is static, and getDeclaredField throws if the field is
        // renamed.
        Field settings = Storage.class.getDeclaredField("settings");
        settings.setAccessible(true);
        ((SharedPreferences) settings.get(null)).edit().clear().commit();
        Screens.freshDatabase();
    }

    /** The Storage a login of the seeded coach leaves behind (the program past its first use). */
    static void loggedIn() throws Exception {
        server();
        // With the local version equal to the current code, StartTest shows the launcher no longer
        // asks for the agreement.
        Storage.setLocalVersion(SysUtils.getVersionCode());
        // issueToken gives a token the server knows; StartTest maps a stored token back with
        // teacherByToken.
        Storage.setKeyUserToken(StubServer.issueToken());
        Storage.setLoginUserid(COACH_ID);
        Storage.setLoginUseridEncrpty(EncryptUtils.encrpty(String.valueOf(COACH_ID)));
        // 2001 is the corp code a real login stores, as StartTest asserts after logging in the
        // seeded coach.
        Storage.setLoginCorpcode(2001);
        Storage.setLoginCorpcodeEncrpty(EncryptUtils.encrpty("2001"));
    }

    /** Server state changed under its lock (handlers run under it). */
    static void change(Runnable change) {
        // The lock helps only because the server's handlers take this same state object, so an
        // edit never interleaves with a request being answered.
        synchronized (StubServer.state()) {
            change.run();
        }
    }

    /** Lets the clock run: delayed work comes due. */
    static void advance(long ms) {
        // idleFor runs, in order, every task due up to the new time; advance(0) runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The texts of a view tree, joined. */
    static String text(View root) {
        // A TextView returns its full untrimmed text without looking further; a group concatenates
        // its children's texts with no separator, and any other view gives "". A tab holding an
        // icon and one label yields just the label.
        if (root instanceof TextView) {
            return ((TextView) root).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(text(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
