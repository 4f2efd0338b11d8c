// Stand-in for com.facebook.ads.NativeAd (Facebook Audience Network SDK). Only what this project uses.
// An ad service without inventory: every load answers NO_FILL unless a test called setTestFill(true).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad for one placement. The load result reaches the listener on the main thread. A
 * filled ad has a fixed title, call to action, cover image and icon (image links the stand-in ad
 * server draws); before a fill they are null.
 */
public class NativeAd implements Ad {
    private static boolean sTestFill;

    private final List<View> mClickViews = new ArrayList<>();
    private AdListener mAdListener;
    boolean mLoaded;

    public NativeAd(Context context, String placementId) {
    }

    /**
     * Test hook: with true, later loads fill instead of answering NO_FILL.
     */
    public static void setTestFill(boolean fill) {
        sTestFill = fill;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoaded = sTestFill;
                if (mAdListener == null) {
                    return;
                }
                if (mLoaded) {
                    mAdListener.onAdLoaded(NativeAd.this);
                } else {
                    mAdListener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public String getAdTitle() {
        return mLoaded ? "Stand-in ad" : null;
    }

    public String getAdCallToAction() {
        return mLoaded ? "Learn more" : null;
    }

    public Image getAdCoverImage() {
        return mLoaded ? new Image("http://d.adnetwork.example/img/1200x628/1e88e5.png") : null;
    }

    public Image getAdIcon() {
        return mLoaded ? new Image("http://d.adnetwork.example/img/128x128/43a047.png") : null;
    }

    /**
     * A click on any of clickViews reports onAdClicked. The views are released by unregisterView.
     */
    public void registerViewForInteraction(View view, List<View> clickViews) {
        unregisterView();
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdListener != null) {
                    mAdListener.onAdClicked(NativeAd.this);
                }
            }
        };
        for (View clickView : clickViews) {
            clickView.setOnClickListener(onClick);
            mClickViews.add(clickView);
        }
    }

    public void unregisterView() {
        for (View clickView : mClickViews) {
            clickView.setOnClickListener(null);
        }
        mClickViews.clear();
    }

    public void destroy() {
        unregisterView();
        mLoaded = false;
        mAdListener = null;
    }

    /**
     * An image asset of the ad, by link.
     */
    public static class Image {
        private final String mUrl;

        Image(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }
    }
}
