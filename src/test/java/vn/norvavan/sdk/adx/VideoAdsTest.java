/*
 * Exercises the ad SDK's video paths. An in-stream ad whose own zone has no VAST ad falls through
 * to the mediated IMA player and plays to completion. Destroying the host while it loads keeps
 * that player from completing. Controllers given a null mediated ad report UNABLE_TO_FILL,
 * rewarded adapters survive show() before any request, and a VAST request yields the server's XML
 * or a network error. A rewarded ad can also be filled by the second mediated network. Every
 * listener appends to one events list, and tests compare its toString to assert both content and
 * order. JUnit creates a new instance per test, so the list starts empty each time.
 */
package vn.norvavan.sdk.adx;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.AdsLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import standin.StandIns;
import vn.norvavan.app.news.TestSupport;
import vn.norvavan.sdk.adx.mediatedrewarded.AdMobRewardedAd;
import vn.norvavan.sdk.adx.mediatedrewarded.FacebookRewardedAd;
import vn.norvavan.sdk.adx.utils.Clog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J23 mediation, J24: in-stream video through a mediated network, VAST and rewarded video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdsTest {

    /**
     * Holds entries such as "loaded", "failed UNABLE_TO_FILL" or a completion state's name, in the
     * order the callbacks fired.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        // The test-fill switches are static, so a test that turns them on would leak fill into
        // later tests if they were not reset here.
        AdsLoader.setTestFill(false);
        com.facebook.ads.RewardedVideoAd.setTestFill(false);
        StandIns.stopAll();
    }

    private Activity activity() throws Exception {
        TestSupport.startServers(null);
        // setup() takes the activity through create, start and resume, so ads get a live host.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void whenTheNetworksOwnVideoFailsTheMediatedOnePlays() throws Exception {
        AdsLoader.setTestFill(true);
        // The stand-in ad server has no VAST ad for this zone.
        InStreamVideoAd ad = new InStreamVideoAd(activity(), "9999", "http://page.example/");
        ad.setAdView(new FrameLayout(ad.getContext()));
        ad.setAdLoadListener(loadEvents(false));
        ad.setVideoPlaybackListener(new VideoAdPlaybackListener() {
            @Override
            public void onAdClicked(InStreamVideoAd a) {
            }

            @Override
            public void onAdCompleted(InStreamVideoAd a, PlaybackCompletionState state) {
                events.add(state.name());
            }

            @Override
            public void onQuartile(InStreamVideoAd a, Quartile quartile) {
            }
        });
        // loadAd's true only means the request started; the outcome comes later through the
        // listener, hence the wait.
        assertTrue(ad.loadAd());
        TestSupport.waitFor("the ad played", () -> events.contains("COMPLETED"));
        // The exact list proves the empty zone never reached the listener as a failure and that
        // the ad loaded only once.
        assertEquals("[loaded, COMPLETED]", events.toString());
        // false shows that the mediated network served the ad, not the SDK's own server.
        assertFalse(ad.isAdx());
        ad.activityOnDestroy();
    }

    /** Records loads and failures; with destroyOnLoad the ad's host goes away as the ad loads. */
    private VideoAdLoadListener loadEvents(final boolean destroyOnLoad) {
        return new VideoAdLoadListener() {
            @Override
            public void onAdLoaded(InStreamVideoAd a) {
                events.add("loaded");
                if (destroyOnLoad) {
                    // Destroying inside onAdLoaded hits the earliest point at which a mediated
                    // player exists.
                    a.activityOnDestroy();
                }
            }

            @Override
            public void onAdRequestFailed(InStreamVideoAd a, ResultCode code) {
                events.add("failed " + code);
            }
        };
    }

    @Test
    public void destroyingTheHostMidAdStopsTheMediatedPlayer() throws Exception {
        AdsLoader.setTestFill(true);
        InStreamVideoAd ad = new InStreamVideoAd(activity(), "9999", "http://page.example/");
        ad.setAdView(new FrameLayout(ad.getContext()));
        ad.setAdLoadListener(loadEvents(true));
        assertTrue(ad.loadAd());
        TestSupport.waitFor("the ad loaded", () -> !events.isEmpty());
        // Running the main looper's pending tasks lets any player callback posted after the
        // destroy fire before the logs are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The IMA player's listener logs each event it still gets.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Clog.mediationLogTag)) {
            assertFalse(item.msg, item.msg.contains("IMA COMPLETED"));
        }
    }

    @Test
    public void controllersReportANullMediatedAdAsNoFill() {
        // No servers are started, since with a null mediated ad neither controller makes a
        // request.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InStreamVideoAd video = new InStreamVideoAd(activity, "9999", "http://page.example/");
        video.setAdLoadListener(loadEvents(false));
        MediatedVideoAdController.create(null, new VideoAdRequestManager(video), video.getAdVideoDispatcher());
        RewardedVideoAd rewarded = new RewardedVideoAd(activity);
        rewarded.setListener(rewardedEvents());
        MediatedRewardedAdController.create(null, new RewardedAdRequestManager(rewarded), rewarded.getRewardedAdDispatcher());
        // The assertion follows create with no wait, so both failures must be delivered
        // synchronously during create, in creation order.
        assertEquals("[failed UNABLE_TO_FILL, failed UNABLE_TO_FILL]", events.toString());
    }

    @Test
    public void rewardedAdaptersShowNothingBeforeARequest() {
        // Passes as long as neither show() throws when no ad was ever requested.
        new AdMobRewardedAd().show();
        new FacebookRewardedAd().show();
    }

    @Test
    public void vastRequestGivesTheServersXml() throws Exception {
        Activity activity = activity();
        VASTAdRequest request = new VASTAdRequest(activity, "1005", "http://page.example/", VASTAdRequest.TYPE.MIDROLL);
        VASTAdRequestListener listener = new VASTAdRequestListener() {
            @Override
            public void onAdLoaded(String xml) {
                events.add(xml);
            }

            @Override
            public void onAdFailed(ResultCode code) {
                events.add("failed " + code);
            }
        };
        request.setListener(listener);
        // The same listener serves both requests below, so the second answer lands at index 1.
        assertTrue(request.loadAd());
        TestSupport.waitFor("the VAST answer", () -> !events.isEmpty());
        String xml = events.get(0);
        // The answer must be an XML document with a MediaFile element and the text that zone
        // serves for a midroll.
        assertTrue(xml, xml.startsWith("<?xml") && xml.contains("<MediaFile") && xml.contains("video midroll"));
        // The server has no XML behind this zone's link (404), so the fetch fails.
        VASTAdRequest missing = new VASTAdRequest(activity, "no/such", "http://page.example/", VASTAdRequest.TYPE.MIDROLL);
        missing.setListener(listener);
        assertTrue(missing.loadAd());
        TestSupport.waitFor("the second answer", () -> events.size() == 2);
        // The missing zone's fetch must end as NETWORK_ERROR, not as a no-fill code.
        assertEquals("failed NETWORK_ERROR", events.get(1));
    }

    @Test
    public void rewardedAdFromTheSecondMediatedNetworkShowsAndRewards() throws Exception {
        // AdMob, first in the ad list, has no fill; Facebook has one.
        com.facebook.ads.RewardedVideoAd.setTestFill(true);
        RewardedVideoAd ad = new RewardedVideoAd(activity());
        ad.setListener(rewardedEvents());
        assertTrue(ad.loadAd());
        TestSupport.waitFor("the ad loaded", () -> !events.isEmpty());
        assertTrue(ad.isReady());
        ad.show();
        TestSupport.waitFor("the ad closed", () -> events.contains("closed"));
        // The order requires the reward to be reported before the close.
        assertEquals("[loaded, rewarded, closed]", events.toString());
        ad.activityOnDestroy();
    }

    private RewardedVideoAdListener rewardedEvents() {
        // Clicks are not recorded, so any click callback leaves the expected lists unchanged.
        return new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdClicked() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                events.add("closed");
            }

            @Override
            public void onRewardedVideoAdCompleted() {
                events.add("rewarded");
            }

            @Override
            public void onRewardedVideoAdLoaded(RewardedVideoAd a) {
                events.add("loaded");
            }

            @Override
            public void onRewardedVideoAdRequestFailed(RewardedVideoAd a, ResultCode code) {
                events.add("failed " + code);
            }
        };
    }
}
