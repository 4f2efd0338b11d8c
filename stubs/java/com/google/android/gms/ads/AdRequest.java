// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK). Only what this project uses.
package com.google.android.gms.ads;

/**
 * Targeting for one ad load. The stand-in carries none.
 */
public class AdRequest {
    /** Load error code: the server had no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
