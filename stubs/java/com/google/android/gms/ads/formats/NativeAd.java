// Stand-in for com.google.android.gms.ads.formats.NativeAd (Google Mobile Ads SDK). Only what this project uses.
package com.google.android.gms.ads.formats;

import android.net.Uri;

/**
 * A loaded native ad.
 */
public abstract class NativeAd {

    /**
     * One image asset of a native ad.
     */
    public abstract static class Image {
        public abstract Uri getUri();
    }
}
