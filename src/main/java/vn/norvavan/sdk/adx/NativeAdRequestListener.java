/*
 * Receives a native request's result: its failure code or the loaded response.
 */
package vn.norvavan.sdk.adx;

public interface NativeAdRequestListener {

    void onAdFailed(ResultCode errorCode);

    void onAdLoaded(NativeAdResponse ad);
}
