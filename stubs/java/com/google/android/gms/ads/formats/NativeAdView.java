// Stand-in for com.google.android.gms.ads.formats.NativeAdView (Google Mobile Ads SDK). Only what this project uses.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The layout a native ad is shown in.
 */
public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }
}
