/*
 * Covers the settings screens that change account data: the password, the bound phone with its SMS
 * countdown, and feedback. Each screen is started directly from an explicit intent; its answers
 * and toasts are polled with waitUntil, and the result is then checked in the server state or in
 * Storage. The password change is checked by calling the login endpoint directly over HTTP with
 * login(), so no login screen is involved.
 */
package com.norvino.xcbteacher.ui.Activity;

import static com.norvino.xcbteacher.ui.Activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.util.EncryptUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

import stubserver.StubServer;

/** Settings: password, bound phone, feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void setUp() {
        loggedIn();
    }

    private static <T> Intent intent(Class<T> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** A wrong old password is refused; after the change only the new one logs in. */
    @Test
    public void changePassword() throws Exception {
        // Started directly, without going through settings.
        ModifyPwdActivity screen = start(ModifyPwdActivity.class, intent(ModifyPwdActivity.class));
        type(screen, R.id.edit_pwd_old, "111111");
        type(screen, R.id.edit_pwd_new, "abc789");
        screen.findViewById(R.id.btn_done).performClick();
        // 111111 is not the seeded password, so the server refuses the change and the screen stays
        // open.
        waitUntil(() -> toast().equals("原密码错误"));
        assertFalse(screen.isFinishing());

        type(screen, R.id.edit_pwd_old, "123456");
        screen.findViewById(R.id.btn_done).performClick();
        waitUntil(screen::isFinishing);
        // After the change the old password answers with code 2 and the new one with code 0.
        assertEquals(2, login(COACH_PHONE, "123456"));
        assertEquals(0, login(COACH_PHONE, "abc789"));
    }

    /** The code goes to the new phone; a wrong code is refused, the right one moves the phone. */
    @Test
    public void changeBoundPhoneWithSmsCode() throws Exception {
        String phone = "13900001111";
        BindModifyPhone screen = start(BindModifyPhone.class, intent(BindModifyPhone.class));
        type(screen, R.id.bind_phone_edit, phone);
        screen.findViewById(R.id.bind_phone_button_send_msg).performClick();
        // Waits until the server holds a code for the new phone, which means the send request has
        // been handled.
        waitUntil(() -> codes().has(phone));
        String code = codes().get(phone).getAsString();
        // Robolectric's looper clock is advanced by hand: after one second the countdown reads 59
        // seconds, and after sixty more the button shows its restart label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重新获取", text(screen, R.id.bind_phone_button_send_msg));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", text(screen, R.id.bind_phone_button_send_msg));

        // Chosen to always differ from the real code, as in the forgotten-password test.
        type(screen, R.id.bind_phone_validate_code, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> toast().equals("验证码错误"));
        assertFalse(screen.isFinishing());
        // After the refused code the server still holds the original phone.
        assertEquals(COACH_PHONE, StubServer.state().coach().get("phone").getAsString());

        type(screen, R.id.bind_phone_validate_code, code);
        screen.findViewById(R.id.btn_save).performClick();
        waitUntil(screen::isFinishing);
        assertEquals(phone, StubServer.state().coach().get("phone").getAsString());
        // A successful change updates both the server record and the phone kept in Storage.
        assertEquals(phone, Storage.getTeacherPhone());
    }

    /** Feedback: blank text is refused on the spot; text is cleaned, sent and stored. */
    @Test
    public void sendFeedback() throws Exception {
        HelpFeedBackActivity screen = start(HelpFeedBackActivity.class, intent(HelpFeedBackActivity.class));
        type(screen, R.id.feedback_content, "  \n  ");
        // A text of only spaces and a newline is refused without a request, so the toast is read
        // at once with no wait.
        screen.findViewById(R.id.txt_common_save_btn).performClick();
        assertEquals("意见不能为空", toast());
        assertFalse(screen.isFinishing());

        type(screen, R.id.feedback_content, "约课\"很方便\"\n谢谢");
        // The counter counts every character typed, including the two quotes and the newline:
        // 2+1+3+1+1+2 gives 10 of a limit of 200.
        assertEquals("10/200", text(screen, R.id.content_count));
        type(screen, R.id.feedback_contact, "QQ 10001");
        screen.findViewById(R.id.txt_common_save_btn).performClick();
        waitUntil(() -> toast().equals("提交成功"));
        JsonArray feedbacks = StubServer.state().list("setting", "feedbacks");
        assertEquals(1, feedbacks.size());
        JsonObject sent = feedbacks.get(0).getAsJsonObject();
        // Before sending, the newline is removed and each straight quote is replaced by the quote
        // mark shown.
        assertEquals("约课“很方便“谢谢", sent.get("content").getAsString());
        assertEquals("QQ 10001", sent.get("contact").getAsString());
        // The feedback is stored with the logged-in coach's id set by loggedIn().
        assertEquals(COACH_ID, sent.get("userid").getAsInt());
    }

    private static JsonObject codes() {
        // Read without taking the state's monitor, unlike the other state reads in these tests.
        JsonElement codes = StubServer.state().section("setting").get("verifycodes");
        return codes.getAsJsonObject();
    }

    /** The code LOGIN_TEACHER answers, with phone and password encoded as the login screen sends them. */
    private static int login(String phone, String password) throws Exception {
        // Phone and password are encrypted first and then URL-encoded, so that the encrypted text
        // survives in the query string.
        URL url = new URL(SystemParams.LOGIN_TEACHER
                + "?phone=" + URLEncoder.encode(EncryptUtils.encrpty(phone), "UTF-8")
                + "&password=" + URLEncoder.encode(EncryptUtils.encrpty(password), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads until read() returns -1 at the end of the stream, collecting the whole body
            // before parsing it.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Only the numeric code field is returned; any other part of the answer is ignored.
            return new JSONObject(out.toString("UTF-8")).getInt("code");
        } finally {
            // Runs whether reading succeeded or threw.
            connection.disconnect();
        }
    }
}
