/*
 * Named banner sizes, each written as width x height.
 */
package vn.norvavan.sdk.adx;

public enum AdSizeBanner {
    BANNER_320x50, BANNER_320x90, BANNER_300x250, BANNER_336x280

}
