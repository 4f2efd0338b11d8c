/*
 * Video ad callbacks for load, failure, click, completion, skip, playback error and quartile
 * progress.
 */
package vn.norvavan.sdk.adx;

interface AdVideoDispatcher {
    void onAdLoaded();

    void onAdFailed(ResultCode reason);

    void onAdClicked();

    void onAdCompleted();

    void onVideoSkip();

    void onPlaybackError();

    void onQuartile(Quartile quartile);
}
