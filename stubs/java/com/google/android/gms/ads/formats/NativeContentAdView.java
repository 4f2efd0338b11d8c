// Stand-in for com.google.android.gms.ads.formats.NativeContentAdView (Google Mobile Ads SDK). Only what this project uses.
package com.google.android.gms.ads.formats;

import android.content.Context;

/**
 * The layout a native content ad is shown in.
 */
public class NativeContentAdView extends NativeAdView {
    public NativeContentAdView(Context context) {
        super(context);
    }

    /**
     * Registers the view that shows the ad's video; the stand-in serves no video, so it keeps none.
     */
    public void setMediaView(MediaView mediaView) {
    }
}
