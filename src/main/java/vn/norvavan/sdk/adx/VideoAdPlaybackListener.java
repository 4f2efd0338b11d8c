/*
 * Callbacks for an in-stream video ad's clicks, its quartile progress and the end of playback; the
 * end reports whether the ad completed, was skipped or hit an error.
 */
package vn.norvavan.sdk.adx;

public interface VideoAdPlaybackListener {

	/**
	 * How the playback of an ad ended.
	 */
	public static enum PlaybackCompletionState {
		COMPLETED,
		SKIPPED,
		ERROR
	}
	
	public void onAdClicked(InStreamVideoAd inStreamVideoAd);
	
	public void onQuartile(final InStreamVideoAd inStreamVideoAd, final Quartile quartile);
	
	public void onAdCompleted(final InStreamVideoAd inStreamVideoAd, final PlaybackCompletionState videoPlaybackCompletionState);
}
