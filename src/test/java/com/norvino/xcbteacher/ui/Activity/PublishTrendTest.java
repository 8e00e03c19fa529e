/*
 * Tests publishing a trend through PublishImageTextActivity, the upload queue and the draft
 * database, then reads the result back through the app's own GetTrendsRequest. A saved trend first
 * becomes a draft that UploadJobManager sends, image first and then text, so the draft count going
 * from 1 to 0 marks a finished publish. Offline, the queue gives up and the draft stays flagged as
 * being sent. myTrends turns the callback request into a blocking read by waiting on a flag that
 * either callback sets. The second test feeds a JSON answer straight into onResponse to reach a
 * shape the server does not send.
 */
package com.norvino.xcbteacher.ui.Activity;

import static com.norvino.xcbteacher.ui.Activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norvino.xcbteacher.DataBase.RoughDraftDb;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.common.UploadJobManager;
import com.norvino.xcbteacher.ui.DataRequest.GetTrendsRequest;
import com.norvino.xcbteacher.ui.bean.PublishEntity;
import com.norvino.xcbteacher.ui.bean.TrendsBean;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

/** Publish a trend with text and a photo through the upload queue; offline it stays a draft. */
@RunWith(RobolectricTestRunner.class)
public class PublishTrendTest {

    @Before
    public void setUp() {
        loggedIn();
        // Empties the draft table so that the counts of 1 and 0 below see only this test's drafts.
        RoughDraftDb.getInstance().deleteAllDrafts();
    }

    @Test
    public void publishTextAndPhotoThenOfflineDraft() throws Exception {
        PublishImageTextActivity screen = compose("今天练习侧方停车");
        // The add-picture button shows a list of photo options, and item 0 launches a content
        // picker for a result.
        screen.findViewById(R.id.txt_add_picture).performClick();
        ListView options = screen.findViewById(R.id.lv_photo_item);
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        File picked = new File(screen.getCacheDir(), "trend.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(StubServer.upload("/uploads/me_trend_1.png"));
        }
        // The picked file comes back as a file Uri, as a picker returns it, after which the
        // picture layout has 2 children.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.layout_pictures)).getChildCount());

        screen.findViewById(R.id.txt_common_save_btn).performClick();
        // Save closes the composer at once and leaves the sending to the queue.
        assertTrue(screen.isFinishing());
        // A draft "being sent" until the queue has sent the image, then the text.
        assertEquals(1, RoughDraftDb.getInstance().getCount());
        waitUntil(() -> RoughDraftDb.getInstance().getCount() == 0);

        // The text entry comes before the photo entry, and the photo's url points at bytes the
        // server holds.
        TrendsBean trend = myTrends().get(0);
        PublishEntity text = trend.getPublishEntities().get(0);
        PublishEntity photo = trend.getPublishEntities().get(1);
        assertEquals("今天练习侧方停车", text.getContent());
        assertEquals(40, photo.getImage().getPicwidth());
        assertNotNull(StubServer.upload(photo.getImage().getUrl()));

        // Offline: the queue fails and the draft stays, still marked as being sent.
        StubServer.offline();
        try {
            compose("雨天停课一天").findViewById(R.id.txt_common_save_btn).performClick();
            // The wait ends when the queue has dropped the job, not when it succeeded. The
            // server's newest trend is still the one from the online publish.
            waitUntil(() -> UploadJobManager.getInstance().getJobsCount() == 0);
        } finally {
            StubServer.online();
        }
        ArrayList<TrendsBean> drafts = RoughDraftDb.getInstance().getTreadsBeanFromDb();
        assertEquals(1, drafts.size());
        assertEquals("雨天停课一天", drafts.get(0).getPublishEntities().get(0).getContent());
        assertEquals(1, drafts.get(0).getPublishEntities().get(0).getIsSucessPublish());
        assertEquals("今天练习侧方停车", myTrends().get(0).getPublishEntities().get(0).getContent());
    }

    /**
     * The request my trends list with: a trend with more small pictures than text and big
     * ones (none big, two small) is still listed. The stand-in server answers as many small pictures
     * as big ones, so the answer is handed to the request as Volley hands it.
     */
    @Test
    public void trendWithOnlySmallPicturesIsListed() throws Exception {
        final ArrayList<TrendsBean> result = new ArrayList<TrendsBean>();
        GetTrendsRequest request = new GetTrendsRequest(RuntimeEnvironment.getApplication());
        request.setUiDataListener(new UIDataListener<ArrayList<TrendsBean>>() {
            @Override
            public void onDataChanged(ArrayList<TrendsBean> data) {
                result.addAll(data);
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
            }
        });
        // Called directly with no network, so the listener has filled result before the
        // assertions. The answer has one text, no big urls and two small ones, and it must still
        // yield one trend.
        request.onResponse(new JSONObject("{\"code\":0,\"data\":[{\"id\":\"9\",\"content\":\"考场路线\","
                + "\"publishtime\":\"2024-03-20 10:00\",\"source\":\"1\",\"trendtype\":\"1\",\"resourcebigurls\":[],"
                + "\"resourcesmallurls\":[{\"resourceurl\":\"s1.png\"},{\"resourceurl\":\"s2.png\"}]}]}"));
        assertEquals(1, result.size());
        assertEquals("考场路线", result.get(0).getPublishEntities().get(0).getContent());
    }

    /** PersonMainPageActivity's "发图文": startActivity(new Intent(this, PublishImageTextActivity.class)). */
    private static PublishImageTextActivity compose(String content) {
        PublishImageTextActivity screen = start(PublishImageTextActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishImageTextActivity.class));
        // Types the content right after start, so callers need only press save.
        type(screen, R.id.edit_content, content);
        return screen;
    }

    /** The coach's trends as the app's own GETINDIVIDUALLIST request reads them. */
    private static ArrayList<TrendsBean> myTrends() throws Exception {
        final ArrayList<TrendsBean> result = new ArrayList<TrendsBean>();
        // Either callback sets done, so an error also ends the wait; result then stays empty and a
        // later get(0) fails.
        final boolean[] done = new boolean[1];
        GetTrendsRequest request = new GetTrendsRequest(RuntimeEnvironment.getApplication());
        request.setUiDataListener(new UIDataListener<ArrayList<TrendsBean>>() {
            @Override
            public void onDataChanged(ArrayList<TrendsBean> data) {
                result.addAll(data);
                done[0] = true;
            }

            @Override
            public void onErrorHappened(int errorCode, String errorMessage) {
                done[0] = true;
            }
        });
        // The id is sent as a string built from COACH_ID, with the same parameters the app sends
        // for the coach's own list.
        request.sendGETRequest(SystemParams.GETINDIVIDUALLIST, Arrays.asList(
                new BasicNameValuePair("userid", COACH_ID + ""),
                new BasicNameValuePair("trendtype", "1"),
                new BasicNameValuePair("startid", "")));
        waitUntil(() -> done[0]);
        return result;
    }
}
