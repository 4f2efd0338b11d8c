// Stand-in for com.google.ads.interactivemedia.v3.api.AdsLoader (Google IMA SDK, not served in a support-library-compatible
// form). Only what this project uses.
// An ad service without inventory: every request answers an AdErrorEvent unless a test called setTestFill(true).
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests ads. The answer (an AdsManager, or an error) reaches the listeners on the main thread.
 */
public class AdsLoader {
    private static boolean sTestFill;

    private final List<AdErrorEvent.AdErrorListener> mErrorListeners = new ArrayList<>();
    private final List<AdsLoadedListener> mLoadedListeners = new ArrayList<>();

    AdsLoader() {
    }

    /**
     * Test hook: with true, later requests fill instead of answering a "no fill" error.
     */
    public static void setTestFill(boolean fill) {
        sTestFill = fill;
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        mErrorListeners.add(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        mLoadedListeners.add(listener);
    }

    public void requestAds(AdsRequest request) {
        final boolean fill = sTestFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(new AdsManager());
                    for (AdsLoadedListener listener : new ArrayList<>(mLoadedListeners)) {
                        listener.onAdsManagerLoaded(event);
                    }
                } else {
                    AdErrorEvent event = new AdErrorEvent(new AdError("No ads in the VAST response"));
                    for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(mErrorListeners)) {
                        listener.onAdError(event);
                    }
                }
            }
        });
    }

    /**
     * Tells the loader the content finished. The stand-in plays no post-rolls.
     */
    public void contentComplete() {
    }

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }
}
