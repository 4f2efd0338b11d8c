package vn.norvavan.sdk.adx;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.AdsLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandIns;
import vn.norvavan.app.news.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J23 mediation, J24: in-stream video through a mediated network, VAST and rewarded video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdsTest {

    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        AdsLoader.setTestFill(false);
        com.facebook.ads.RewardedVideoAd.setTestFill(false);
        StandIns.stopAll();
    }

    private Activity activity() throws Exception {
        TestSupport.startServers(null);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void whenTheNetworksOwnVideoFailsTheMediatedOnePlays() throws Exception {
        AdsLoader.setTestFill(true);
        // The stand-in ad server has no VAST ad for this zone.
        InStreamVideoAd ad = new InStreamVideoAd(activity(), "9999", "http://page.example/");
        ad.setAdView(new FrameLayout(ad.getContext()));
        ad.setAdLoadListener(new VideoAdLoadListener() {
            @Override
            public void onAdLoaded(InStreamVideoAd a) {
                events.add("loaded");
            }

            @Override
            public void onAdRequestFailed(InStreamVideoAd a, ResultCode code) {
                events.add("failed " + code);
            }
        });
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
        assertTrue(ad.loadAd());
        TestSupport.waitFor("the ad played", () -> events.contains("COMPLETED"));
        assertEquals("[loaded, COMPLETED]", events.toString());
        assertFalse(ad.isAdx());
        ad.activityOnDestroy();
    }

    @Test
    public void vastRequestGivesTheServersXml() throws Exception {
        VASTAdRequest request = new VASTAdRequest(activity(), "1005", "http://page.example/", VASTAdRequest.TYPE.MIDROLL);
        request.setListener(new VASTAdRequestListener() {
            @Override
            public void onAdLoaded(String xml) {
                events.add(xml);
            }

            @Override
            public void onAdFailed(ResultCode code) {
                events.add("failed " + code);
            }
        });
        assertTrue(request.loadAd());
        TestSupport.waitFor("the VAST answer", () -> !events.isEmpty());
        String xml = events.get(0);
        assertTrue(xml, xml.startsWith("<?xml") && xml.contains("<MediaFile") && xml.contains("video midroll"));
    }

    @Test
    public void rewardedAdFromTheSecondMediatedNetworkShowsAndRewards() throws Exception {
        // AdMob, first in the ad list, has no fill; Facebook has one.
        com.facebook.ads.RewardedVideoAd.setTestFill(true);
        RewardedVideoAd ad = new RewardedVideoAd(activity());
        ad.setListener(new RewardedVideoAdListener() {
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
        });
        assertTrue(ad.loadAd());
        TestSupport.waitFor("the ad loaded", () -> !events.isEmpty());
        assertTrue(ad.isReady());
        ad.show();
        TestSupport.waitFor("the ad closed", () -> events.contains("closed"));
        assertEquals("[loaded, rewarded, closed]", events.toString());
        ad.activityOnDestroy();
    }
}
