package com.norvino.xcbteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norvino.xcbteacher.common.BaseDb;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.util.EncryptUtils;
import com.norvino.xcbteacher.util.SysUtils;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** What the start tests share: the server state, the login's Storage, waiting for Volley and the clock. */
final class Start {

    static final int COACH_ID = 1001;

    private Start() {
    }

    /** The server from its seed, an empty Storage and a database of this test's application (both are static). */
    static void server() throws Exception {
        StubServer.ensureStarted();
        StubServer.reset();
        Field settings = Storage.class.getDeclaredField("settings");
        settings.setAccessible(true);
        ((SharedPreferences) settings.get(null)).edit().clear().commit();
        Field db = BaseDb.class.getDeclaredField("sSingleton");
        db.setAccessible(true);
        if (db.get(null) != null) {
            ((SQLiteOpenHelper) db.get(null)).close();
        }
        db.set(null, null);
    }

    /** The Storage a login of the seeded coach leaves behind (the program past its first use). */
    static void loggedIn() throws Exception {
        server();
        Storage.setLocalVersion(SysUtils.getVersionCode());
        Storage.setKeyUserToken(StubServer.issueToken());
        Storage.setLoginUserid(COACH_ID);
        Storage.setLoginUseridEncrpty(EncryptUtils.encrpty(String.valueOf(COACH_ID)));
        Storage.setLoginCorpcode(2001);
        Storage.setLoginCorpcodeEncrpty(EncryptUtils.encrpty("2001"));
    }

    /** Server state changed under its lock (handlers run under it). */
    static void change(Runnable change) {
        synchronized (StubServer.state()) {
            change.run();
        }
    }

    /** Runs the main looper until the condition holds (Volley delivers there). */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.call());
    }

    /** Lets the clock run: delayed work comes due. */
    static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The next screen the activity started (waiting for it; permission requests pass by), of the expected class. */
    static Intent started(Activity from, Class<?> expected) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(() -> {
            while (next[0] == null || next[0].getComponent() == null) {
                next[0] = shadowOf(from).getNextStartedActivity();
                if (next[0] == null) {
                    return false;
                }
            }
            return true;
        });
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of a view tree, joined. */
    static String text(View root) {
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

    /** The text of the last toast (ToastUtils draws its own view), or "". */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return "";
        }
        if (t.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView view = first(t.getView());
        return view == null ? "" : view.getText().toString();
    }

    private static TextView first(View root) {
        if (root instanceof TextView) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = first(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
