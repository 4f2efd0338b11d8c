package vn.norvavan.sdk.adx;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Sits in the app's video ad container and holds the SDK's own video web view while its ad
 * plays.
 */
class VideoAdView extends FrameLayout {

    private VideoWebView videoWebView;

    VideoAdView(Context context) {
        super(context);
    }

    /**
     * Shows webView in place of the current one, which is destroyed; null just removes it.
     */
    void setVideoWebView(VideoWebView webView) {
        if (videoWebView != null) {
            removeView(videoWebView);
            videoWebView.destroy();
        }
        videoWebView = webView;
        if (webView != null) {
            addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
