// Stand-in for com.facebook.ads.AdListener (Facebook Audience Network SDK), the listener NativeAd.setAdListener
// takes. Only what this project uses.
package com.facebook.ads;

/**
 * Load and interaction callbacks of an ad, delivered on the main thread.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
