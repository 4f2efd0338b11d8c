// Stand-in for com.facebook.ads.RewardedVideoAd (Facebook Audience Network SDK). Only what this project uses.
// An ad service without inventory: every load answers NO_FILL unless a test called setTestFill(true).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A rewarded video for one placement. Results reach the listener on the main thread. A filled ad
 * plays to the end when shown: impression, completion, then close.
 */
public class RewardedVideoAd implements Ad {
    private static boolean sTestFill;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener mAdListener;
    private boolean mLoaded;

    public RewardedVideoAd(Context context, String placementId) {
    }

    /**
     * Test hook: with true, later loads fill instead of answering NO_FILL.
     */
    public static void setTestFill(boolean fill) {
        sTestFill = fill;
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
        mAdListener = adListener;
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public void loadAd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoaded = sTestFill;
                if (mAdListener == null) {
                    return;
                }
                if (mLoaded) {
                    mAdListener.onAdLoaded(RewardedVideoAd.this);
                } else {
                    mAdListener.onError(RewardedVideoAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /**
     * Returns false unless a loaded ad is waiting. A shown ad is used up.
     */
    public boolean show() {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onLoggingImpression(RewardedVideoAd.this);
                    mAdListener.onRewardedVideoCompleted();
                    mAdListener.onRewardedVideoClosed();
                }
            }
        });
        return true;
    }

    public void destroy() {
        mLoaded = false;
        mAdListener = null;
    }
}
