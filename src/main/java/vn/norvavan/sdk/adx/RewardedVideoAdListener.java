/*
 * App-facing callbacks for rewarded video events; the load and failure callbacks also receive the
 * ad they concern.
 */
package vn.norvavan.sdk.adx;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdClicked();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdCompleted();

    void onRewardedVideoAdLoaded(RewardedVideoAd rewardedVideoAd);

    void onRewardedVideoAdRequestFailed(RewardedVideoAd rewardedVideoAd, ResultCode resultCode);
}
