/*
 * Displays the full-screen custom view that an in-stream video ad's web content asks for over the
 * activity's content view, and removes it again on hide, logging each step. onShowCustomView
 * stores the view and WebView callback, and onHideCustomView uses them. The container comes from
 * the video ad view's root when present, else from the ad's context cast to an Activity.
 */
package vn.norvavan.sdk.adx;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import vn.norvavan.sdk.adx.utils.Clog;

class FullscreenVideoClient extends BaseWebChromeClient {

    /**
     * Holds the view added in onShowCustomView; null when the shown view was not a FrameLayout.
     */
    FrameLayout customView;
    WebChromeClient.CustomViewCallback customViewCallback;
    private InStreamVideoAd videoAd;

    public FullscreenVideoClient(InStreamVideoAd videoAd) {
        this.videoAd = videoAd;
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        Clog.i(Clog.jsLogTag, "onHideCustomView");
        // With no ad or nothing shown, it logs a warning and returns before the callback is
        // called.
        if (videoAd == null || customView == null) {
            Clog.w(Clog.baseLogTag, Clog.getString(R.string.adx_fullscreen_video_hide_error));
            return;
        }

        ViewGroup contentViewGroup = null;
        if (videoAd.getVideoAdView() != null) {
            contentViewGroup = (ViewGroup) videoAd.getVideoAdView()
                    .getRootView()
                    .findViewById(android.R.id.content);
        } else {
            contentViewGroup = (ViewGroup) ((Activity) videoAd.getContext())
                    .findViewById(android.R.id.content);
        }
        if (contentViewGroup == null) {
            Clog.w(Clog.baseLogTag, Clog.getString(R.string.adx_fullscreen_video_hide_error));
        } else {
            contentViewGroup.removeView(customView);
        }

        // The callback runs after the view is removed, and also when no container was found. A
        // NullPointerException from it is logged, not thrown.
        if (customViewCallback != null) {
            try {
                customViewCallback.onCustomViewHidden();
            } catch (NullPointerException e) {
                Clog.e(Clog.baseLogTag, "Exception calling customViewCallback  onCustomViewHidden: " + e.getMessage());
            }
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback customViewCallback) {
        // The requested orientation is ignored and handled like the plain overload.
        onShowCustomView(view, customViewCallback);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Unlike the ad web view's chrome client, no close button is added, and the view gets
        // addView's default layout parameters.
        super.onShowCustomView(view, callback);
        Clog.i(Clog.jsLogTag, "onShowCustomView");
        if (videoAd == null) {
            Clog.w(Clog.baseLogTag, Clog.getString(R.string.adx_fullscreen_video_show_error));
            return;
        }

        ViewGroup contentViewGroup = null;
        if (videoAd.getVideoAdView() != null) {
            contentViewGroup = (ViewGroup) videoAd.getVideoAdView()
                    .getRootView()
                    .findViewById(android.R.id.content);
        } else {
            contentViewGroup = (ViewGroup) ((Activity) videoAd.getContext())
                    .findViewById(android.R.id.content);
        }

        if (contentViewGroup == null) {
            Clog.w(Clog.baseLogTag, Clog.getString(R.string.adx_fullscreen_video_show_error));
            return;
        }

        // The callback is kept even when the view is not a FrameLayout, but hide then returns
        // early because customView is null.
        customViewCallback = callback;
        if (view instanceof FrameLayout) {
            customView = (FrameLayout) view;
            customView.setClickable(true);
            customView.setBackgroundColor(0xFF000000);
            try {
                // A failure to add is only logged at debug level; customView still refers to the
                // view, so a later hide tries to remove it.
                contentViewGroup.addView(customView);
            } catch (Exception e) {
                Clog.d(Clog.baseLogTag, e.toString());
            }
        } else {
            customView = null;
        }
    }
}
