/*
 * Stand-in backend (see StubServer): red packets — the coach's own packets, the share records with
 * who received, enrolled, passed subject one and was credited through each share, the packets the
 * coach received (activated by the coach), the receivers of a packet and the share page.
 * Seed section "redpacket":
 *   "packets"   id, teacherid (0: the school's, not the coach's), name, nickname, companyname,
 *               count, surpluscount, originatoramount, receiveramount, teacheramount,
 *               usedstarttime, usedendtime (yyyy-MM-dd), isshare (0/1), remark
 *   "receivers" id, redid, nickname, headimgurl, money, gettime
 *   "shares"    id, teacherid, redpacketsid, channel, sharedatetime, and the lists receivephonelist,
 *               enrollphonelist, km1phonelist, accountphonelist of {phone, receivetime, headimageurl}
 *   "received"  receiveid, phone, redpacketsid, fromshareid, receivetime, activated (true/false), usedtime
 * A received packet is "已过期" after its usedendtime, else "已激活" or "未激活"; activating an
 * expired or already active one fails.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.*;

final class RedPacketApi {

    private static final String[] LISTS = {"receivephonelist", "enrollphonelist", "km1phonelist", "accountphonelist"};

    private RedPacketApi() {
    }

    static void register() {
        // RED_PACKET_LIST_URL (userid, corpcode, pagename, fromappid): the coach's packets.
        route(BASE, "/api_student/getcanredpacketslist/", req -> {
            String id = req.teacherById("userid").get("id").getAsString();
            JsonArray out = new JsonArray();
            for (JsonElement e : state().list("redpacket", "packets")) {
                JsonObject p = e.getAsJsonObject();
                if (id.equals(p.get("teacherid").getAsString())) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"id", "name", "nickname", "count", "surpluscount", "originatoramount",
                            "receiveramount", "teacheramount", "usedstarttime", "usedendtime", "isshare", "remark"}) {
                        row.add(key, p.get(key));
                    }
                    out.add(row);
                }
            }
            return ok(out);
        });

        // GETMYSHAREREDPACKET (useridorphone, fromappid): the coach's shares, newest first.
        route(BASE, "/api_student/gethasshareredpacketlist/", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject s : shares(req.teacherById("useridorphone"))) {
                JsonObject p = packet(s.get("redpacketsid").getAsString());
                JsonObject row = new JsonObject();
                row.add("redpacketsid", p.get("id"));
                row.add("redpacketsname", p.get("name"));
                row.add("companyname", p.get("companyname"));
                row.add("count", p.get("count"));
                row.add("teacheramount", p.get("teacheramount"));
                row.addProperty("originatoramount", p.get("originatoramount").getAsString());
                row.addProperty("receiveramount", p.get("receiveramount").getAsString());
                row.add("usedstarttime", p.get("usedstarttime"));
                row.add("usedendtime", p.get("usedendtime"));
                row.add("remark", p.get("remark"));
                row.add("channel", s.get("channel"));
                row.add("sharedatetime", s.get("sharedatetime"));
                out.add(row);
            }
            return ok(out);
        });

        // MYSHAREREDPACKETPROCESS (useridorphone, fromappid): who received, enrolled, passed
        // subject one and was credited through each share.
        route(BASE, "/api_student/gethasshareredpackprocesslist/", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject s : shares(req.teacherById("useridorphone"))) {
                JsonObject p = packet(s.get("redpacketsid").getAsString());
                JsonObject row = new JsonObject();
                row.add("redpacketid", p.get("id"));
                row.add("redpacketname", p.get("name"));
                row.add("companyname", p.get("companyname"));
                row.add("receiveramount", p.get("receiveramount"));
                row.add("originatoramount", p.get("originatoramount"));
                row.add("teacheramount", p.get("teacheramount"));
                row.add("sharedatetime", s.get("sharedatetime"));
                for (String list : LISTS) {
                    JsonArray people = s.getAsJsonArray(list);
                    row.add(list, people == null ? new JsonArray() : people.deepCopy());
                }
                out.add(row);
            }
            return ok(out);
        });

        // GETMYGETREDPACKET (phone): the packets received by this phone.
        route(BASE, "/api_student/gethasreceivelist/", req -> {
            String phone = req.need("phone");
            JsonArray out = new JsonArray();
            for (JsonElement e : state().list("redpacket", "received")) {
                JsonObject r = e.getAsJsonObject();
                if (!phone.equals(r.get("phone").getAsString())) {
                    continue;
                }
                JsonObject p = packet(r.get("redpacketsid").getAsString());
                JsonObject row = new JsonObject();
                row.add("receiveid", r.get("receiveid"));
                row.addProperty("retstatus", status(r, p));
                row.add("receivetime", r.get("receivetime"));
                row.add("usedtime", r.get("usedtime"));
                row.add("fromshareid", r.get("fromshareid"));
                row.add("redpacketsid", p.get("id"));
                row.add("redpacketsname", p.get("name"));
                row.add("redpacketsnickname", p.get("nickname"));
                row.add("companyname", p.get("companyname"));
                row.add("count", p.get("count"));
                row.addProperty("surpluscount", p.get("surpluscount").getAsString());
                row.add("originatoramount", p.get("originatoramount"));
                row.add("receiveramount", p.get("receiveramount"));
                row.add("teacheramount", p.get("teacheramount"));
                row.add("usedstarttime", p.get("usedstarttime"));
                row.add("usedendtime", p.get("usedendtime"));
                row.add("remark", p.get("remark"));
                out.add(row);
            }
            return ok(out);
        });

        // ACTIVATEREAPACKET (receiveid): a received packet that is neither expired nor active yet.
        route(BASE, "/api_student/activateredpacket/", req -> {
            String receiveid = req.need("receiveid");
            for (JsonElement e : state().list("redpacket", "received")) {
                JsonObject r = e.getAsJsonObject();
                if (receiveid.equals(r.get("receiveid").getAsString())) {
                    String status = status(r, packet(r.get("redpacketsid").getAsString()));
                    if (!"未激活".equals(status)) {
                        return fail(1, "红包" + status + "，不能激活");
                    }
                    r.addProperty("activated", true);
                    return done("激活成功");
                }
            }
            return fail(1, "红包不存在");
        });

        // GET_USER_RECEIVER_LIST (useridorphone, redid, both encrpty'd; fromappid): who received
        // one of the coach's packets.
        route(BASE, "/api_student/getuserreceiverlist/", req -> {
            String id = req.teacherById("useridorphone").get("id").getAsString();
            JsonObject p = packet(req.plain("redid"));
            if (!id.equals(p.get("teacherid").getAsString())) {
                return fail(1, "只能查看自己的红包");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : state().list("redpacket", "receivers")) {
                JsonObject r = e.getAsJsonObject();
                if (p.get("id").getAsString().equals(r.get("redid").getAsString())) {
                    JsonObject row = new JsonObject();
                    row.add("id", r.get("id"));
                    row.add("nickname", r.get("nickname"));
                    row.add("headimgurl", r.get("headimgurl"));
                    row.addProperty("money", r.get("money").getAsString());
                    row.add("gettime", r.get("gettime"));
                    out.add(row);
                }
            }
            return ok(out);
        });

        // RED_PACKET_SHARE_URL (redpackagesid, userid, channel, ...): the page a shared link opens.
        route(BASE, "/sharetofriend/", req -> {
            JsonObject p = packet(req.need("redpackagesid"));
            return "<html><head><meta charset=\"utf-8\"><title>" + escape(p.get("name").getAsString())
                    + "</title></head><body><h3>" + escape(p.get("nickname").getAsString()) + "送您一个红包</h3><p>"
                    + escape(p.get("name").getAsString()) + "：" + p.get("receiveramount").getAsString() + "元</p><p>"
                    + escape(p.get("companyname").getAsString()) + "，有效期" + p.get("usedstarttime").getAsString()
                    + "至" + p.get("usedendtime").getAsString() + "</p></body></html>";
        });
    }

    private static JsonObject packet(String id) {
        JsonObject p = find(state().list("redpacket", "packets"), id);
        if (p == null) {
            throw new Failure(1, "红包不存在");
        }
        return p;
    }

    /** The coach's shares, newest first. */
    private static List<JsonObject> shares(JsonObject teacher) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state().list("redpacket", "shares")) {
            JsonObject s = e.getAsJsonObject();
            if (teacher.get("id").getAsString().equals(s.get("teacherid").getAsString())) {
                out.add(s);
            }
        }
        out.sort((a, b) -> b.get("sharedatetime").getAsString().compareTo(a.get("sharedatetime").getAsString()));
        return out;
    }

    private static String status(JsonObject received, JsonObject packet) {
        if (packet.get("usedendtime").getAsString().compareTo(now("yyyy-MM-dd")) < 0) {
            return "已过期";
        }
        return received.get("activated").getAsBoolean() ? "已激活" : "未激活";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
