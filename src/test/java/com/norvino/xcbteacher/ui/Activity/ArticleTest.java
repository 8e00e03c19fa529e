/*
 * Tests DrivingTabloidDetailActivity against StubServer: loading and the read count, liking, a
 * favourite added and removed online and offline, and sharing to WeChat; it also checks that
 * WXEntryActivity is exported and starts. listed fetches the first article page the way the
 * articles tab does, so each screen is opened with a bean the server really sent. Effects are
 * checked on both sides: in StubServer's library state, read under its lock, and locally in
 * CollectTabloidDb and ShareAction.lastShare.
 */
package com.norvino.xcbteacher.ui.Activity;

import static com.norvino.xcbteacher.ui.Activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvino.xcbteacher.DataBase.CollectTabloidDb;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.DataRequest.GetKnowledgeLibraryRequest;
import com.norvino.xcbteacher.ui.bean.DrivingTabloidBean;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;
import com.norvino.xcbteacher.wxapi.WXEntryActivity;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** An article opened from the list — read, liked, kept, shared; the WeChat callback. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    private Context context;

    @Before
    public void setUp() {
        loggedIn();
        context = RuntimeEnvironment.getApplication();
    }

    /** The article's page loads, its read count goes up; one like per showing. */
    @Test
    public void readAndLike() throws Exception {
        DrivingTabloidBean bean = listed(0);
        DrivingTabloidDetailActivity screen = open(bean);
        android.webkit.WebView page = page(screen);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page URL is SHARE_SOURCE_DRIVING_TABLOID with "?libraryid=" and the article's id
        // appended.
        assertEquals(SystemParams.SHARE_SOURCE_DRIVING_TABLOID + "?libraryid=" + bean.getLibraryid(), url);
        // Fetches that URL with a plain HTTP GET to confirm the server serves the article with its
        // title.
        assertTrue(get(url).contains("<h3>" + bean.getTitle() + "</h3>"));

        // Robolectric does not finish loads, so onPageFinished is called here; that is what sends
        // the read.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        // Compared with the count in the listed bean, so exactly one read must have been added.
        waitUntil(() -> amount(bean, "readamount") == bean.getReadamount() + 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_approval).getVisibility());
        assertEquals(String.valueOf(bean.getPraiseamount()), text(screen, R.id.txt_like));

        // The like count is taken before the click, and both the server and the label must end one
        // higher.
        int likes = bean.getPraiseamount();
        screen.findViewById(R.id.layout_approval).performClick();
        waitUntil(() -> amount(bean, "praiseamount") == likes + 1);
        // Advances the main looper by a second so work posted after the like runs before the label
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(String.valueOf(likes + 1), text(screen, R.id.txt_like));
        // After one like the bar stops taking clicks, so a second tap sends nothing.
        assertFalse(screen.findViewById(R.id.layout_approval).isClickable());
        // Finishing the page again must keep the raised count and not reset the label.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertEquals(String.valueOf(likes + 1), text(screen, R.id.txt_like));
    }

    /** A favourite is kept on the server and in CollectTabloidDb alike; made offline it is kept locally with -2. */
    @Test
    public void addAndRemoveFavourite() throws Exception {
        DrivingTabloidBean bean = listed(1);
        int id = bean.getLibraryid();
        DrivingTabloidDetailActivity screen = open(bean);
        View star = screen.findViewById(R.id.img_collect);

        star.performClick();
        // The star's click ends in a local row in CollectTabloidDb; waiting on that also waits for
        // the server reply.
        waitUntil(() -> CollectTabloidDb.getInstance().selectTabloidById(id));
        JsonObject favourite = favourite(id);
        // The local row carries the id the server gave the new favourite.
        assertEquals(favourite.get("id").getAsInt(), local(id).getLibraryfavoritiesid());

        star.performClick();
        // A second click removes the favourite both locally and on the server.
        waitUntil(() -> !CollectTabloidDb.getInstance().selectTabloidById(id));
        assertNull(favourite(id));

        StubServer.offline();
        // try/finally puts StubServer back online even if the wait fails, so later tests can reach
        // it.
        try {
            star.performClick();
            waitUntil(() -> CollectTabloidDb.getInstance().selectTabloidById(id));
        } finally {
            StubServer.online();
        }
        // -2 marks a favourite made while the server was unreachable; the server holds none for
        // it.
        assertEquals(-2, local(id).getLibraryfavoritiesid());
        assertNull(favourite(id));
    }

    /** The share drawer hands the article's URL, title, summary and picture to WeChat friends and Moments. */
    @Test
    public void shareToWeChat() throws Exception {
        DrivingTabloidBean bean = listed(0);
        DrivingTabloidDetailActivity screen = open(bean);
        String url = SystemParams.SHARE_SOURCE_DRIVING_TABLOID + "?libraryid=" + bean.getLibraryid();
        // Clearing the last share means the assertions cannot pass on a share left by an earlier
        // test.
        ShareAction.lastShare = null;

        screen.findViewById(R.id.img_share).performClick();
        screen.findViewById(R.id.share_wechat).performClick();
        assertShared(SHARE_MEDIA.WEIXIN, url, bean);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // The drawer is opened again for the second platform; share_wechatfriends is expected to
        // share to WEIXIN_CIRCLE.
        screen.findViewById(R.id.img_share).performClick();
        screen.findViewById(R.id.share_wechatfriends).performClick();
        assertShared(SHARE_MEDIA.WEIXIN_CIRCLE, url, bean);
    }

    /** WeChat can open the callback screen (exported), and it starts. */
    @Test
    public void weChatCallbackStarts() throws Exception {
        Intent intent = new Intent(context, WXEntryActivity.class);
        // Reads the activity's manifest entry; WeChat can start it only if it is exported.
        ActivityInfo info = context.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        assertTrue(info.exported);
        // The activity finishes itself during setup, so isFinishing is already true afterwards.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
    }

    /** The list entry the articles tab shows at this index (its first page, as DrivingTabloidFragment asks for it). */
    private DrivingTabloidBean listed(int index) throws Exception {
        AtomicReference<ArrayList<DrivingTabloidBean>> page = new AtomicReference<>();
        GetKnowledgeLibraryRequest request = new GetKnowledgeLibraryRequest(context);
        request.setUiDataListener(new UIDataListener<ArrayList<DrivingTabloidBean>>() {
            @Override
            public void onDataChanged(ArrayList<DrivingTabloidBean> data) {
                page.set(data);
            }

            @Override
            public void onErrorHappened(int code, String message) {
                throw new AssertionError(code + " " + message);
            }
        });
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // The parameters the articles tab sends; an empty startid asks for the first page.
        params.add(new BasicNameValuePair("librarytype", "2"));
        params.add(new BasicNameValuePair("startid", ""));
        // The encrypted user id and corp code come from Storage, which loggedIn has filled.
        params.add(new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty()));
        params.add(new BasicNameValuePair("fromappid", "teacher"));
        params.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcodeEncrpty()));
        params.add(new BasicNameValuePair("pagename", "article"));
        request.sendGETRequest(SystemParams.GETKNOWLEDGELIBRARYLIST, params);
        waitUntil(() -> page.get() != null);
        // An index past the page's end throws here.
        return page.get().get(index);
    }

    /** The detail screen with the extra DrivingTabloidFragment's item click puts. */
    private DrivingTabloidDetailActivity open(DrivingTabloidBean bean) {
        Intent intent = new Intent(context, DrivingTabloidDetailActivity.class);
        intent.putExtra("drivingtabloid", bean);
        return start(DrivingTabloidDetailActivity.class, intent);
    }

    /** X5 falls back to the system WebView, which holds the loaded page. */
    private static android.webkit.WebView page(DrivingTabloidDetailActivity screen) {
        // getView returns the system WebView that X5 falls back to, which the shadow can inspect.
        return (android.webkit.WebView) ((WebView) screen.findViewById(R.id.webView)).getView();
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The whole response is read and decoded as UTF-8 so the article title can be matched
            // in the HTML.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Looks up one counter of an article on the server by libraryid; a missing article throws, so
     * a wrong id fails at once instead of never matching in waitUntil.
     */
    private static int amount(DrivingTabloidBean bean, String field) {
        synchronized (StubServer.state()) {
            for (JsonElement e : StubServer.state().list("library", "articles")) {
                if (e.getAsJsonObject().get("libraryid").getAsInt() == bean.getLibraryid()) {
                    return e.getAsJsonObject().get(field).getAsInt();
                }
            }
        }
        throw new AssertionError("no article " + bean.getLibraryid());
    }

    /** The seeded coach's favourite of an article on the server, or null. */
    private static JsonObject favourite(int libraryid) {
        synchronized (StubServer.state()) {
            for (JsonElement e : StubServer.state().list("library", "favorites")) {
                JsonObject f = e.getAsJsonObject();
                // Both libraryid and userid must match, so another user's favourite of the same
                // article is not found.
                if (f.get("libraryid").getAsInt() == libraryid && f.get("userid").getAsInt() == COACH_ID) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The coach's row of an article in CollectTabloidDb. */
    private static DrivingTabloidBean local(int libraryid) {
        // selectCollectTabloid(COACH_ID) gives the coach's local favourites; a missing row throws
        // below.
        for (DrivingTabloidBean b : CollectTabloidDb.getInstance().selectCollectTabloid(COACH_ID)) {
            if (b.getLibraryid() == libraryid) {
                return b;
            }
        }
        throw new AssertionError("no local row " + libraryid);
    }

    private static void assertShared(SHARE_MEDIA platform, String url, DrivingTabloidBean bean) {
        // ShareAction.lastShare is the last share started; a null here fails with a
        // NullPointerException in the assertions.
        ShareAction share = ShareAction.lastShare;
        assertEquals(platform, share.getPlatform());
        assertEquals(url, share.getMedia().getUrl());
        assertEquals(bean.getTitle(), share.getMedia().getTitle());
        assertEquals(bean.getSummary(), share.getMedia().getDescription());
        // The thumbnail is the article's headimage URL.
        assertEquals(bean.getHeadimage(), share.getMedia().getThumb().getUrl());
    }
}
