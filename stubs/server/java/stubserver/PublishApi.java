/*
 * Stand-in backend (see StubServer): publishing a trend — the upload queue first sends each
 * picture (stored and served back under /uploads/), then the text with the pictures' URLs, which
 * becomes a trend in MeApi's "me.trends" (so GETINDIVIDUALLIST lists it). No seed section.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.StubServer.*;

final class PublishApi {

    private PublishApi() {
    }

    static void register() {
        // UPLOAD_RESOURCE_URL (multipart, file "trendimage"): stores the picture, answers its URL.
        route(BASE, "/api_student/loadtrendresource/", req -> {
            Upload file = req.files.get("trendimage");
            if (file == null || file.bytes.length == 0) {
                return fail(1, "请选择图片");
            }
            JsonObject data = new JsonObject();
            data.addProperty("trendimageurl", storeUpload(file.filename, file.bytes));
            return ok(data);
        });

        // PUBLISH_PERSON_INFO_URL (POST userid, content, trendtype, resourceurls "url,width,height|...",
        // trendsource, fromappid): a new trend of the coach.
        route(BASE, "/api_student/publishtrend/", req -> {
            JsonObject teacher = req.teacherById("userid");
            String content = req.param("content", "");
            String urls = req.param("resourceurls", "");
            JsonArray resources = new JsonArray();
            if (!urls.isEmpty()) {
                for (String item : urls.split("\\|")) {
                    String[] parts = item.split(",");
                    if (parts.length != 3 || upload(parts[0]) == null) {
                        return fail(1, "图片不存在，请重新上传");
                    }
                    JsonObject r = new JsonObject();
                    r.addProperty("url", parts[0]);
                    r.addProperty("width", Integer.parseInt(parts[1]));
                    r.addProperty("height", Integer.parseInt(parts[2]));
                    resources.add(r);
                }
            }
            if (content.isEmpty() && resources.size() == 0) {
                return fail(1, "发布内容不能为空");
            }
            JsonArray trends = state().list("me", "trends");
            JsonObject trend = new JsonObject();
            trend.addProperty("id", state().nextId(trends));
            trend.add("userid", teacher.get("id"));
            trend.addProperty("trendtype", req.intParam("trendtype", 1));
            trend.addProperty("content", content);
            trend.addProperty("publishtime", now("yyyy-MM-dd HH:mm"));
            trend.addProperty("source", req.param("trendsource", "0"));
            trend.add("resources", resources);
            trends.add(trend);
            JsonObject data = new JsonObject();
            data.add("id", trend.get("id"));
            return ok(data);
        });
    }
}
