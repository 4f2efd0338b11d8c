// Stand-in for com.google.ads.interactivemedia.v3.api.AdErrorEvent (Google IMA SDK, not served in a support-library-compatible
// form). Only what this project uses.
package com.google.ads.interactivemedia.v3.api;

/**
 * Carries the AdError of a failed request or ad.
 */
public class AdErrorEvent {
    private final AdError mError;

    AdErrorEvent(AdError error) {
        mError = error;
    }

    public AdError getError() {
        return mError;
    }

    public interface AdErrorListener {
        void onAdError(AdErrorEvent event);
    }
}
