package vn.norvavan.sdk.adx;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Contract for a video ad network adapter. Implementations are created by reflection, so they need
 * a public no-arg constructor. They report back through the controller passed to requestVideoAd.
 */
public interface MediatedVideoAd {

    /**
     * requestVideoAd
     * <p>
     * Requests a new video ad from the mediated video ad network.
     *
     * @param context       Context to be used for the ad request
     * @param adUnitId      Ad unit id, used by some ad networks
     * @param parameters    Parameter string specific to the ad network
     * @param viewGroup     The view group used to initialize child views of the ad
     * @param controller    Provides callbacks to the mediated video ad adapter.
     *                      This should be used to indicate the success of the ad request.
     * @param targetingInfo Targeting information from the requester.
     */
    void requestVideoAd(Context context, String adUnitId, String parameters, ViewGroup viewGroup, MediatedVideoAdController controller, TargetingParameters targetingInfo);

    /**
     * onDestroy
     * <p>
     * Called when the video ad is destroyed.
     */
    void onDestroy();

    /**
     * onPause
     * <p>
     * Called when the video ad is paused.
     */
    void onPause();

    /**
     * onResume
     * <p>
     * Called when the video ad is resumed.
     */
    void onResume();
}
