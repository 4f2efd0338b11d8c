// Stand-in for com.google.ads.interactivemedia.v3.api.AdDisplayContainer (Google IMA SDK, not served in a support-library-compatible
// form). Only what this project uses.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

/**
 * The view group ads are shown in.
 */
public class AdDisplayContainer {
    private ViewGroup mAdContainer;

    AdDisplayContainer() {
    }

    public void setAdContainer(ViewGroup adContainer) {
        mAdContainer = adContainer;
    }
}
