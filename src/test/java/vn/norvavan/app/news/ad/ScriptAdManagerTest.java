package vn.norvavan.app.news.ad;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.StandIns;
import vn.norvavan.app.news.TestSupport;
import vn.norvavan.sdk.adx.BannerAdView;
import vn.norvavan.sdk.adx.WebAdTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J19/J22: MainActivity preloads banners through ScriptAdManager from the stand-in ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptAdManagerTest {

    @After
    public void tearDown() throws Exception {
        ScriptAdManager.getInstance().release();
        StandIns.stopAll();
        TestSupport.forgetDatabases();
    }

    @Test
    public void mainPreloadsBannersAndAClickOpensTheBrowser() throws Exception {
        TestSupport.startServers(null);
        Activity main = TestSupport.followNext(TestSupport.launch().get()).get();
        Field field = ScriptAdManager.class.getDeclaredField("mPendingAds");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<WeakReference<BannerAdView>> pending = (List<WeakReference<BannerAdView>>) field.get(ScriptAdManager.getInstance());
        TestSupport.waitFor("three banners loading", () -> pending.size() == 3);
        for (WeakReference<BannerAdView> banner : new ArrayList<>(pending)) {
            WebAdTest.requestDelivery(WebAdTest.loadingPage(banner.get()));
        }
        TestSupport.waitFor("every banner loaded", pending::isEmpty);
        System.gc(); // the loaded banners must outlive a collection until someone asks for them

        BannerAdView ad = ScriptAdManager.getInstance().getAdByPreferZone(ScriptAdManager.BANNER_320x90);
        WebView page = (WebView) ad.getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("zoneid=1003"));
        assertEquals(90, ad.getAdHeight());

        String click = "http://d.adnetwork.example/click?zoneid=1003";
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, click));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(click, browser.getDataString());
    }

    @Test
    public void noAdsWhenTheAdServerIsDown() throws Exception {
        TestSupport.startServers(null);
        ScriptAdManager manager = ScriptAdManager.getInstance();
        manager.requestLoadAd(RuntimeEnvironment.getApplication());
        TestSupport.waitFor("the ad config", () -> manager.getAdConfig() != null);
        manager.release();
        StandIns.stopAll();

        manager.requestLoadAd(RuntimeEnvironment.getApplication());
        TestSupport.waitFor("the ad config dropped", () -> manager.getAdConfig() == null);
        assertNull(manager.getAdByPreferZone(ScriptAdManager.BANNER_300x250));
    }
}
