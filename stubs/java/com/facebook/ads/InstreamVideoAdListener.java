// Stand-in for com.facebook.ads.InstreamVideoAdListener (Facebook Audience Network SDK). Only what this project uses.
package com.facebook.ads;

/**
 * AdListener plus the end of a shown in-stream video.
 */
public interface InstreamVideoAdListener extends AdListener {
    void onAdVideoComplete(Ad ad);
}
