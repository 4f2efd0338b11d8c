package vn.norvavan.sdk.adx;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import vn.norvavan.sdk.adx.utils.Clog;
import vn.norvavan.sdk.adx.utils.Settings;
import vn.norvavan.sdk.adx.utils.StringUtil;
import vn.norvavan.sdk.adx.utils.ViewUtil;

/**
 * A pre-roll video ad shown in a container the app gives (setAdView). The network's own VAST ad
 * is tried first, in a VideoWebView; if it fails, the answer's mediated video ads play in the
 * container instead. Load and playback events reach the two listeners.
 */
public class InStreamVideoAd implements AdVideoInterface {

    private final Context context;
    private final RequestParams requestParameters;
    private final AdFetcher mAdFetcher;
    private final VideoEventDispatcher dispatcher = new VideoEventDispatcher();
    private VideoAdLoadListener adLoadListener;
    private VideoAdPlaybackListener playbackListener;
    private ViewGroup adView;
    private VideoAdView videoAdView;
    private VideoControllerBridge mediatedVideoController;
    private boolean adx = false;
    boolean isLoading = false;

    /**
     * @param zoneId the video zone
     * @param url    the page the ad is for, sent as the VAST request's url
     */
    public InStreamVideoAd(Context context, String zoneId, String url) {
        Clog.setErrorContext(context);
        this.context = context;
        requestParameters = new RequestParams(context);
        requestParameters.setAdType(AdType.INVIDEO);
        String networkId = Settings.getMetadata(context, "network_id");
        if (!StringUtil.isEmpty(networkId)) {
            requestParameters.setNetworkId(networkId);
        }
        requestParameters.setZoneId(zoneId);
        requestParameters.setVastUrl(url);
        mAdFetcher = new AdFetcher(this);
        mAdFetcher.setPeriod(-1);
    }

    public void setAdView(FrameLayout container) {
        attachTo(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdView(RelativeLayout container) {
        attachTo(container, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void attachTo(ViewGroup container, ViewGroup.LayoutParams params) {
        if (videoAdView != null) {
            ViewUtil.removeChildFromParent(videoAdView);
        }
        adView = container;
        videoAdView = new VideoAdView(context);
        container.addView(videoAdView, params);
    }

    public void setAdLoadListener(VideoAdLoadListener listener) {
        this.adLoadListener = listener;
    }

    public void setVideoPlaybackListener(VideoAdPlaybackListener listener) {
        this.playbackListener = listener;
    }

    /**
     * Needs a load listener, a container and a network id.
     */
    @Override
    public boolean isReadyToStart() {
        return adLoadListener != null && adView != null && requestParameters.isReadyToRequest();
    }

    /**
     * Starts one request; false when not ready or a request is still loading.
     */
    @Override
    public boolean loadAd() {
        if (isLoading || !isReadyToStart()) {
            return false;
        }
        mAdFetcher.stop();
        mAdFetcher.reset();
        mAdFetcher.start();
        isLoading = true;
        return true;
    }

    /**
     * Stops the request and removes and destroys the ad, the SDK's or a mediated one.
     */
    public void activityOnDestroy() {
        mAdFetcher.stop();
        isLoading = false;
        removeAd();
        if (mediatedVideoController != null) {
            mediatedVideoController.destroy();
            mediatedVideoController = null;
        }
        if (videoAdView != null) {
            ViewUtil.removeChildFromParent(videoAdView);
            videoAdView = null;
        }
    }

    /**
     * Removes the SDK's own video web view, if any.
     */
    void removeAd() {
        if (videoAdView != null) {
            videoAdView.setVideoWebView(null);
        }
    }

    boolean isAdx() {
        return adx;
    }

    /**
     * True while the network's own ad is being tried, before the mediated ones.
     */
    void setAdx(boolean adx) {
        this.adx = adx;
    }

    Context getContext() {
        return context;
    }

    /**
     * The view that holds the SDK's video web view; null after activityOnDestroy.
     */
    VideoAdView getVideoAdView() {
        return videoAdView;
    }

    /**
     * The app's container; mediated adapters play in it.
     */
    ViewGroup getAdView() {
        return adView;
    }

    RequestParams getRequestParameters() {
        return requestParameters;
    }

    /**
     * Null for the network's own ad.
     */
    void setMediatedVideoController(VideoControllerBridge controller) {
        if (mediatedVideoController != null && mediatedVideoController != controller) {
            mediatedVideoController.destroy();
        }
        this.mediatedVideoController = controller;
    }

    /**
     * Always null; video events go through getAdVideoDispatcher.
     */
    @Override
    public AdDispatcher getAdDispatcher() {
        return null;
    }

    @Override
    public AdVideoDispatcher getAdVideoDispatcher() {
        return dispatcher;
    }

    @Override
    public AdType getAdType() {
        return AdType.INVIDEO;
    }

    /**
     * Completion, skip and playback errors all end the ad (COMPLETED, SKIPPED, ERROR) and remove
     * the SDK's own video view.
     */
    class VideoEventDispatcher implements AdVideoDispatcher {

        @Override
        public void onAdLoaded() {
            isLoading = false;
            if (adLoadListener != null) {
                adLoadListener.onAdLoaded(InStreamVideoAd.this);
            }
        }

        @Override
        public void onAdFailed(ResultCode reason) {
            isLoading = false;
            removeAd();
            if (adLoadListener != null) {
                adLoadListener.onAdRequestFailed(InStreamVideoAd.this, reason);
            }
        }

        @Override
        public void onAdClicked() {
            if (playbackListener != null) {
                playbackListener.onAdClicked(InStreamVideoAd.this);
            }
        }

        @Override
        public void onAdCompleted() {
            end(VideoAdPlaybackListener.PlaybackCompletionState.COMPLETED);
        }

        @Override
        public void onVideoSkip() {
            end(VideoAdPlaybackListener.PlaybackCompletionState.SKIPPED);
        }

        @Override
        public void onPlaybackError() {
            end(VideoAdPlaybackListener.PlaybackCompletionState.ERROR);
        }

        @Override
        public void onQuartile(Quartile quartile) {
            if (playbackListener != null) {
                playbackListener.onQuartile(InStreamVideoAd.this, quartile);
            }
        }

        private void end(VideoAdPlaybackListener.PlaybackCompletionState state) {
            removeAd();
            if (playbackListener != null) {
                playbackListener.onAdCompleted(InStreamVideoAd.this, state);
            }
        }
    }
}
