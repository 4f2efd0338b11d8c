// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK). Only what this project uses.
// An ad service without inventory: every rewarded load fails with ERROR_CODE_NO_FILL unless a test called
// setTestFill(true).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Entry point to rewarded video ads.
 */
public class MobileAds {
    private static boolean sTestFill;

    private MobileAds() {
    }

    /**
     * Test hook: with true, later rewarded loads fill instead of failing with ERROR_CODE_NO_FILL.
     */
    public static void setTestFill(boolean fill) {
        sTestFill = fill;
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new StandInRewardedVideoAd();
    }

    /**
     * Results reach the listener on the main thread. A filled ad plays to the end when shown:
     * opened, started, rewarded with 1, closed.
     */
    private static class StandInRewardedVideoAd implements RewardedVideoAd {
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener mListener;
        private boolean mLoaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            mListener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLoaded = sTestFill;
                    if (mListener == null) {
                        return;
                    }
                    if (mLoaded) {
                        mListener.onRewardedVideoAdLoaded();
                    } else {
                        mListener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return mLoaded;
        }

        /**
         * Does nothing unless a loaded ad is waiting. A shown ad is used up.
         */
        @Override
        public void show() {
            if (!mLoaded) {
                return;
            }
            mLoaded = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onRewardedVideoAdOpened();
                        mListener.onRewardedVideoStarted();
                        mListener.onRewarded(new RewardItem() {
                            @Override
                            public int getAmount() {
                                return 1;
                            }
                        });
                        mListener.onRewardedVideoAdClosed();
                    }
                }
            });
        }

        @Override
        public void pause(Context context) {
        }

        @Override
        public void resume(Context context) {
        }

        @Override
        public void destroy(Context context) {
            mLoaded = false;
            mListener = null;
        }
    }
}
