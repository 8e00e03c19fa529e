/*
 * Stand-in backend (see StubServer): ads on port 100. Seed section "ads": pages (one ad per page
 * name with its items), logs (ADLOG records) and trackerhits (tracker URLs the app fetched).
 * Seed section "spread": rows (activity_id, imgurl, name, h5_url, activity_type), the promotions
 * of the class tab's gift dialog, answered on port 81.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.*;

final class AdsApi {

    private static final String[] TRACKERS = {"imptrackers", "clicktrackers", "deeplinktrackers",
            "downloadbegintrackers", "downloadendtrackers", "installtrackers", "installedtrackers"};

    private AdsApi() {
    }

    static void register() {
        // GETRESOURCELISTBYPAGE: the page's ad, in both shapes the app reads (AdsVersionRequest:
        // showtime/switchtime/adtype/adlist; AdsLogsRequest: adid/adname/adtype/switchtime/resourcelist).
        route(ADS, "/api/getrourcelistbypage/", req -> {
            String page = req.need("page");
            JsonObject ad = state().section("ads").getAsJsonObject("pages").getAsJsonObject(page);
            if (ad == null) {
                return fail(1, "暂无广告");
            }
            JsonObject data = new JsonObject();
            data.addProperty("adid", ad.get("adid").getAsInt());
            data.addProperty("adname", ad.get("adname").getAsString());
            data.addProperty("adtype", ad.get("adtype").getAsInt());
            data.addProperty("switchtime", ad.get("switchtime").getAsInt());
            data.addProperty("showtime", ad.get("showtime").getAsString());
            JsonArray adlist = new JsonArray();
            JsonArray resourcelist = new JsonArray();
            for (JsonElement e : ad.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                String sourceid = item.get("sourceid").getAsString();
                JsonObject a = item.deepCopy();
                a.addProperty("adid", ad.get("adid").getAsString());
                a.addProperty("adname", ad.get("adname").getAsString());
                a.addProperty("adtype", ad.get("adtype").getAsString());
                a.addProperty("sourceid", sourceid);
                for (String kind : TRACKERS) {
                    JsonArray urls = new JsonArray();
                    urls.add("http://" + HOST + ":" + ADS + "/track?ev=" + kind.replace("trackers", "")
                            + "&page=" + page + "&adid=__CLICK_ID__&sourceid=" + sourceid + "&ts=__TS__");
                    a.add(kind, urls);
                }
                adlist.add(a);
                JsonObject r = new JsonObject();
                r.addProperty("detailurl", item.get("detailurl").getAsString());
                r.addProperty("sourceid", item.get("sourceid").getAsInt());
                r.addProperty("sourceurl", item.get("sourceurl").getAsString());
                r.addProperty("title", item.get("title").getAsString());
                resourcelist.add(r);
            }
            data.add("adlist", adlist);
            data.add("resourcelist", resourcelist);
            return ok(data);
        });

        // ADLOG: records the ad event.
        route(ADS, "/api/adeventlog", req -> {
            String adid = req.need("adid");
            boolean known = false;
            for (JsonElement e : state().section("ads").getAsJsonObject("pages").asMap().values()) {
                known |= adid.equals(e.getAsJsonObject().get("adid").getAsString());
            }
            if (!known) {
                return fail(1, "广告不存在");
            }
            JsonObject log = new JsonObject();
            for (String k : new String[]{"page", "appid", "corpcode", "studentid", "adid", "adresourceid", "opentype"}) {
                log.addProperty(k, req.param(k, ""));
            }
            log.addProperty("time", System.currentTimeMillis());
            state().list("ads", "logs").add(log);
            return ok(new JsonObject());
        });

        // APP_SPREAD_URL (fromappid): the promotions.
        route(BASE, "/api_student/getappspread/", req -> {
            req.need("fromappid");
            return ok(state().list("spread", "rows"));
        });

        // The tracker URLs handed out above: each hit is recorded (query as the app sent it).
        route(ADS, "/track", req -> {
            JsonObject hit = new JsonObject();
            for (String k : req.params.keySet()) {
                hit.addProperty(k, req.params.get(k));
            }
            state().list("ads", "trackerhits").add(hit);
            return "";
        });
    }
}
