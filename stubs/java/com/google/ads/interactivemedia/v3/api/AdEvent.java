// Stand-in for com.google.ads.interactivemedia.v3.api.AdEvent (Google IMA SDK, not served in a support-library-compatible
// form). Only what this project uses.
package com.google.ads.interactivemedia.v3.api;

/**
 * One ad playback event.
 */
public class AdEvent {
    private final AdEventType mType;

    AdEvent(AdEventType type) {
        mType = type;
    }

    public AdEventType getType() {
        return mType;
    }

    public enum AdEventType {
        LOADED, FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE, COMPLETED, CLICKED, SKIPPED
    }

    public interface AdEventListener {
        void onAdEvent(AdEvent event);
    }
}
