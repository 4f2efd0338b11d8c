/*
 * An Ad that also supplies a dispatcher for rewarded video events.
 */
package vn.norvavan.sdk.adx;

interface RewardVideoAdInterface extends Ad {
    RewardedVideoAdDispatcher getRewardedAdDispatcher();
}
