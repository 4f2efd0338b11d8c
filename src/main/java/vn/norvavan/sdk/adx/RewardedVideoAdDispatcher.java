/*
 * Internal callbacks for rewarded video click, close, completion, failure and load.
 */
package vn.norvavan.sdk.adx;

interface RewardedVideoAdDispatcher {
    void onAdClicked();

    void onAdClosed();

    void onAdCompleted();

    void onAdFailed(ResultCode resultCode);

    void onAdLoaded();
}
