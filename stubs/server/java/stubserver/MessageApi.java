/*
 * Stand-in backend (see StubServer): the message centre on port 90 — a coach's messages of two
 * kinds, "system" (欢乐教练) and "school" (驾校), their unread flags and counts.
 * Seed section "message":
 *   "messages" id, teacherid, msgtype ("system" / "school"), content, sendtime (yyyy-MM-dd HH:mm)
 *   "unread"   teacherid, messageid: one entry per message the coach has not read
 * Setting a kind read removes the coach's unread entries of that kind.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.TreeMap;

import static stubserver.StubServer.*;

final class MessageApi {

    /** Messages per page. */
    static final int MESSAGES_PER_PAGE = 10;

    private MessageApi() {
    }

    static void register() {
        // IS_NO_READMSG_URL (appid, userid): whether the coach has any unread message.
        route(MSG, "/isnoreadmsgbyuser", req -> {
            String id = req.teacherById("userid").get("id").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("isnoread", unread(id, "system") + unread(id, "school") > 0 ? 1 : 0);
            return ok(data);
        });

        // GET_UNREAD_COUNT (appid, userid): the unread messages of each kind.
        route(MSG, "/getunreadcount", req -> {
            String id = req.teacherById("userid").get("id").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("system", unread(id, "system"));
            data.addProperty("school", unread(id, "school"));
            return ok(data);
        });

        // OWNER_MSG_LIST (appid, userid, msgtype, startid): a page of one kind, newest first,
        // ids below startid, with the kind's unread count.
        route(MSG, "/getmessagelist", req -> {
            String id = req.teacherById("userid").get("id").getAsString();
            String type = msgtype(req);
            int startid = req.intParam("startid", Integer.MAX_VALUE);
            TreeMap<Integer, JsonObject> byId = new TreeMap<>();
            for (JsonElement e : state().list("message", "messages")) {
                JsonObject m = e.getAsJsonObject();
                if (id.equals(m.get("teacherid").getAsString()) && type.equals(m.get("msgtype").getAsString())
                        && m.get("id").getAsInt() < startid) {
                    byId.put(m.get("id").getAsInt(), m);
                }
            }
            JsonArray messages = new JsonArray();
            for (JsonObject m : byId.descendingMap().values()) {
                if (messages.size() == MESSAGES_PER_PAGE) {
                    break;
                }
                JsonObject row = new JsonObject();
                row.add("id", m.get("id"));
                row.add("content", m.get("content"));
                row.add("sendtime", m.get("sendtime"));
                messages.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("unread", unread(id, type));
            data.add("messages", messages);
            return ok(data);
        });

        // SET_READ_FLAG (appid, userid, msgtype): every message of that kind becomes read.
        route(MSG, "/setreadflag", req -> {
            String id = req.teacherById("userid").get("id").getAsString();
            String type = msgtype(req);
            Iterator<JsonElement> it = state().list("message", "unread").iterator();
            while (it.hasNext()) {
                JsonObject u = it.next().getAsJsonObject();
                if (id.equals(u.get("teacherid").getAsString()) && type.equals(typeOf(u.get("messageid").getAsString()))) {
                    it.remove();
                }
            }
            return ok(new JsonObject());
        });
    }

    private static String msgtype(Request req) {
        String type = req.need("msgtype");
        if (!"system".equals(type) && !"school".equals(type)) {
            throw new Failure(1, "参数错误");
        }
        return type;
    }

    /** The coach's unread messages of one kind. */
    private static int unread(String teacherid, String type) {
        int n = 0;
        for (JsonElement e : state().list("message", "unread")) {
            JsonObject u = e.getAsJsonObject();
            if (teacherid.equals(u.get("teacherid").getAsString()) && type.equals(typeOf(u.get("messageid").getAsString()))) {
                n++;
            }
        }
        return n;
    }

    private static String typeOf(String messageid) {
        JsonObject m = find(state().list("message", "messages"), messageid);
        return m == null ? "" : m.get("msgtype").getAsString();
    }
}
