/*
 * Ad formats the SDK distinguishes. AdSize maps only BANNER to a label.
 */
package vn.norvavan.sdk.adx;

public enum AdType {
    BANNER, INTERSTITIAL, NATIVE, INVIDEO, VAST, REWARDED
}
