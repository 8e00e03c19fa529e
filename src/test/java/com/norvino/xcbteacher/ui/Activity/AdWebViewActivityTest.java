/*
 * Starts AdWebViewActivity with the extras a banner tap puts, for an ad fetched from StubServer,
 * and checks what it does. Each test loads the first ad of a page through CommonRequestManagement,
 * builds the Intent with adIntent and sets up the activity with Robolectric. Without a deep link
 * the detail URL is loaded into the WebView, and finishing the page posts a click log. With one,
 * an ACTION_VIEW intent opens it, no page is loaded and a deeplink tracker hit is recorded.
 * Results are read from the ads section of StubServer's state, always under its lock.
 */
package com.norvino.xcbteacher.ui.Activity;

import static com.norvino.xcbteacher.ui.Activity.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.CommonRequestManagement;
import com.norvino.xcbteacher.common.bean.AdVersionItemBean;
import com.norvino.xcbteacher.common.bean.AdsVersionBean;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** An ad's landing page, opened as a banner tap opens it (ControlJumpPage.jumpAdsPage). */
@RunWith(RobolectricTestRunner.class)
public class AdWebViewActivityTest {

    private Context context;

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        StubServer.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void adPageLoadsAndLogsTheClick() throws Exception {
        // On the "bookperiod" page the first seeded ad has adid 12 and source 121, as the log
        // assertions below expect.
        AdVersionItemBean ad = loadAd("bookperiod");
        AdWebViewActivity activity = Robolectric.buildActivity(AdWebViewActivity.class, adIntent(ad))
                .setup().get();

        assertEquals("教练专属福利", ((TextView) activity.findViewById(R.id.txt_ads_title)).getText().toString());
        // X5 falls back to the system WebView, which holds the loaded page
        android.webkit.WebView page = (android.webkit.WebView) ((WebView) activity.findViewById(R.id.adWebView)).getView();
        // The shadow keeps the last URL given to the WebView, which must be the ad's detail URL.
        assertEquals(ad.getDetailurl(), shadowOf(page).getLastLoadedUrl());

        // Robolectric does not complete page loads, so the test calls the client's onPageFinished
        // itself; that is what sends the click log.
        shadowOf(page).getWebViewClient().onPageFinished(page, ad.getDetailurl());
        // The log reaches the server on its own request, so the test waits for the first entry
        // rather than reading at once.
        JsonObject log = waitForEntry("logs");
        assertEquals("12", log.get("adid").getAsString());
        assertEquals("121", log.get("adresourceid").getAsString());
        assertEquals("2", log.get("page").getAsString());
        assertEquals("2", log.get("opentype").getAsString());
    }

    @Test
    public void deepLinkOpensTheAppInsteadOfThePageAndSendsItsTracker() throws Exception {
        // The seeded ad is changed under StubServer's lock so server threads never read it
        // half-changed; setUp's reset runs before every test.
        synchronized (StubServer.state()) {
            StubServer.state().section("ads").getAsJsonObject("pages").getAsJsonObject("bookperiod")
                    .getAsJsonArray("items").get(0).getAsJsonObject().addProperty("deeplinkurl", "xcbad://ad/121");
        }
        AdVersionItemBean ad = loadAd("bookperiod");
        AdWebViewActivity activity = Robolectric.buildActivity(AdWebViewActivity.class, adIntent(ad))
                .setup().get();

        // The next started activity is the intent the screen sent; ACTION_VIEW with the deep link
        // as data hands the link to whatever app handles it.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("xcbad://ad/121", opened.getDataString());
        android.webkit.WebView page = (android.webkit.WebView) ((WebView) activity.findViewById(R.id.adWebView)).getView();
        // Null means no URL was ever loaded, so the deep link replaced the page instead of coming
        // before it.
        assertNull(shadowOf(page).getLastLoadedUrl());

        // The tracker hit is recorded asynchronously, the same way as the click log above.
        JsonObject hit = waitForEntry("trackerhits");
        assertEquals("deeplink", hit.get("ev").getAsString());
        assertEquals("12", hit.get("adid").getAsString());
    }

    /** The first ad of the page, as the app receives it. */
    private AdVersionItemBean loadAd(String page) throws Exception {
        final AtomicReference<AdsVersionBean> result = new AtomicReference<>();
        // The same request the screens use, so the ad has the fields parsing really produces.
        CommonRequestManagement.getInstance().sendGetOpenAdsRequest(context, new UIDataListener<AdsVersionBean>() {
            @Override
            public void onDataChanged(AdsVersionBean data) {
                result.set(data);
            }

            @Override
            public void onErrorHappened(int code, String message) {
                throw new AssertionError(code + " " + message);
            }
        }, page);
        waitUntil(() -> result.get() != null);
        // Only the first ad of the page is used; an empty list would throw here.
        return result.get().getAdList().get(0);
    }

    /** The Intent ControlJumpPage.jumpAdsPage builds. */
    private Intent adIntent(AdVersionItemBean adsItem) {
        Intent intent = new Intent(context, AdWebViewActivity.class);
        // Extras are taken straight from the bean's getters, so whatever the fetched ad carries
        // reaches the activity unchanged.
        intent.putExtra("url", adsItem.getDetailurl());
        intent.putExtra("deepurl", adsItem.getDeeplinkurl());
        intent.putExtra("adid", adsItem.getAdid());
        intent.putExtra("adresourceid", adsItem.getSourceid());
        intent.putExtra("adtype", adsItem.getAdtype());
        intent.putExtra("bean", adsItem);
        intent.putExtra("title", adsItem.getTitle());
        return intent;
    }

    /** The first record the stand-in server keeps in ads.<name>. */
    private static JsonObject waitForEntry(String name) throws Exception {
        // Waits until the server has recorded at least one entry, then returns the oldest.
        waitUntil(() -> entries(name).size() > 0);
        return entries(name).get(0).getAsJsonObject();
    }

    /**
     * The list is copied while the lock is held, so the caller may read it after the lock is
     * released while server threads keep appending.
     */
    private static JsonArray entries(String name) {
        synchronized (StubServer.state()) {
            return StubServer.state().list("ads", name).deepCopy();
        }
    }
}
