/*
 * Checks the error path of a request: sent to a local port with nothing listening, it must reach
 * onErrorHappened with SystemParams.RESPONSE_ERROR and the net_error text, and never
 * onDataChanged. The shared listener records either outcome in its own reference, so the test
 * waits for whichever comes first and then asserts which one it was.
 */
package com.norvino.xcbteacher.mvp.main.model;

import static com.norvino.xcbteacher.ui.Activity.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.mvp.main.model.datasource.SearchUserByPhoneRequest;
import com.norvino.xcbteacher.ui.bean.OwnerEntity;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** NetworkHelper's error path: a server that is down comes back as RESPONSE_ERROR with the net_error text. */
@RunWith(RobolectricTestRunner.class)
public class MainRequestManagementTest {

    private final AtomicReference<OwnerEntity> result = new AtomicReference<>();
    private final AtomicReference<String> error = new AtomicReference<>();
    /**
     * Records the error rather than throwing, as the error is the expected result here.
     */
    private final UIDataListener<OwnerEntity> listener = new UIDataListener<OwnerEntity>() {
        @Override
        public void onDataChanged(OwnerEntity data) {
            result.set(data);
        }

        @Override
        public void onErrorHappened(int code, String message) {
            error.set(code + " " + message);
        }
    };
    private Context context;

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        StubServer.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void serverDownComesBackAsNetError() throws Exception {
        int port;
        // Port 0 makes the OS choose a free port; the socket closes at the end of the try, so a
        // connection to that port is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        SearchUserByPhoneRequest request = new SearchUserByPhoneRequest(context);
        request.setUiDataListener(listener);
        request.sendGETRequest("http://127.0.0.1:" + port + "/api_teacher/login/", null);
        // Waiting on either reference means an unexpected success also ends the wait and then
        // fails at assertNull.
        waitUntil(() -> result.get() != null || error.get() != null);
        assertNull(result.get());
        // Expected text is the code, a space and the message, the same joining the listener uses.
        assertEquals(SystemParams.RESPONSE_ERROR + " " + context.getString(R.string.net_error), error.get());
    }
}
