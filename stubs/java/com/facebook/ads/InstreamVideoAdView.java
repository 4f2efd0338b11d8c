// Stand-in for com.facebook.ads.InstreamVideoAdView (Facebook Audience Network SDK). Only what this project uses.
// An ad service without inventory: every load answers NO_FILL (no test asks this one for an ad).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * An in-stream video ad view. The load result reaches the listener on the main thread.
 */
public class InstreamVideoAdView extends View implements Ad {
    private InstreamVideoAdListener mAdListener;

    public InstreamVideoAdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(InstreamVideoAdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onError(InstreamVideoAdView.this, AdError.NO_FILL);
                }
            }
        });
    }

    /**
     * Returns false: no ad is ever loaded.
     */
    public boolean show() {
        return false;
    }

    public void destroy() {
        mAdListener = null;
    }
}
