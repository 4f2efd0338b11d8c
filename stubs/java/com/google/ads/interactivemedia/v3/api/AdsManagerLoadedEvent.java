// Stand-in for com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent (Google IMA SDK, not served in a support-library-compatible
// form). Only what this project uses.
package com.google.ads.interactivemedia.v3.api;

/**
 * Carries the AdsManager of a filled request.
 */
public class AdsManagerLoadedEvent {
    private final AdsManager mAdsManager;

    AdsManagerLoadedEvent(AdsManager adsManager) {
        mAdsManager = adsManager;
    }

    public AdsManager getAdsManager() {
        return mAdsManager;
    }
}
