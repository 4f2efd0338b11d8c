/*
 * Adapts the Google Mobile Ads rewarded video singleton to the mediation layer's
 * MediatedRewardedAd contract. requestRewardedAd must run first. It keeps the activity as context,
 * fetches the ad, wires an AdMobRewardedAdListener that relays SDK callbacks to the controller,
 * and starts a load. Lifecycle calls and show do nothing before then, since each checks videoAd
 * for null.
 */
package vn.norvavan.sdk.adx.mediatedrewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import vn.norvavan.sdk.adx.MediatedRewardedAd;
import vn.norvavan.sdk.adx.MediatedRewardedAdController;
import vn.norvavan.sdk.adx.TargetingParameters;

public class AdMobRewardedAd implements MediatedRewardedAd {

    RewardedVideoAd videoAd;
    AdMobRewardedAdListener listener;
    /**
     * Kept from the last request because destroy, pause and resume on this SDK object each take a
     * context.
     */
    private Context context;

    @Override
    public boolean isReady() {
        return (videoAd != null && videoAd.isLoaded());
    }

    @Override
    public void onDestroy() {
        if (videoAd != null) {
            videoAd.destroy(context);
        }
    }

    @Override
    public void onPause() {
        if (videoAd != null) {
            videoAd.pause(context);
        }
    }

    @Override
    public void onResume() {
        if (videoAd != null) {
            videoAd.resume(context);
        }
    }

    /**
     * The parameters string and targetingParameters are unused, so the load carries only the ad
     * unit id and a default AdRequest.
     */
    public void requestRewardedAd(Activity activity, String adUnitId, String parameters, MediatedRewardedAdController controller, TargetingParameters targetingParameters) {
        this.context = activity;
        videoAd = MobileAds.getRewardedVideoAdInstance(context);
        listener = new AdMobRewardedAdListener(controller, this.getClass().getName());
        videoAd.setRewardedVideoAdListener(listener);
        videoAd.loadAd(adUnitId, new AdRequest.Builder().build());
    }

    @Override
    public void show() {
        // Until the SDK reports a loaded ad, show only logs and returns.
        if (!isReady()) {
            if (listener != null) {
                listener.printToClog("show called while videoAd ad view was unavailable");
            }
            return;
        }
        if (videoAd != null) {
            videoAd.show();
        }
    }

}
