/*
 * Callbacks an ad uses to report load, failure, clicks, expand and collapse.
 */
package vn.norvavan.sdk.adx;

interface AdDispatcher {
    void onAdLoaded(AdResponse adResponse);

    void onAdFailed(ResultCode reason);

    void onAdClicked();

    void onAdExpanded();

    void onAdCollapsed();
}
