// Stand-in for com.google.android.gms.ads.VideoController (Google Mobile Ads SDK, not served in a
// support-library-compatible form). Only what this project uses.
package com.google.android.gms.ads;

/**
 * Video state of a native ad. The stand-in serves no video.
 */
public class VideoController {
    public boolean hasVideoContent() {
        return false;
    }
}
