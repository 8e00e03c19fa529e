package com.norvino.xcbteacher.mvp.main.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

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

/** Login over NetworkHelper: the profile and token, a server error code, a server that is down. */
@RunWith(RobolectricTestRunner.class)
public class MainRequestManagementTest {

    private final AtomicReference<OwnerEntity> result = new AtomicReference<>();
    private final AtomicReference<String> error = new AtomicReference<>();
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
    public void loginAnswersProfileAndToken() throws Exception {
        MainRequestManagement.getInstance().login(context, "13800138000", "123456", listener);
        waitForResult();

        OwnerEntity owner = result.get();
        assertNull(error.get());
        assertEquals(1001, owner.getId());
        assertEquals("王建国", owner.getName());
        assertEquals("2001", owner.getCorpcode());
        assertEquals("顺安驾校", owner.getCorpName());
        assertEquals(1001, StubServer.teacherByToken(owner.getToken()).get("id").getAsInt());
    }

    @Test
    public void wrongPasswordAndServerDownComeBackAsErrors() throws Exception {
        MainRequestManagement.getInstance().login(context, "13800138000", "654321", listener);
        waitForResult();
        assertEquals("2 密码错误，请重新输入", error.get());

        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        error.set(null);
        SearchUserByPhoneRequest request = new SearchUserByPhoneRequest(context);
        request.setUiDataListener(listener);
        request.sendGETRequest("http://127.0.0.1:" + port + "/api_teacher/login/", null);
        waitForResult();
        assertNull(result.get());
        assertEquals(SystemParams.RESPONSE_ERROR + " " + context.getString(R.string.net_error), error.get());
    }

    private void waitForResult() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (result.get() == null && error.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", result.get() != null ? result.get() : error.get());
    }
}
