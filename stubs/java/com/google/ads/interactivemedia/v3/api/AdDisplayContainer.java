// Stand-in for com.google.ads.interactivemedia.v3.api.AdDisplayContainer (Google IMA SDK, not served in a support-library-compatible
// form). Only what this project uses.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

/**
 * The view group ads are shown in. The stand-in draws nothing there, so it keeps no view.
 */
public class AdDisplayContainer {
    AdDisplayContainer() {
    }

    public void setAdContainer(ViewGroup adContainer) {
    }
}
