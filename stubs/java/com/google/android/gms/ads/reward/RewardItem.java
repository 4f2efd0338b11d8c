// Stand-in for com.google.android.gms.ads.reward.RewardItem (Google Mobile Ads SDK). Only what this project uses.
package com.google.android.gms.ads.reward;

/**
 * The reward a user earned by watching a rewarded video.
 */
public interface RewardItem {
    int getAmount();
}
