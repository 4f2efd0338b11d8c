// Stand-in for com.google.ads.interactivemedia.v3.api.AdsManager (Google IMA SDK, not served in a support-library-compatible
// form). Only what this project uses.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a loaded ad. init reports LOADED; start plays the ad to the end (FIRST_QUARTILE, MIDPOINT,
 * THIRD_QUARTILE, COMPLETED). Events reach the listeners on the main thread; destroy stops them.
 */
public class AdsManager {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AdErrorEvent.AdErrorListener> mErrorListeners = new ArrayList<>();
    private final List<AdEvent.AdEventListener> mEventListeners = new ArrayList<>();

    AdsManager() {
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        mErrorListeners.add(listener);
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        mEventListeners.add(listener);
    }

    public void init() {
        post(AdEvent.AdEventType.LOADED);
    }

    public void start() {
        post(AdEvent.AdEventType.FIRST_QUARTILE, AdEvent.AdEventType.MIDPOINT,
                AdEvent.AdEventType.THIRD_QUARTILE, AdEvent.AdEventType.COMPLETED);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        mErrorListeners.clear();
        mEventListeners.clear();
    }

    private void post(final AdEvent.AdEventType... types) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AdEvent.AdEventType type : types) {
                    AdEvent event = new AdEvent(type);
                    for (AdEvent.AdEventListener listener : new ArrayList<>(mEventListeners)) {
                        listener.onAdEvent(event);
                    }
                }
            }
        });
    }
}
