/*
 * Public app callbacks, each naming the AdView that loaded, failed, was clicked, expanded or
 * collapsed.
 */
package vn.norvavan.sdk.adx;

public interface AdListener {
    void onAdLoaded(AdView adView);

    void onAdRequestFailed(AdView adView, ResultCode errorCode);

    void onAdClicked(AdView adView);

    void onAdExpanded(AdView adView);

    void onAdCollapsed(AdView adView);
}
