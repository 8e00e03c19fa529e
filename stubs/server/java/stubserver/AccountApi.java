/*
 * Stand-in backend (see StubServer): login, server time, app version and push registration.
 * Seed sections: "account" (teachers), "app" (version, clock offset), "push" (clients).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

import static stubserver.StubServer.*;

final class AccountApi {

    private AccountApi() {
    }

    static void register() {
        // LOGIN_TEACHER: phone and password come encrpty'd; answers the profile and a token.
        route(BASE, "/api_teacher/login/", req -> {
            String phone = decode(req.param("phone", ""));
            String password = decode(req.param("password", ""));
            if (phone == null || password == null) {
                return fail(1, "参数错误");
            }
            if (phone.isEmpty() || password.isEmpty()) {
                return fail(1, "请输入手机号和密码");
            }
            JsonObject teacher = null;
            for (JsonElement e : state().teachers()) {
                if (phone.equals(e.getAsJsonObject().get("phone").getAsString())) {
                    teacher = e.getAsJsonObject();
                }
            }
            if (teacher == null) {
                return fail(1, "该手机号未注册");
            }
            if (!password.equals(teacher.get("password").getAsString())) {
                return fail(2, "密码错误，请重新输入");
            }
            JsonObject data = teacher.deepCopy();
            data.remove("password");
            data.addProperty("token", issueToken(teacher));
            return ok(data);
        });

        // GET_SERVICE_TIME: the server clock (shifted by app.timeoffsetms).
        route(BASE, "/api_student/getservertime/", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("now", now("yyyy-MM-dd HH:mm:ss"));
            return ok(data);
        });

        // GET_VERSION: the current release the state holds.
        route(BASE, "/api_student/getverson/", req -> {
            JsonObject app = state().section("app");
            JsonObject data = new JsonObject();
            data.addProperty("version", app.get("version").getAsString());
            data.addProperty("content", app.get("content").getAsString());
            data.addProperty("isforce", app.get("isforce").getAsInt());
            data.addProperty("downloadurl", app.get("downloadurl").getAsString());
            return ok(data);
        });

        // PUSH_REGISTER: keeps the client id (newer calls: clientid, older: devicetoken) per user.
        route(BASE, "/api_teacher/registPushToken/", req -> {
            JsonObject teacher = req.teacherById("userid");
            String clientid = req.param("clientid", req.param("devicetoken"));
            if (clientid == null || clientid.isEmpty()) {
                return fail(1, "参数错误");
            }
            JsonArray clients = state().list("push", "clients");
            removeClient(clients, clientid);
            JsonObject c = new JsonObject();
            c.addProperty("userid", teacher.get("id").getAsString());
            c.addProperty("clientid", clientid);
            c.addProperty("channel", req.param("channel", ""));
            c.addProperty("deviceid", req.param("deviceid", ""));
            c.addProperty("corpcode", req.plain("corpcode") == null ? "" : req.plain("corpcode"));
            clients.add(c);
            return ok(new JsonObject());
        });

        // PUSH_UNREGISTER: drops the client id.
        route(BASE, "/api_teacher/unregistPushToken/", req -> {
            req.teacherById("userid");
            String clientid = req.param("clientid", req.param("devicetoken"));
            if (clientid == null || clientid.isEmpty()) {
                return fail(1, "参数错误");
            }
            removeClient(state().list("push", "clients"), clientid);
            return ok(new JsonObject());
        });
    }

    private static void removeClient(JsonArray clients, String clientid) {
        for (Iterator<JsonElement> it = clients.iterator(); it.hasNext(); ) {
            if (clientid.equals(it.next().getAsJsonObject().get("clientid").getAsString())) {
                it.remove();
            }
        }
    }
}
