/*
 * Tests web ads against the local ad server. Robolectric's WebView runs no page script, so
 * requestDelivery plays that part: it finds the quoted delivery URL in the HTML last passed to
 * loadDataWithBaseURL and hands it to the SDK's WebViewClient as an intercepted request.
 * loadingPage first waits until the ad view holds a WebView that has received such HTML. The
 * interstitial test then checks that the full-screen activity hosts that same WebView. The banner
 * test simulates a click URL and checks that the in-app browser loads it. Events counts the
 * listener callbacks the tests wait on.
 */
package vn.norvavan.sdk.adx;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandIns;
import vn.norvavan.app.news.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web ads against the stand-in ad server: the interstitial (J21) and the in-app browser click (J22).
 */
@RunWith(RobolectricTestRunner.class)
public class WebAdTest {

    private static final Pattern DELIVERY = Pattern.compile("'(http[^']*/delivery/zone[^']*)'");

    @After
    public void tearDown() {
        StandIns.stopAll();
    }

    /**
     * Plays the WebView's part for an ad page the SDK loaded in view: the page's script asks its
     * delivery URL, which goes through the SDK's WebViewClient as a WebView would send it.
     */
    public static void requestDelivery(WebView view) {
        // find() takes only the first match, so a page quoting several delivery URLs has only its
        // first one requested.
        Matcher m = DELIVERY.matcher(shadowOf(view).getLastLoadDataWithBaseURL().data);
        assertTrue("the ad page asks a delivery URL", m.find());
        shadowOf(view).getWebViewClient().shouldInterceptRequest(view, m.group(1));
    }

    /** The web view an ad view is loading its ad in. */
    public static WebView loadingPage(ViewGroup adView) {
        // The && keeps getChildAt(0) from being read while the ad view is empty; child 0 is
        // assumed to be a WebView.
        TestSupport.waitFor("an ad page in " + adView, () -> adView.getChildCount() > 0
                && shadowOf((WebView) adView.getChildAt(0)).getLastLoadDataWithBaseURL() != null);
        return (WebView) adView.getChildAt(0);
    }

    @Test
    public void interstitialLoadsAndShowsFullScreen() throws Exception {
        TestSupport.startServers(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final InterstitialAdView ad = new InterstitialAdView(activity);
        ad.setZoneID(activity.getString(vn.norvavan.support.app.news.R.string.interstitial_ad_adx_id));
        // A one-element array lets the anonymous listener record the result, since a captured
        // local must be effectively final.
        final boolean[] shown = new boolean[1];
        ad.setAdListener(new Events() {
            @Override
            public void onAdLoaded(AdView adView) {
                // show() is called from inside onAdLoaded, so the test covers showing at the
                // earliest moment the ad reports ready.
                shown[0] = ad.show();
            }
        });
        assertTrue(ad.loadAd());
        WebView page = loadingPage(ad);
        requestDelivery(page);
        TestSupport.waitFor("the interstitial shown", () -> shown[0]);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The ACTIVITY_TYPE extra tells which screen the started activity should become.
        assertEquals("INTERSTITIAL", intent.getStringExtra("ACTIVITY_TYPE"));
        Activity full = TestSupport.start(intent).get();
        // The page's parent belongs to the launched activity, so the loaded WebView itself was
        // moved into the full-screen screen rather than reloaded.
        assertSame(full, ((ViewGroup) page.getParent()).getContext());
        ad.destroy();
    }

    @Test
    public void clickOnBannerOpensInAppBrowser() throws Exception {
        TestSupport.startServers(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdView banner = new BannerAdView(activity);
        banner.setZoneID("1003");
        banner.setAdSize(AdSizeBanner.BANNER_320x90);
        final Events events = new Events();
        banner.setAdListener(events);
        assertTrue(banner.loadAd());
        WebView page = loadingPage(banner);
        requestDelivery(page);
        TestSupport.waitFor("the banner loaded", () -> events.loaded > 0);
        // true means the SDK's client took over the click URL instead of letting the banner's
        // WebView navigate.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "http://d.adnetwork.example/click?zoneid=1003"));
        assertEquals(1, events.clicked);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("BROWSER", intent.getStringExtra("ACTIVITY_TYPE"));
        Activity browser = TestSupport.start(intent).get();
        // The browser screen's web_view container holds the landing WebView as its first child.
        WebView landing = (WebView) ((ViewGroup) browser.findViewById(R.id.web_view)).getChildAt(0);
        assertEquals("http://d.adnetwork.example/click?zoneid=1003", shadowOf(landing).getLastLoadedUrl());
        banner.activityOnDestroy();
    }

    @Test
    public void aSizeFitsASlotOfItsOwnSize() {
        // Equal width and height must count as fitting, so the size check is inclusive at the
        // boundary.
        assertTrue(new AdSize(320, 90).fitsIn(320, 90));
    }

    /** Counts what the SDK tells an ad's listener. */
    static class Events implements AdListener {
        int loaded;
        int clicked;

        @Override
        public void onAdLoaded(AdView adView) {
            loaded++;
        }

        @Override
        public void onAdRequestFailed(AdView adView, ResultCode errorCode) {
        }

        @Override
        public void onAdClicked(AdView adView) {
            clicked++;
        }

        @Override
        public void onAdExpanded(AdView adView) {
        }

        @Override
        public void onAdCollapsed(AdView adView) {
        }
    }
}
