// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK). Only what this project uses.
// An ad service without inventory: every rewarded load fails with ERROR_CODE_NO_FILL (no test asks this one
// for an ad).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Entry point to rewarded video ads.
 */
public class MobileAds {

    private MobileAds() {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new StandInRewardedVideoAd();
    }

    /**
     * The load result reaches the listener on the main thread.
     */
    private static class StandInRewardedVideoAd implements RewardedVideoAd {
        private RewardedVideoAdListener mListener;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            mListener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                }
            });
        }

        /**
         * False: no ad is ever loaded.
         */
        @Override
        public boolean isLoaded() {
            return false;
        }

        /**
         * Does nothing: no ad is ever loaded.
         */
        @Override
        public void show() {
        }

        @Override
        public void pause(Context context) {
        }

        @Override
        public void resume(Context context) {
        }

        @Override
        public void destroy(Context context) {
            mListener = null;
        }
    }
}
