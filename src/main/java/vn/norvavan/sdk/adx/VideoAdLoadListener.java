/*
 * Callbacks telling the app whether an in-stream video ad loaded or failed, with the result code.
 */
package vn.norvavan.sdk.adx;

public interface VideoAdLoadListener {
	
	public void onAdLoaded(InStreamVideoAd inStreamVideoAd);
	
	public void onAdRequestFailed(final InStreamVideoAd inStreamVideoAd, final ResultCode errorCode);
}
