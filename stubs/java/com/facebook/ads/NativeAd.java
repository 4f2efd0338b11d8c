// Stand-in for com.facebook.ads.NativeAd (Facebook Audience Network SDK). Only what this project uses.
// An ad service without inventory: every load answers NO_FILL unless a test gave it an ad with setTestFill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad for one placement. The load result reaches the listener on the main thread. A
 * filled ad shows the title, call to action and image the test gave; before a fill they are null.
 */
public class NativeAd implements Ad {
    private static String sTestTitle;
    private static String sTestCallToAction;
    private static String sTestImageUrl;

    private final List<View> mClickViews = new ArrayList<>();
    private AdListener mAdListener;
    boolean mLoaded;

    public NativeAd(Context context, String placementId) {
    }

    /**
     * Test hook: later loads fill with this ad (its image also serves as the icon); a null title
     * makes them answer NO_FILL again.
     */
    public static void setTestFill(String title, String callToAction, String imageUrl) {
        sTestTitle = title;
        sTestCallToAction = callToAction;
        sTestImageUrl = imageUrl;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoaded = sTestTitle != null;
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
        return mLoaded ? sTestTitle : null;
    }

    public String getAdCallToAction() {
        return mLoaded ? sTestCallToAction : null;
    }

    public Image getAdCoverImage() {
        return mLoaded ? new Image(sTestImageUrl) : null;
    }

    public Image getAdIcon() {
        return mLoaded ? new Image(sTestImageUrl) : null;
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
