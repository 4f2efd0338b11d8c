package vn.norvavan.support.view.video.web;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * Chrome client of VideoWeb. When the page asks for full screen, the page's video view is laid over
 * the whole window of the hosting activity, in the full-screen orientation (0, landscape, by
 * default); onHideCustomView puts everything back. The callback hears both changes.
 */
public class VideoWebChromeClient extends WebChromeClient {

    /**
     * Implemented by VideoWeb, whose goFullScreen/exitFullScreen tell its own listener.
     */
    public interface ToggledFullscreenCallback {
        void goFullScreen();

        void exitFullScreen();
    }

    private Context mContext;
    private ToggledFullscreenCallback mToggledFullscreenCallback;
    private int mFullscreenOrientationMode;
    private int mOriginalOrientation;
    private boolean mVideoFullscreen;
    private View mCustomView;
    private CustomViewCallback mCustomViewCallback;

    public VideoWebChromeClient(Context context) {
        mContext = context;
    }

    public void setToggledFullscreenCallback(ToggledFullscreenCallback callback) {
        mToggledFullscreenCallback = callback;
    }

    /**
     * An ActivityInfo.SCREEN_ORIENTATION_* value used while in full screen.
     */
    public int getFullscreenOrientationMode() {
        return mFullscreenOrientationMode;
    }

    public void setFullscreenOrientationMode(int mode) {
        mFullscreenOrientationMode = mode;
    }

    public boolean isVideoFullscreen() {
        return mVideoFullscreen;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one custom view at a time, and only an activity window can hold it.
        if (mCustomView != null || !(mContext instanceof Activity)) {
            callback.onCustomViewHidden();
            return;
        }
        Activity activity = (Activity) mContext;
        mCustomView = view;
        mCustomViewCallback = callback;

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        mOriginalOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(mFullscreenOrientationMode);
        mVideoFullscreen = true;

        if (mToggledFullscreenCallback != null) {
            mToggledFullscreenCallback.goFullScreen();
        }
    }

    @Override
    public void onHideCustomView() {
        if (mCustomView == null) {
            return;
        }
        Activity activity = (Activity) mContext;
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(mCustomView);
        activity.setRequestedOrientation(mOriginalOrientation);
        mCustomViewCallback.onCustomViewHidden();
        mCustomView = null;
        mCustomViewCallback = null;
        mVideoFullscreen = false;

        if (mToggledFullscreenCallback != null) {
            mToggledFullscreenCallback.exitFullScreen();
        }
    }
}
