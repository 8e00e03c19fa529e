/*
 * Stand-in backend (see StubServer): the articles tab ("内参", the knowledge library) — the article
 * list, the article page, read and like counts, and each coach's favourites.
 * Seed section "library":
 *   "articles"  libraryid, librarytype, title, summary, headimage, modifytime (yyyy-MM-dd HH:mm:ss),
 *               readamount, praiseamount, content (paragraphs)
 *   "favorites" id, userid (the coach), libraryid
 * A read or a like counts up; a favourite is kept per coach until that coach removes it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static stubserver.StubServer.*;

final class LibraryApi {

    /** Articles per page of the list. */
    static final int ARTICLES_PER_PAGE = 10;

    private LibraryApi() {
    }

    static void register() {
        // GETKNOWLEDGELIBRARYLIST (librarytype, startid, userid enc): newest first, the page after startid.
        route(BASE, "/api_student/getknowledgelibrarylist/", req -> {
            JsonObject teacher = req.teacherById("userid");
            int type = req.intParam("librarytype", 2);
            int startid = req.intParam("startid", Integer.MAX_VALUE);
            List<JsonObject> articles = new ArrayList<>();
            for (JsonElement e : state().list("library", "articles")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("librarytype").getAsInt() == type && a.get("libraryid").getAsInt() < startid) {
                    articles.add(a);
                }
            }
            articles.sort((a, b) -> b.get("libraryid").getAsInt() - a.get("libraryid").getAsInt());
            JsonArray data = new JsonArray();
            for (JsonObject a : articles.subList(0, Math.min(ARTICLES_PER_PAGE, articles.size()))) {
                JsonObject favorite = favorite(teacher, a.get("libraryid").getAsInt());
                data.add(articleJson(a, favorite == null ? -1 : favorite.get("id").getAsInt()));
            }
            return ok(data);
        });

        // SHARE_SOURCE_DRIVING_TABLOID (libraryid): the article page the app shows and shares.
        route(BASE, "/librarydetail/", req -> {
            JsonObject a = article(req.param("libraryid"));
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                    .append(a.get("title").getAsString()).append("</title></head><body><h3>")
                    .append(a.get("title").getAsString()).append("</h3><p>")
                    .append(a.get("modifytime").getAsString()).append("</p><img src=\"")
                    .append(a.get("headimage").getAsString()).append("\" width=\"100%\">");
            for (JsonElement p : a.getAsJsonArray("content")) {
                html.append("<p>").append(p.getAsString()).append("</p>");
            }
            return html.append("</body></html>").toString();
        });

        // SET_LIBRARY_READ_AMOUNT (libraryid): one more read.
        route(BASE, "/api_student/libraryreadamount/", req -> countUp(req, "readamount"));

        // SET_LIBRARY_PRAISEAMOUNT (libraryid): one more like.
        route(BASE, "/api_student/librarypraiseamount/", req -> countUp(req, "praiseamount"));

        // LIBRARY_ADD_FAVORITE (userid, libraryid): the coach's favourite id, a new one if needed.
        route(BASE, "/api_student/libraryaddfavorities/", req -> {
            JsonObject teacher = req.teacherById("userid");
            int libraryid = article(req.param("libraryid")).get("libraryid").getAsInt();
            JsonObject favorite = favorite(teacher, libraryid);
            if (favorite == null) {
                JsonArray favorites = state().list("library", "favorites");
                favorite = new JsonObject();
                favorite.addProperty("id", state().nextId(favorites));
                favorite.add("userid", teacher.get("id"));
                favorite.addProperty("libraryid", libraryid);
                favorites.add(favorite);
            }
            JsonObject data = new JsonObject();
            data.add("favoritiyid", favorite.get("id"));
            return ok(data);
        });

        // LIBRARY_DELETE_FAVORITE (libraryfavoritiesid, userid enc): removes one of the coach's favourites.
        route(BASE, "/api_student/librarydeletefavorities/", req -> {
            String owner = req.teacherById("userid").get("id").getAsString();
            String id = req.need("libraryfavoritiesid");
            for (Iterator<JsonElement> it = state().list("library", "favorites").iterator(); it.hasNext(); ) {
                JsonObject f = it.next().getAsJsonObject();
                if (f.get("id").getAsString().equals(id) && f.get("userid").getAsString().equals(owner)) {
                    it.remove();
                    return ok(new JsonObject());
                }
            }
            return fail(1, "收藏不存在");
        });

        // GET_LIBRARY_FAVORITIES_LIST (userid): the coach's favourites, the latest first.
        route(BASE, "/api_student/getlibraryfavoritieslist/", req -> {
            String owner = req.teacherById("userid").get("id").getAsString();
            JsonArray data = new JsonArray();
            for (JsonElement e : state().list("library", "favorites")) {
                JsonObject f = e.getAsJsonObject();
                if (f.get("userid").getAsString().equals(owner)) {
                    data.add(articleJson(article(f.get("libraryid").getAsString()), f.get("id").getAsInt()));
                }
            }
            JsonArray latestFirst = new JsonArray();
            for (int i = data.size() - 1; i >= 0; i--) {
                latestFirst.add(data.get(i));
            }
            return ok(latestFirst);
        });
    }

    private static JsonObject countUp(Request req, String field) {
        JsonObject a = article(req.param("libraryid"));
        a.addProperty(field, a.get(field).getAsInt() + 1);
        return ok(new JsonObject());
    }

    /** The article of a libraryid; else fails. */
    private static JsonObject article(String libraryid) {
        for (JsonElement e : state().list("library", "articles")) {
            if (e.getAsJsonObject().get("libraryid").getAsString().equals(libraryid)) {
                return e.getAsJsonObject();
            }
        }
        throw new Failure(1, "文章不存在");
    }

    /** The coach's favourite of an article, or null. */
    private static JsonObject favorite(JsonObject teacher, int libraryid) {
        String owner = teacher.get("id").getAsString();
        for (JsonElement e : state().list("library", "favorites")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userid").getAsString().equals(owner) && f.get("libraryid").getAsInt() == libraryid) {
                return f;
            }
        }
        return null;
    }

    /** An article as both lists answer it. */
    private static JsonObject articleJson(JsonObject a, int favoriteId) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"headimage", "libraryid", "modifytime", "summary", "title",
                "readamount", "praiseamount"}) {
            o.add(key, a.get(key));
        }
        o.addProperty("libraryfavoritiesid", favoriteId);
        return o;
    }
}
