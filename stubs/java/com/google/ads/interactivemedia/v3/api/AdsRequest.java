// Stand-in for com.google.ads.interactivemedia.v3.api.AdsRequest (Google IMA SDK, not served in a support-library-compatible
// form). Only what this project uses.
package com.google.ads.interactivemedia.v3.api;

/**
 * One ad request: the VAST ad tag and where to show the ad. The stand-in loader answers from its
 * test hook alone, so the request keeps neither.
 */
public class AdsRequest {
    AdsRequest() {
    }

    public void setAdTagUrl(String adTagUrl) {
    }

    public void setAdDisplayContainer(AdDisplayContainer adDisplayContainer) {
    }
}
