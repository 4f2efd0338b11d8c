// Stand-in for com.facebook.ads.RewardedVideoAdListener (Facebook Audience Network SDK). Only what this project uses.
package com.facebook.ads;

/**
 * AdListener plus the end of a shown rewarded video.
 */
public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
