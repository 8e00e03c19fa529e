/*
 * Static helpers that the screen tests import to set up a logged-in coach, launch activities, find
 * fragment pages, pump the main looper until asynchronous answers land, and read views and toasts.
 * loggedIn() has to run before a screen starts, because it reseeds the server and fills the
 * Storage that the screens read. start() takes an activity through Robolectric's full setup.
 * waitUntil() is the only place that advances the looper and applies the timeout, and
 * nextStarted() builds on it to collect launched intents. The view helpers (first, rows, row,
 * text, toast) only search or unwrap the current view tree and never wait.
 */
package com.norvino.xcbteacher.ui.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.BaseDb;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.view.TabLayout;
import com.norvino.xcbteacher.util.EncryptUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** What the screen tests share: the logged-in state, starting screens, waiting for Volley, texts and toasts. */
public final class Screens {

    /**
     * The seeded coach's user id; tests compare stored server records against it.
     */
    public static final int COACH_ID = 1001;
    static final String COACH_PHONE = "13800138000";

    private Screens() {
    }

    /** The stand-in server from its seed, and the Storage the login leaves behind for the seeded coach. */
    static void loggedIn() {
        // Starts the server once per JVM and then reseeds it, so every test sees the same data
        // whatever ran before.
        StubServer.ensureStarted();
        StubServer.reset();
        Storage.setKeyUserToken(StubServer.issueToken());
        Storage.setLoginUserid(COACH_ID);
        // The encrypted ids are built from the same plain values with EncryptUtils, so the plain
        // and encrypted forms always match.
        Storage.setLoginUseridEncrpty(EncryptUtils.encrpty(String.valueOf(COACH_ID)));
        Storage.setLoginCorpcode(2001);
        Storage.setLoginCorpcodeEncrpty(EncryptUtils.encrpty("2001"));
        Storage.setTeacherPhone(COACH_PHONE);
        // Set to empty on purpose, so that no earlier test's account is left behind in Storage.
        Storage.setAlipayaccount("");
    }

    /** A database of this test's application: the app's database helper is static, so it outlives a test. */
    public static void freshDatabase() {
        try {
            // Reaches the helper's static singleton by reflection; a missing field fails the test
            // with an AssertionError instead of being skipped.
            Field db = BaseDb.class.getDeclaredField("sSingleton");
            db.setAccessible(true);
            if (db.get(null) != null) {
                ((SQLiteOpenHelper) db.get(null)).close();
            }
            // Clearing the field makes the next database access build a new helper for the current
            // test's application.
            db.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The rows of the dialog shown last, as the promotion dialog (the uuch AdManager stand-in) lists them. */
    static ViewGroup promotions() {
        // Takes the latest dialog's content frame and casts its first child to a ViewGroup, so it
        // fails if that dialog's root is not a group.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start, resume and makes the activity visible, so its views and
        // first requests exist when this returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** MainActivity as the login starts it, switched by a tap to the tab at the position (3: 我). */
    static MainActivity mainTab(int position) {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((TabLayout) main.findViewById(R.id.tab_main_layout)).getChildAt(position).performClick();
        return main;
    }

    /** The view of the activity's fragment of that class (a tab's page; hidden tabs hold views of the same ids). */
    static View page(FragmentActivity activity, Class<? extends Fragment> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Runs the main looper until the condition holds (Volley delivers there). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Gives the condition ten seconds of wall-clock time.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            // Idling the main looper delivers the network answers that were posted to it, and the
            // short sleep lets the background threads get further between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is evaluated once more after the loop, so a timeout fails with this
        // message instead of passing silently.
        assertTrue("condition not met in time", condition.call());
    }

    /** The next screen the activity started (waiting for it; permission requests pass by), of the expected class. */
    public static Intent nextStarted(Activity from, Class<?> expected) throws Exception {
        // A one-slot array, so the lambda can keep the intent it found between polls.
        final Intent[] next = new Intent[1];
        waitUntil(() -> {
            // Drains the started intents and skips those with no component, such as permission
            // requests, until an explicit one is found; when the queue is empty it returns false
            // so that waitUntil idles and tries again.
            while (next[0] == null || next[0].getComponent() == null) {
                next[0] = shadowOf(from).getNextStartedActivity();
                if (next[0] == null) {
                    return false;
                }
            }
            return true;
        });
        // Compares class names, so an intent for another screen fails here rather than being
        // started by the caller.
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** A list's own adapter (without the footer wrapper). */
    static Adapter rows(ListView list) {
        // A list with header or footer views wraps its adapter, and unwrapping it keeps row
        // positions aligned with the data.
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
    }

    /** The row view the list's adapter makes for the position. */
    static View row(ListView list, int position) {
        return rows(list).getView(position, null, list);
    }

    static String text(View root, int id) {
        // Throws if the id is missing or the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** The text of the last AHDownToast (ToastUtils), or "". */
    public static String toast() {
        // Toasts shown with a custom view are read through their first TextView.
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            // An empty string instead of null lets callers poll with toast().equals(...) before
            // any toast has appeared.
            return "";
        }
        TextView view = first(t.getView(), TextView.class);
        return view == null ? "" : view.getText().toString();
    }

    /** The first view of a class in a tree. */
    static <V extends View> V first(View root, Class<V> cls) {
        // Depth-first and pre-order: the root itself is checked first, then each child subtree in
        // order, and the first match wins.
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = first(group.getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when neither the root nor any of its descendants is an instance of the class.
        return null;
    }
}
