package vn.norvavan.sdk.adx;

import android.content.Context;

/**
 * Contract for a native ad network adapter. Implementations are created by reflection, so they
 * need a public no-arg constructor; they report through the controller.
 */
public interface MediatedNativeAd {

    /**
     * @param param network-specific string (MediatedAd.getParameters)
     * @param uid   the network's unit id (MediatedAd.getAdUnitId)
     */
    void requestNativeAd(Context context, String param, String uid, MediatedNativeAdController controller, TargetingParameters tp);
}
