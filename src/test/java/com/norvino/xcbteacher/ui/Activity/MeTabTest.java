/*
 * Covers the me tab of MainActivity and the screens it opens, checking them against the StubServer
 * seed, the draft database and the localdelete preferences. setUp logs in, empties the draft table
 * so that only a test's own drafts appear, and opens tab 3. me() then finds the MeInfoFragment
 * view that most tests start from. Lesson, trend and ad-tracker reads go straight to the server
 * state under its lock. Setting a lesson's state to 1 does what a submitted evaluation does,
 * before the records list reloads. timeRows and recordPage reach into the CoachRecordActivity
 * pager's child fragments to find a tab's rows once that page exists.
 */
package com.norvino.xcbteacher.ui.Activity;

import static com.norvino.xcbteacher.ui.Activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvino.xcbteacher.DataBase.RoughDraftDb;
import com.norvino.xcbteacher.MainActivity;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.AHErrorLayout;
import com.norvino.xcbteacher.common.view.image.RemoteImageView;
import com.norvino.xcbteacher.mvp.me.mode.bean.LessionTimeBean;
import com.norvino.xcbteacher.mvp.me.view.CoachRecordActivity;
import com.norvino.xcbteacher.mvp.me.view.EvaluationActivity;
import com.norvino.xcbteacher.mvp.me.view.EvaluationShowActivity;
import com.norvino.xcbteacher.mvp.me.view.MeInfoFragment;
import com.norvino.xcbteacher.ui.bean.FileUploader;
import com.norvino.xcbteacher.ui.bean.PicBean;
import com.norvino.xcbteacher.ui.bean.PublishEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer;

/** The me tab's summary and ad, my home page, my trends, my evaluations, teaching records. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * The activity opened on the me tab in setUp. Screens it launches are read from it with
     * nextStarted.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        loggedIn();
        // Drafts left by another test would add rows to the trends list and change the counts the
        // tests wait for.
        RoughDraftDb.getInstance().deleteAllDrafts();
        main = mainTab(3);
    }

    /** The counts from the server; the "me" ad opens its page. */
    @Test
    public void summaryAndAd() throws Exception {
        // The counts come from the server, so the test waits for the first one before reading the
        // others.
        waitUntil(() -> text(me(), R.id.txt_comment).equals("5"));
        assertEquals("280.00", text(me(), R.id.txt_money));
        assertEquals("2", text(me(), R.id.txt_red_money));

        View ads = me().findViewById(R.id.ads_carouse_layout);
        // The carousel turns visible and gets its image view only after the ad answer arrives.
        waitUntil(() -> ads.getVisibility() == View.VISIBLE && first(ads, RemoteImageView.class) != null);
        first(ads, RemoteImageView.class).performClick();
        Intent ad = nextStarted(main, AdWebViewActivity.class);
        assertEquals("推荐学员赢奖励", ad.getStringExtra("title"));
        assertEquals("http://127.0.0.1:81/uploads/ad_detail.html", ad.getStringExtra("url"));
        // The tracker hit is sent after the ad page opens, and exactly one click is counted for
        // the page me.
        waitUntil(() -> clicks("me") == 1);
    }

    /** The income on the me tab is no Alipay account: offline, the wallet still asks to bind one. */
    @Test
    public void walletFromMeTabOfflineOffersBinding() throws Exception {
        // Waiting for the income makes sure the me data has loaded before the wallet opens.
        waitUntil(() -> text(me(), R.id.txt_money).equals("280.00"));
        me().findViewById(R.id.layout_person_property).performClick();
        Intent intent = nextStarted(main, PersonPerpertyActivity.class);
        // The finally block restores online mode, so a failing assertion does not leave later
        // tests offline.
        StubServer.offline();
        try {
            PersonPerpertyActivity wallet = start(PersonPerpertyActivity.class, intent);
            // The wallet's failed request shows a toast, and waiting for it makes sure loading has
            // ended before withdraw is tapped.
            waitUntil(() -> !toast().isEmpty());
            wallet.findViewById(R.id.btn_withdraw).performClick();
            // The password check is the latest dialog, and its title is compared with the app's
            // own string resource.
            AlertDialog check = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull("no password check before binding", check);
            assertEquals(wallet.getString(R.string.check_pwd_title), shadowOf(check).getTitle().toString());
        } finally {
            StubServer.online();
        }
    }

    /** The latest evaluation I gave, and a draft still being sent in place of my latest trend. */
    @Test
    public void homePageShowsLatestEvaluationAndPendingDraft() throws Exception {
        // A draft whose text entry is flagged 1 counts as still being sent, and the home page
        // shows its content as the latest trend.
        PublishEntity text = new PublishEntity();
        text.setContent("雨天停课一天");
        text.setIsSucessPublish(1);
        FileUploader draft = new FileUploader();
        draft.setDraftId("d1");
        draft.setType(1);
        draft.setImageAndTextList(new ArrayList<>(Collections.singletonList(text)));
        RoughDraftDb.getInstance().adduploader(draft);

        PersonMainPageActivity home = homePage();
        // Three evaluations given; the newest one's content and time are shown.
        waitUntil(() -> text(home, R.id.txt_teacher_comments).equals("3"));
        assertEquals("曲线行驶很稳，可以加练坡道起步", text(home, R.id.txt_content_comment_teacher));
        assertEquals("2024-03-16 16:10", text(home, R.id.txt_time_comments_teacher));
        assertEquals("雨天停课一天", text(home, R.id.txt_content_impression));
        // The two seed trends plus the draft give 3.
        assertEquals("3", text(home, R.id.txt_impression));
    }

    /**
     * A trend deleted offline stays in "localdelete" until sent; one deleted online after it
     * is gone from the server and leaves that record alone.
     */
    @Test
    public void deleteTrendsOfflineThenOnline() throws Exception {
        PersonMainPageActivity home = homePage();
        home.findViewById(R.id.layout_impression).performClick();
        TrendsActivity trends = start(TrendsActivity.class, nextStarted(home, TrendsActivity.class));
        ListView list = trends.findViewById(R.id.trends_detail_list);
        // Rows run with the higher id first, so the first delete removes trend 4 and the second
        // removes trend 1.
        waitUntil(() -> rows(list).getCount() == 2);
        assertEquals("春季练车注意防晒\n多喝水", text(row(list, 0), R.id.txt_content));

        StubServer.offline();
        try {
            // Offline, the row leaves the list at once and its id is kept in localdelete, while
            // the server still holds trend 4.
            delete(list);
            waitUntil(() -> !toast().isEmpty());
        } finally {
            StubServer.online();
        }
        assertEquals(1, rows(list).getCount());
        assertTrue(trendIds().contains(4));

        // Online, the delete reaches the server. The wait covers both the removal of id 1 there
        // and id 1 not staying in localdelete.
        delete(list);
        waitUntil(() -> !trendIds().contains(1) && !localDelete(trends).contains("1"));
        assertEquals(0, rows(list).getCount());
        // The offline record for 4 remains; the later online delete leaves it alone.
        assertEquals(Collections.singleton("4"), localDelete(trends));
    }

    /** A draft still being sent heads my trends with its own picture. */
    @Test
    public void draftPictureInMyTrends() throws Exception {
        // The picture is a real file in the cache dir holding uploaded bytes, so the image view
        // can load it from a local path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "draft.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(StubServer.upload("http://127.0.0.1:81/uploads/head_1001.png"));
        }
        PublishEntity text = new PublishEntity();
        text.setContent("考场路线");
        text.setIsSucessPublish(1);
        PicBean pic = new PicBean();
        pic.setUrl(file.getAbsolutePath());
        PublishEntity image = new PublishEntity();
        image.setType(1);
        image.setImage(pic);
        FileUploader draft = new FileUploader();
        draft.setDraftId("d2");
        draft.setType(1);
        draft.setImageAndTextList(new ArrayList<>(Arrays.asList(text, image)));
        // Stored flagged as being sent, so the trends list shows it at the top.
        RoughDraftDb.getInstance().adduploader(draft);

        TrendsActivity trends = start(TrendsActivity.class, new Intent(RuntimeEnvironment.getApplication(), TrendsActivity.class));
        ListView list = trends.findViewById(R.id.trends_detail_list);
        // The two seed trends plus the draft make 3 rows.
        waitUntil(() -> rows(list).getCount() == 3);
        View row = row(list, 0);
        assertEquals("考场路线", text(row, R.id.txt_content));
        RemoteImageView picture = first(row.findViewById(R.id.layout_trendsdetail), RemoteImageView.class);
        // The first drawable is kept so the wait can tell when the local file has replaced it.
        Drawable placeholder = picture.getDrawable();
        waitUntil(() -> picture.getDrawable() != placeholder);
    }

    /** The evaluations I gave, newest first. */
    @Test
    public void evaluationsIGave() throws Exception {
        PersonMainPageActivity home = homePage();
        home.findViewById(R.id.layout_teacher_comment).performClick();
        TrendsDetailActivity given = start(TrendsDetailActivity.class, nextStarted(home, TrendsDetailActivity.class));
        ListView list = given.findViewById(R.id.trends_detail_list);
        // Three evaluations, newest first: row 0 matches the home page's latest, and row 2 is the
        // oldest.
        waitUntil(() -> rows(list).getCount() == 3);
        assertEquals("点评学员", text(given, R.id.txt_title));
        assertEquals("曲线行驶很稳，可以加练坡道起步", text(row(list, 0), R.id.txt_content));
        assertEquals("倒车入库点位掌握得不错，注意控制车速", text(row(list, 2), R.id.txt_content));
    }

    /**
     * The records open on "待点评"; a lesson opens the evaluation, and once it is commented
     * the list comes back without it. "全部" opens the comment of a commented lesson.
     */
    @Test
    public void teachingRecordsOpenTheEvaluation() throws Exception {
        me().findViewById(R.id.layout_comment).performClick();
        Intent records = nextStarted(main, CoachRecordActivity.class);
        // The records screen is told to open at tab 1, the waiting tab, whereas the default of 0
        // would be the all tab.
        assertEquals(1, records.getIntExtra("index", 0));
        CoachRecordActivity screen = start(CoachRecordActivity.class, records);
        // Five lessons wait for a comment in the seed.
        waitUntil(() -> timeRows(screen, 1).size() == 5);

        View lesson = timeRows(screen, 1).get(0);
        // The first waiting lesson is 5009, and its date travels as an extra.
        lesson.findViewById(R.id.txt_comment).performClick();
        Intent evaluation = nextStarted(screen, EvaluationActivity.class);
        assertEquals("2024-03-18", evaluation.getStringExtra("lession_date"));
        int lessionId = ((LessionTimeBean) evaluation.getSerializableExtra("time_info")).getLessionId();
        assertEquals(5009, lessionId);
        synchronized (StubServer.state()) {   // what a submitted evaluation does (EvaluationTest)
            lesson(lessionId).addProperty("state", 1);
        }
        // Returns RESULT_CANCELED with no data, yet the list reloads and drops the commented
        // lesson, going from 5 rows to 4.
        shadowOf(screen).receiveResult(evaluation, Activity.RESULT_CANCELED, null);
        waitUntil(() -> timeRows(screen, 1).size() == 4);

        ((TabLayout) screen.findViewById(R.id.nav_pager_tabs)).getTabAt(0).select();
        waitUntil(() -> timeRows(screen, 0).size() == 5);   // the first page: 5 days
        // Row 1 of the all tab is the commented lesson 5008, and its button opens the show screen
        // instead of the evaluation screen.
        timeRows(screen, 0).get(1).findViewById(R.id.txt_comment).performClick();
        Intent show = nextStarted(screen, EvaluationShowActivity.class);
        assertEquals(5008, ((LessionTimeBean) show.getSerializableExtra("pram_time")).getLessionId());
        assertEquals("2024-03-16", show.getStringExtra("pram_lession_date"));
    }

    /** Once the last waiting lesson is commented, "待点评" comes back empty: no rows, the no-data page. */
    @Test
    public void lastCommentEmptiesTheWaitingRecords() throws Exception {
        // Marking four of the five waiting lessons as commented leaves only 5009 in the waiting
        // tab.
        synchronized (StubServer.state()) {
            for (int id : new int[]{5003, 5004, 5006, 5007}) {
                lesson(id).addProperty("state", 1);
            }
        }
        me().findViewById(R.id.layout_comment).performClick();
        CoachRecordActivity screen = start(CoachRecordActivity.class, nextStarted(main, CoachRecordActivity.class));
        waitUntil(() -> timeRows(screen, 1).size() == 1);
        timeRows(screen, 1).get(0).findViewById(R.id.txt_comment).performClick();
        Intent evaluation = nextStarted(screen, EvaluationActivity.class);
        synchronized (StubServer.state()) {
            lesson(5009).addProperty("state", 1);
        }
        shadowOf(screen).receiveResult(evaluation, Activity.RESULT_CANCELED, null);
        AHErrorLayout status = recordPage(screen, 1).findViewById(R.id.wait_comment_error_status);
        // After the last lesson is commented, the reload brings back nothing, so the error layout
        // switches to NODATA and the list has zero rows.
        waitUntil(() -> status.getErrorState() == AHErrorLayout.NODATA);
        assertEquals(0, rows((ListView) recordPage(screen, 1).findViewById(R.id.recordlistview)).getCount());
    }

    private View me() {
        return page(main, MeInfoFragment.class);
    }

    private PersonMainPageActivity homePage() throws Exception {
        // The header image opens the home page.
        me().findViewById(R.id.img_header).performClick();
        return start(PersonMainPageActivity.class, nextStarted(main, PersonMainPageActivity.class));
    }

    /** Taps the first row's delete and confirms. */
    private static void delete(ListView list) {
        // The confirm dialog is the latest one shown, and its positive button carries out the
        // delete.
        row(list, 0).findViewById(R.id.txt_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The lesson rows (those with a comment button) of the records page at the tab position. */
    private static ArrayList<View> timeRows(CoachRecordActivity screen, int tab) {
        ArrayList<View> out = new ArrayList<>();
        View page = recordPage(screen, tab);
        // Empty until the page's fragment has a view, so a wait on the size simply keeps waiting.
        if (page == null) {
            return out;
        }
        ListView list = page.findViewById(R.id.recordlistview);
        for (int i = 0; i < rows(list).getCount(); i++) {
            View row = row(list, i);
            // Only lesson rows hold a comment button; other rows of the list lack it.
            if (row.findViewById(R.id.txt_comment) != null) {
                out.add(row);
            }
        }
        return out;
    }

    /** The page view of the records pager at the position, once its fragment exists. */
    private static View recordPage(CoachRecordActivity screen, int tab) {
        // The pager is the activity's first fragment, and its children are the tab pages, each
        // carrying its tab in the record_list_for_record_type argument. Pages without a view yet
        // are skipped.
        for (Fragment f : screen.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments()) {
            if (f.getView() != null && f.getArguments().getInt("record_list_for_record_type") == tab) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Same lookup as in EvaluationTest: returns the live element of me/lessons, or fails the test
     * for an unknown id.
     */
    private static JsonObject lesson(int id) {
        for (JsonElement e : StubServer.state().list("me", "lessons")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no lesson " + id);
    }

    private static Set<String> localDelete(Context context) {
        // Reads the set kept in the localdelete preferences file under the key of the same name,
        // or an empty set if nothing was written.
        return context.getSharedPreferences("localdelete", Context.MODE_PRIVATE)
                .getStringSet("localdelete", Collections.emptySet());
    }

    private static Set<Integer> trendIds() {
        // The ids are copied under the lock, so the server cannot change the list while it is
        // being read.
        Set<Integer> ids = new HashSet<>();
        synchronized (StubServer.state()) {
            for (JsonElement e : StubServer.state().list("me", "trends")) {
                ids.add(e.getAsJsonObject().get("id").getAsInt());
            }
        }
        return ids;
    }

    /** The ad click trackers of the page the server has seen. */
    private static int clicks(String page) {
        int n = 0;
        synchronized (StubServer.state()) {
            for (JsonElement e : StubServer.state().list("ads", "trackerhits")) {
                JsonObject hit = e.getAsJsonObject();
                // Counts only hits whose ev is click and whose page matches; other events and
                // other pages add 0.
                n += "click".equals(hit.get("ev").getAsString()) && page.equals(hit.get("page").getAsString()) ? 1 : 0;
            }
        }
        return n;
    }
}
