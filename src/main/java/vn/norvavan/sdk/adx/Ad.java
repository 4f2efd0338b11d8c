/*
 * Contract for an ad that loads, reports readiness, type and dispatcher.
 */
package vn.norvavan.sdk.adx;

interface Ad {
    boolean loadAd();

    boolean isReadyToStart();

    AdDispatcher getAdDispatcher();

    AdType getAdType();
}
