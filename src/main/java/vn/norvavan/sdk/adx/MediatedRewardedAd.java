package vn.norvavan.sdk.adx;

import android.app.Activity;

/**
 * Contract for a rewarded ad network adapter. Implementations are created by reflection, so they
 * need a public no-arg constructor; they report through the controller.
 */
public interface MediatedRewardedAd {

    /**
     * @param adUnitId   the network's unit id (MediatedAd.getAdUnitId)
     * @param parameters network-specific string (MediatedAd.getParameters)
     */
    void requestRewardedAd(Activity activity, String adUnitId, String parameters, MediatedRewardedAdController controller, TargetingParameters targetingParameters);

    boolean isReady();

    void show();

    void onDestroy();

    void onPause();

    void onResume();
}
