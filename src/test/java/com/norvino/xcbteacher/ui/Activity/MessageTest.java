/*
 * Opens the message centre through an ActivityController so that the test can pause and resume it,
 * and checks the unread counts it shows against the server's message/unread list. Opening the
 * system kind's messages marks that kind read on the server. The centre shows this only after it
 * resumes and loads its counts again, while the school count stays at 1.
 */
package com.norvino.xcbteacher.ui.Activity;

import static com.norvino.xcbteacher.ui.Activity.Screens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norvino.xcbteacher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The message centre's unread counts, one kind's messages, and that kind read afterwards. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Before
    public void setUp() {
        loggedIn();
    }

    @Test
    public void readSystemMessages() throws Exception {
        // MainActivity's message icon: startActivity(new Intent(MainActivity.this, MessageActivity.class))
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup();
        MessageActivity centre = controller.get();
        // The counts load after start, and the system badge turns visible once they arrive.
        waitUntil(() -> centre.findViewById(R.id.txt_system_count).getVisibility() == View.VISIBLE);
        assertEquals("2", text(centre, R.id.txt_system_count));
        assertEquals("1", text(centre, R.id.txt_school_count));

        centre.findViewById(R.id.layout_system_msg).performClick();
        Intent intent = nextStarted(centre, MessageDetailActivity.class);
        // The kind travels as the title extra, while the detail screen shows its own heading.
        assertEquals("system", intent.getStringExtra("title"));
        MessageDetailActivity detail = start(MessageDetailActivity.class, intent);
        assertEquals("欢乐教练", text(detail, R.id.txt_common_title));
        ListView list = detail.findViewById(R.id.lv_message);
        // Three system messages, newest first.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("您的提现申请已到账", text(newest, R.id.owner_message_txt));
        assertEquals("2024-03-16 14:20", text(newest, R.id.owner_message_time));

        // Opening the list sets that kind read; the school message stays unread.
        waitUntil(() -> unreadEntries() == 1);
        // Pausing and resuming makes the centre fetch its counts again; without it the badge would
        // keep showing 2.
        controller.pause().resume();
        waitUntil(() -> centre.findViewById(R.id.txt_system_count).getVisibility() == View.GONE);
        assertEquals("1", text(centre, R.id.txt_school_count));
    }

    private static int unreadEntries() {
        // Reads the unread entries left on the server under the lock: one remains once the system
        // kind is read.
        synchronized (StubServer.state()) {
            return StubServer.state().list("message", "unread").size();
        }
    }
}
