/*
 * Adapts the Facebook Audience Network rewarded video to MediatedRewardedAd. requestRewardedAd
 * builds the ad from the placement id, attaches a FacebookRewardedAdListener and loads it. show
 * plays the ad only once isAdLoaded reports true. Pause and resume have no effect here.
 */
package vn.norvavan.sdk.adx.mediatedrewarded;

import android.app.Activity;

import com.facebook.ads.RewardedVideoAd;

import vn.norvavan.sdk.adx.MediatedRewardedAd;
import vn.norvavan.sdk.adx.MediatedRewardedAdController;
import vn.norvavan.sdk.adx.TargetingParameters;

public class FacebookRewardedAd implements MediatedRewardedAd {

    RewardedVideoAd videoAd;
    FacebookRewardedAdListener listener;

    @Override
    public boolean isReady() {
        return (videoAd != null && videoAd.isAdLoaded());
    }

    @Override
    public void onDestroy() {
        if (videoAd != null) {
            videoAd.destroy();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * adUnitId and targetingParameters are unused, and placementID alone selects the ad. Each call
     * replaces both videoAd and listener.
     */
    @Override
    public void requestRewardedAd(Activity activity, String adUnitId, String placementID, MediatedRewardedAdController controller, TargetingParameters targetingParameters) {
        videoAd = new RewardedVideoAd(activity, placementID);
        listener = new FacebookRewardedAdListener(controller, this.getClass().getName());
        videoAd.setAdListener(listener);
        videoAd.loadAd();
    }

    @Override
    public void show() {
        if (!isReady()) {
            if (listener != null) {
                listener.printToClog("show called while videoAd ad view was unavailable");
            }
            return;
        }
        // The boolean from show only chooses the log line, and no controller call follows in
        // either case.
        if (videoAd.show()) {
            listener.printToClog("videoAd called successfully");
        } else {
            listener.printToClog("videoAd call failed");
        }
    }
}
