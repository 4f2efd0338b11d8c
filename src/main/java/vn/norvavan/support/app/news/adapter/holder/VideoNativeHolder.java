package vn.norvavan.support.app.news.adapter.holder;

import android.view.View;

import vn.norvavan.support.app.news.R;
import vn.norvavan.support.view.video.web.VideoWeb;

/**
 * Plays a VideoItem in a VideoWeb. A link starting with '<' is embed HTML (an iframe) and is loaded
 * as the page; anything else is loaded as a URL. requestPlayVideo starts the video, at once or as
 * soon as the page has loaded. Page full screen disables the pager (see VideoHolder).
 */
public class VideoNativeHolder extends VideoHolder {

    private VideoWeb mVideoWeb;
    private String mUrl;
    private boolean mPageLoaded;
    private boolean mPlayRequested;

    public VideoNativeHolder(OnHolderClickedListener defaultClickListener, View itemView) {
        super(defaultClickListener, itemView);
    }

    @Override
    protected void initView() {
        super.initView();
        mVideoWeb = (VideoWeb) itemView.findViewById(R.id.video_web);
        mVideoWeb.setOnPageLoadedCallback(new VideoWeb.OnPageLoadedCallback() {
            @Override
            public void onPageLoaded() {
                mPageLoaded = true;
                if (mPlayRequested) {
                    mPlayRequested = false;
                    callPlayVideo();
                }
            }
        });
        mVideoWeb.setOnVideoEventListener(new VideoWeb.OnVideoEventListener() {
            @Override
            public void onVideoEnded() {
                handlePlaybackChanged(false);
            }

            @Override
            public void onVideoPlay() {
                handlePlaybackChanged(true);
            }
        });
        mVideoWeb.setToggledFullscreenListener(new VideoWeb.ToggleFullScreenListener() {
            @Override
            public void onExitFullScreen() {
                onVideoFullScreen(false);
            }

            @Override
            public void onGoFullScreen() {
                onVideoFullScreen(getVideoFullScreenContainer(), true);
            }
        });
    }

    @Override
    public void setUrl(String url) {
        // A rebind with the same link keeps the page, as VideoWeb itself does.
        if (url == null || url.trim().equals(mUrl)) {
            return;
        }
        String link = url.trim();
        mUrl = link;
        mPageLoaded = false;
        if (link.startsWith("<")) {
            mVideoWeb.loadData(link);
        } else {
            mVideoWeb.loadVideo(link);
        }
    }

    /**
     * Plays the video now if its page is ready, otherwise once it is.
     */
    public void requestPlayVideo() {
        if (mPageLoaded) {
            callPlayVideo();
        } else {
            mPlayRequested = true;
        }
    }

    @Override
    protected boolean hasVideoAds() {
        return true;
    }

    @Override
    protected void callPause() {
        mVideoWeb.pauseVideoJavascript();
    }

    @Override
    protected void callPlayVideo() {
        mVideoWeb.playVideoJavascript();
    }

    @Override
    public void pause() {
        super.pause();
        mVideoWeb.onPause();
    }

    @Override
    public void resume() {
        super.resume();
        mVideoWeb.onResume();
    }

    @Override
    public void destroy() {
        super.destroy();
        mVideoWeb.destroy();
    }
}
