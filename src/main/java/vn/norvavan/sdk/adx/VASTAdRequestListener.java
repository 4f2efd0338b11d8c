/*
 * Receives the outcome of a VAST request: a failure code, or the loaded video data as a string.
 */
package vn.norvavan.sdk.adx;

public interface VASTAdRequestListener {
    void onAdFailed(ResultCode resultCode);

    void onAdLoaded(String xml);
}
