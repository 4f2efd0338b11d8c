// Stand-in for com.google.android.gms.ads.formats.NativeAppInstallAdView (Google Mobile Ads SDK). Only what this project uses.
package com.google.android.gms.ads.formats;

import android.content.Context;

/**
 * The layout a native app install ad is shown in.
 */
public class NativeAppInstallAdView extends NativeAdView {
    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    /**
     * Registers the view that shows the ad's video; the stand-in serves no video, so it keeps none.
     */
    public void setMediaView(MediaView mediaView) {
    }
}
