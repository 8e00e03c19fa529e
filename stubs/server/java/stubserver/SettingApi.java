/*
 * Stand-in backend (see StubServer): SMS codes, password and phone changes, feedback and the help
 * page. No SMS is sent: the code a "send" makes is kept in setting.verifycodes (phone -> code),
 * where a test reads it. Seed section "setting": "verifycodes", "feedbacks", "faq" (q, a).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static stubserver.StubServer.*;

final class SettingApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private SettingApi() {
    }

    static void register() {
        // MOBILE_VERIFYCODE (POST deviceid, phone, timestamp, sign): the sign is EncryptUtils.createSign.
        route(BASE, "/api_teacher/sendVerifyCode/", req -> {
            String phone = req.need("phone");
            String sign = req.need("sign");
            Map<String, String> signed = new HashMap<>(req.params);
            signed.remove("sign");
            if (!verifySign(signed, sign)) {
                return fail(1, "签名校验失败");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes().addProperty(phone, code);
            return ok(new JsonObject());
        });

        // CHANGEPASSWORD (forgotten password): phone and newpassword encrpty'd, code as typed.
        route(BASE, "/api_teacher/changepassword/", req -> {
            String phone = req.plain("phone");
            JsonObject teacher = null;
            for (JsonElement e : state().teachers()) {
                if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                    teacher = e.getAsJsonObject();
                }
            }
            if (teacher == null) {
                return fail(1, "该手机号未注册");
            }
            takeCode(phone, req.param("code"));
            teacher.addProperty("password", newPassword(req, "newpassword"));
            return ok(new JsonObject());
        });

        // MODIFY_PWD_URL: userid, oldpassword and newpassword encrpty'd.
        route(BASE, "/api_teacher/resetpassword/", req -> {
            JsonObject teacher = req.teacherById("userid");
            if (!teacher.get("password").getAsString().equals(req.plain("oldpassword"))) {
                return fail(1, "原密码错误");
            }
            teacher.addProperty("password", newPassword(req, "newpassword"));
            return ok(new JsonObject());
        });

        // MODIFY_PHONE: userid and newphone encrpty'd, code as sent to the new phone.
        route(BASE, "/api_teacher/changephone/", req -> {
            JsonObject teacher = req.teacherById("userid");
            String phone = req.plain("newphone");
            if (phone == null || phone.isEmpty()) {
                return fail(1, "请输入手机号码");
            }
            takeCode(phone, req.param("code"));
            teacher.addProperty("phone", phone);
            teacher.addProperty("loginuser", phone);
            return ok(new JsonObject());
        });

        // FEEDBACK_ACTION_URL (POST content, contact, userid encrpty'd, fromappid).
        route(BASE, "/api_student/appfeedback/", req -> {
            JsonObject teacher = req.teacherById("userid");
            JsonArray feedbacks = state().list("setting", "feedbacks");
            JsonObject f = new JsonObject();
            f.addProperty("id", state().nextId(feedbacks));
            f.addProperty("userid", teacher.get("id").getAsInt());
            f.addProperty("fromappid", req.param("fromappid", ""));
            f.addProperty("content", req.need("content"));
            f.addProperty("contact", req.param("contact", ""));
            f.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            feedbacks.add(f);
            return ok(new JsonObject());
        });

        // HELP_URL: the FAQ page, built from setting.faq.
        route(BASE, "/faqteacher/", req -> {
            StringBuilder html = new StringBuilder(
                    "<html><head><meta charset=\"utf-8\"><title>帮助</title></head><body><h3>常见问题</h3>");
            for (JsonElement e : state().list("setting", "faq")) {
                JsonObject qa = e.getAsJsonObject();
                html.append("<p><b>").append(escape(qa.get("q").getAsString())).append("</b><br>")
                        .append(escape(qa.get("a").getAsString())).append("</p>");
            }
            return html.append("</body></html>").toString();
        });
    }

    /** phone -> the last code sent to it. */
    private static JsonObject codes() {
        JsonObject s = state().section("setting");
        JsonObject codes = s.getAsJsonObject("verifycodes");
        if (codes == null) {
            codes = new JsonObject();
            s.add("verifycodes", codes);
        }
        return codes;
    }

    /** Checks the code sent to the phone and uses it up; else fails. */
    private static void takeCode(String phone, String code) {
        JsonElement sent = codes().get(phone);
        if (code == null || sent == null || !sent.getAsString().equals(code.trim())) {
            throw new Failure(1, "验证码错误");
        }
        codes().remove(phone);
    }

    private static String newPassword(Request req, String name) {
        String pwd = req.plain(name);
        if (pwd == null || pwd.isEmpty()) {
            throw new Failure(1, "请输入新密码");
        }
        return pwd;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
