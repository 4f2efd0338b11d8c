// Stand-in for com.facebook.ads.AdSize (Facebook Audience Network SDK). Only what this project uses.
package com.facebook.ads;

/**
 * Ad size in dp. The stand-in serves no ad, so it keeps no size.
 */
public class AdSize {
    public AdSize(int width, int height) {
    }
}
