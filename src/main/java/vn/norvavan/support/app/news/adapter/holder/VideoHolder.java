/*
 * Base for list rows that play a video, with an optional in-stream video ad. Subclasses supply the
 * player through callPause and callPlayVideo and opt in to ads by overriding hasVideoAds. An ad is
 * set up when playback changes or on resume, but only while mVideoAdSetup is false; the ad's load
 * result pauses or resumes the player, and clicking or finishing the ad marks it complete so a
 * pause does not bring it back, while destroy clears that mark. Full-screen mode swaps the ad
 * container and disables pager swiping, and both full-screen and playback changes are reported to
 * an OnVideoPlaybackListener if one is set.
 */
package vn.norvavan.support.app.news.adapter.holder;

import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.norvavan.sdk.adx.InStreamVideoAd;
import vn.norvavan.sdk.adx.Quartile;
import vn.norvavan.sdk.adx.ResultCode;
import vn.norvavan.sdk.adx.VideoAdLoadListener;
import vn.norvavan.sdk.adx.VideoAdPlaybackListener;
import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.item.VideoItem;
import vn.norvavan.support.app.news.view.share.IPagerScreen;

public abstract class VideoHolder extends BaseViewHolder implements IMultiMediaHolder {

    public static final String TAG = "VideoHolder";

    private ViewGroup mVideoFullScreenContainer;
    private IPagerScreen mPagerScreen;

    /**
     * Ad built by the most recent setupVideoAds; destroyVideoAd releases it but does not null the
     * field.
     */
    private InStreamVideoAd mInStreamVideoAd;
    /**
     * True from loadAd until the load listener reports success or failure.
     */
    private boolean mLoadingAd;
    private boolean mPlaying;
    /**
     * Stops setupVideoAds from running again; set after each setup and recomputed by
     * resetAdConfig.
     */
    private boolean mVideoAdSetup;
    /**
     * Set when the ad is clicked or completes; it keeps mVideoAdSetup true across a pause so the
     * same ad is not requested again.
     */
    private boolean mVideoAdComplete;

    private ViewGroup mLoVideoAdContainer;
    private ViewGroup mLoFullScreenVideoAdContainer;
    private TextView tvVideoTitle;


    public VideoHolder(View itemView) {
        super(itemView);
    }

    public VideoHolder(OnHolderClickedListener defaultClickListener, View itemView) {
        super(defaultClickListener, itemView);
    }

    /**
     * Releases the SDK ad, then resets the flags according to whether this is a full destroy or
     * just a pause.
     */
    private void destroyVideoAd(boolean callFromDestroy) {
        if (mInStreamVideoAd != null) {
            Log.d(TAG, "destroyVideoAd() called with: callFromDestroy = [" + callFromDestroy + "]. " + mInStreamVideoAd);
            mInStreamVideoAd.activityOnDestroy();
        }

        // clean when it's destroyed anyway, but let the video continue from time configured
        // when pause or resume
        resetAdConfig(callFromDestroy);
    }

    private void markAdConfig() {
        mVideoAdSetup = true;
    }

    /**
     * Examples: ad completed, then pause: mVideoAdSetup stays true and resume does not reload. Ad
     * not completed, then pause: mVideoAdSetup becomes false and resume requests the ad again.
     * destroy: both become false, so the next playback change can request a new ad.
     */
    private void resetAdConfig(boolean callFromDestroy) {
        if (callFromDestroy) mVideoAdComplete = false;
        mVideoAdSetup = mVideoAdComplete;
    }

    /**
     * Player hooks used by the ad listeners: pause when an ad has loaded, play when the ad fails
     * or completes.
     */
    protected abstract void callPause();

    protected abstract void callPlayVideo();

    /**
     * hasVideoAds is false by default, so rows show no ads unless a subclass opts in.
     */
    protected boolean canPlayVideoAds() {
        return hasVideoAds() && !mVideoAdSetup;
    }

    @CallSuper
    @Override
    public void destroy() {
        destroyVideoAd(true);
    }

    /**
     * Chooses by isFullScreen; in full screen without a container this returns null and
     * setupVideoAds ignores the request.
     */
    protected ViewGroup getVideoAdContainerLayout() {
        return isFullScreen ?
                mLoFullScreenVideoAdContainer : mLoVideoAdContainer;
    }


    public ViewGroup getVideoFullScreenContainer() {
        return mVideoFullScreenContainer;
    }

    /**
     * Stores the state first, then may start ad setup, then notifies the listener; the setup check
     * runs whether playback started or stopped.
     */
    protected void handlePlaybackChanged(boolean playing) {
        mPlaying = playing;

        if (canPlayVideoAds()) {
            setupVideoAds();
        }

        if (mOnCustomActionListener instanceof OnVideoPlaybackListener) {
            ((OnVideoPlaybackListener) mOnCustomActionListener).
                    onPlaybackChanged(this, playing);
        }
    }

    protected boolean hasVideoAds() {
        return false;
    }

    protected void initCustomView() {

    }

    @Override
    protected void initView() {
        super.initView();
        tvVideoTitle = (TextView) itemView.findViewById(R.id.tvVideoTitle);
        mLoVideoAdContainer = (FrameLayout) itemView.findViewById(R.id.lo_video_container);
    }

    /**
     * Values of the wrong type are ignored and leave earlier fields unchanged. initCustomView runs
     * afterwards even when the map is null, so subclasses see these fields resolved first.
     */
    @Override
    public void initWithConstrainObjects() {
        super.initWithConstrainObjects();
        if (mConstrainObjectsMap != null) {
            // key 1: pager screen, key 10: full screen container
            final Object pagerScreenObject = mConstrainObjectsMap.get(1);
            if (pagerScreenObject instanceof IPagerScreen) {
                mPagerScreen = (IPagerScreen) pagerScreenObject;
            }
            final Object fullScreenObject = mConstrainObjectsMap.get(10);
            if (fullScreenObject instanceof ViewGroup) {
                mVideoFullScreenContainer = (ViewGroup) fullScreenObject;
            }
        }

        initCustomView();
    }

    public boolean isLoadingAd() {
        return mLoadingAd;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    protected void onClickedAd() {

    }

    protected void onPlayedAd() {

    }

    /**
     * Called after the player has been paused (true) or resumed (false) in response to the load
     * result.
     */
    protected void onPostLoadAd(boolean requestAdSucceeded) {

    }

    protected void onPreloadAd() {

    }

    /**
     * Set by onVideoFullScreen after the ad container is switched; read by
     * getVideoAdContainerLayout.
     */
    boolean isFullScreen = false;

    /**
     * The container is switched before the flag, so the pair is consistent for the next
     * setupVideoAds. Pager swiping is turned off while in full screen so swipes do not change
     * pages.
     */
    protected void onVideoFullScreen(View fullScreenContainer, boolean isFullScreen) {
        setFullScreenVideoAdContainerLayout(isFullScreen ? fullScreenContainer : null);

        this.isFullScreen = isFullScreen;

        if (mPagerScreen != null) {
            mPagerScreen.getPager().setEnabled(!isFullScreen);
        }

        if (mOnCustomActionListener instanceof OnVideoPlaybackListener) {
            ((OnVideoPlaybackListener) mOnCustomActionListener).
                    onVideoFullScreenModeChanged(this, isFullScreen);
        }
    }

    /**
     * Without a container, entering full screen leaves no ad container, so ads are skipped until
     * full screen ends.
     */
    protected void onVideoFullScreen(boolean isFullScreen) {
        onVideoFullScreen(null, isFullScreen);
    }

    @CallSuper
    @Override
    public void pause() {
        // Pausing releases the ad; whether resume builds a new one depends on mVideoAdComplete, as
        // traced in resetAdConfig.
        destroyVideoAd(false);
    }

    @CallSuper
    @Override
    public void resume() {
        if (canPlayVideoAds()) {
            setupVideoAds();
        }
    }

    /**
     * No-op here; setData passes the item's last saved position so subclasses can resume from it.
     */
    public void seekAfterPrepared(long position) {

    }


    @Override
    public void setData(IFlexItem itemData) {
        super.setData(itemData);
        if (itemData instanceof VideoItem) {
            final VideoItem item = (VideoItem) itemData;
            setUrl(item.getLink());
            setVideoTitle(item.getTitle());
            setExtra(itemData);
            seekAfterPrepared(item.getLastPosition());
        }
    }

    /**
     * Override to customize extra for video,
     * Example: ads,..
     *
     * @param itemData
     */
    public void setExtra(IFlexItem itemData) {

    }

    /**
     * Only FrameLayout and RelativeLayout are accepted because those are the container types the
     * ad SDK takes; any other type leaves the previous value unchanged.
     */
    public void setFullScreenVideoAdContainerLayout(View layoutView) {
        if (layoutView == null) {
            mLoFullScreenVideoAdContainer = null;
        } else if (layoutView instanceof FrameLayout) {
            mLoFullScreenVideoAdContainer = (FrameLayout) layoutView;
        } else if (layoutView instanceof RelativeLayout) {
            mLoFullScreenVideoAdContainer = (RelativeLayout) layoutView;
        }
    }

    /**
     * The title view may be absent from the layout; a null or empty title hides it.
     */
    public void setVideoTitle(String title) {
        if (tvVideoTitle != null) {
            tvVideoTitle.setText(title);
            if(TextUtils.isEmpty(title)) {
                tvVideoTitle.setVisibility(View.GONE);
            } else {
                tvVideoTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Any early return leaves mVideoAdSetup false, so the next playback change or resume tries
     * again.
     */
    protected void setupVideoAds() {
        final ViewGroup adViewContainer = getVideoAdContainerLayout();
        if (!(adViewContainer instanceof FrameLayout
                || adViewContainer instanceof RelativeLayout)) {
            Log.d(TAG, "setupVideoAds() called but ignored." +
                    " No suitable video ad container found. Found container: " + adViewContainer);
            return;
        }

        // Retrieve the ID for your AdView container.


        final String videoAdId = getContext().getResources().getString(R.string.video_ad_adx_id);
        // Both the ad id and the ad URL come from string resources; if either is empty, no ad is
        // requested.
        final String videoAdUrl = getContext().getString(R.string.video_ad_adx_url);

        if (TextUtils.isEmpty(videoAdId) || TextUtils.isEmpty(videoAdUrl)) {
            Log.d(TAG, "setupVideoAds() called but ignored. Video ID or URL is invalid");
            return;
        }


        // Instantiate an InStreamVideoAd object.
        mInStreamVideoAd = new InStreamVideoAd(getContext(), videoAdId, videoAdUrl);
        // The SDK takes RelativeLayout and FrameLayout containers through separate setAdView
        // calls, hence the branch.
        if (adViewContainer instanceof RelativeLayout) {
            mInStreamVideoAd.setAdView((RelativeLayout) adViewContainer);
        } else {
            mInStreamVideoAd.setAdView((FrameLayout) adViewContainer);
        }


        // Set an ad load listener to react to when an ad successfully loads or fails to load.
        mInStreamVideoAd.setAdLoadListener(new VideoAdLoadListener() {
            @Override
            public void onAdLoaded(InStreamVideoAd inStreamVideoAd) {
                Log.d(TAG, "onAdLoaded() called with: inStreamVideoAd = [" + inStreamVideoAd + "]");
                mLoadingAd = false;
                // Pauses the content so the loaded ad can play in its place.
                callPause();
                onPostLoadAd(true);
            }

            @Override
            public void onAdRequestFailed(InStreamVideoAd inStreamVideoAd,
                                          ResultCode resultCode) {
                Log.d(TAG, "onAdRequestFailed() called with: inStreamVideoAd = [" + inStreamVideoAd
                        + "], resultCode = [" + resultCode + "]");
                mLoadingAd = false;
                // On failure the content video resumes, so the user is never left on a stopped
                // player.
                callPlayVideo();
                onPostLoadAd(false);
            }
        });

        // Set an ad event listener to react to ad click, ad completion and quartile event.
        mInStreamVideoAd.setVideoPlaybackListener(new VideoAdPlaybackListener() {
            @Override
            public void onAdClicked(InStreamVideoAd inStreamVideoAd) {
                Log.d(TAG, "onAdClicked() called with: inStreamVideoAd = [" + inStreamVideoAd + "]");
                // A click pauses the content and marks the ad complete, so a later pause and
                // resume does not show it again.
                callPause();
                mVideoAdComplete = true;
                onClickedAd();
            }

            @Override
            public void onAdCompleted(InStreamVideoAd inStreamVideoAd,
                                      PlaybackCompletionState playbackCompletionState) {
                Log.d(TAG, "onAdCompleted() called with: inStreamVideoAd = [" + inStreamVideoAd + "], playbackCompletionState = [" + playbackCompletionState + "]");
                // Content video resumes once the ad finishes.
                callPlayVideo();
                mVideoAdComplete = true;
                onPlayedAd();
            }

            @Override
            public void onQuartile(InStreamVideoAd inStreamVideoAd, Quartile quartile) {
                Log.d(TAG, "onQuartile() called with: inStreamVideoAd = [" + inStreamVideoAd + "], quartile = [" + quartile + "]");
            }
        });

        // Hook runs before the request so subclasses can prepare the UI, for example a loading
        // state.
        onPreloadAd();

        // Load the ad. We can only display the ad once it has loaded.
        mInStreamVideoAd.loadAd();

        // Marks the ad as set up, so canPlayVideoAds stays false until resetAdConfig clears it.
        mLoadingAd = true;
        markAdConfig();
    }


    /**
     * Implement on the custom action listener to hear about playback and full-screen changes from
     * any VideoHolder.
     */
    public interface OnVideoPlaybackListener extends OnCustomActionListener {
        void onPlaybackChanged(VideoHolder holder, boolean playing);

        void onVideoFullScreenModeChanged(VideoHolder holder, boolean isFullScreen);
    }
}
