// Stand-in for com.facebook.ads.AdSize (Facebook Audience Network SDK). Only what this project uses.
package com.facebook.ads;

/**
 * Ad size in dp.
 */
public class AdSize {
    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
