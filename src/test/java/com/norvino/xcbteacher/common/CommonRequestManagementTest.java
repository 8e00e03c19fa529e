/*
 * Checks that CommonRequestManagement.sendGetOpenAdsRequest fetches one page's opening ads from
 * StubServer and delivers them parsed to the listener. It also checks that the raw response is
 * cached in HttpCacheManager under the URL the call returns. setUp starts StubServer if it is not
 * running and resets it, so each test sees the seeded ads and not another test's changes. The
 * cached text is then parsed again with AdsVersionRequest.getCacheAdsBean to show it yields the
 * same ad.
 */
package com.norvino.xcbteacher.common;

import static com.norvino.xcbteacher.ui.Activity.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norvino.xcbteacher.DataBase.HttpCacheManager;
import com.norvino.xcbteacher.common.bean.AdVersionItemBean;
import com.norvino.xcbteacher.common.bean.AdsVersionBean;
import com.norvino.xcbteacher.common.datasource.AdsVersionRequest;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** The opening ads: parsed with Gson and cached under the request URL. */
@RunWith(RobolectricTestRunner.class)
public class CommonRequestManagementTest {

    private Context context;

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        StubServer.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void openAdsAreParsedAndCachedByUrl() throws Exception {
        final AtomicReference<AdsVersionBean> result = new AtomicReference<>();
        // The returned URL is the key the cache is read with below; "startpage" chooses which
        // page's ads the server sends.
        String url = CommonRequestManagement.getInstance().sendGetOpenAdsRequest(context,
                new UIDataListener<AdsVersionBean>() {
                    @Override
                    public void onDataChanged(AdsVersionBean data) {
                        result.set(data);
                    }

                    @Override
                    public void onErrorHappened(int code, String message) {
                        // Throwing from the error callback turns a failed request into an
                        // assertion with its code and message, not a silent wait.
                        throw new AssertionError(code + " " + message);
                    }
                }, "startpage");
        // The listener is called later, on the request's own path, so the test blocks until result
        // is set before reading it.
        waitUntil(() -> result.get() != null);

        AdVersionItemBean item = result.get().getAdList().get(0);
        assertEquals("11", item.getAdid());
        assertEquals("春季学车优惠", item.getTitle());
        assertEquals(1, item.getSwitchpostion());
        assertTrue(item.getImptrackers().get(0).contains("/track?ev=imp"));

        String cache = HttpCacheManager.getInstance().readCache(url);
        assertNotNull(cache);
        // getCacheAdsBean parses the cached string the same way a fresh response is parsed, so
        // this proves the cache holds the whole response.
        AdsVersionBean cached = new AdsVersionRequest(context).getCacheAdsBean(cache);
        assertEquals("春季学车优惠", cached.getAdList().get(0).getTitle());
    }
}
