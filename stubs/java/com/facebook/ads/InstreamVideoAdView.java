// Stand-in for com.facebook.ads.InstreamVideoAdView (Facebook Audience Network SDK). Only what this project uses.
// An ad service without inventory: every load answers NO_FILL unless a test called setTestFill(true).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * An in-stream video ad view. Results reach the listener on the main thread. A filled ad plays to
 * the end when shown: impression, then video complete.
 */
public class InstreamVideoAdView extends View implements Ad {
    private static boolean sTestFill;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private InstreamVideoAdListener mAdListener;
    private boolean mLoaded;

    public InstreamVideoAdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Test hook: with true, later loads fill instead of answering NO_FILL.
     */
    public static void setTestFill(boolean fill) {
        sTestFill = fill;
    }

    public void setAdListener(InstreamVideoAdListener adListener) {
        mAdListener = adListener;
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
                    mAdListener.onAdLoaded(InstreamVideoAdView.this);
                } else {
                    mAdListener.onError(InstreamVideoAdView.this, AdError.NO_FILL);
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
                    mAdListener.onLoggingImpression(InstreamVideoAdView.this);
                    mAdListener.onAdVideoComplete(InstreamVideoAdView.this);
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
