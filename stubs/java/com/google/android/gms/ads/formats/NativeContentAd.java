// Stand-in for com.google.android.gms.ads.formats.NativeContentAd (Google Mobile Ads SDK). Only what this project
// uses.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

/**
 * A native ad for content.
 */
public abstract class NativeContentAd extends NativeAd {
    public abstract VideoController getVideoController();

    public abstract List<NativeAd.Image> getImages();
}
