/*
 * An ad response that also yields a controller for the mediated rewarded ad.
 */
package vn.norvavan.sdk.adx;

public interface RewardedAdResponse extends AdResponse {
    RewardedAdController getMediatedRewardedAdController();
}
