/*
 * A WebView that plays a page's video and reports its state back to the app. init enables
 * JavaScript and installs a chrome client for fullscreen and a view client that flags load errors
 * and, once a page has finished, sends links to other apps. loadVideo or loadData resets the error
 * and finished flags and registers a JavaScript bridge. When the page finishes, a script hooks the
 * first video element's play and ended events to that bridge, whose calls reach
 * OnVideoEventListener on the main thread. onMeasure keeps the height between width times
 * minHeightScale and maxHeightScale and records portrait heights for rotation.
 */
package vn.norvavan.support.view.video.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.nio.charset.StandardCharsets;

/**
 * Fullscreen state lives in VideoWebChromeClient; this view reads it through isFullScreen and
 * passes toggles on to ToggleFullScreenListener.
 */
public class VideoWeb extends WebView implements VideoWebChromeClient.ToggledFullscreenCallback {
    private static final String TAG = "VideoWeb";
    /**
     * Set once the JavaScript bridge is registered, so later loads and reloads do not register it
     * again.
     */
    private boolean addedJavascriptInterface;
    int mFullscreenOrientationMode;
    private OnPageErrorCallback mOnPageErrorCallback;
    private OnPageLoadedCallback mOnPageLoadedCallback;
    OnVideoEventListener mOnVideoEventListener;
    private OnWebViewTouchListener mOnWebViewTouchListener;
    private ToggleFullScreenListener mToggledFullscreenListener;
    /**
     * The URL or HTML of the current load, used to skip duplicate loads and to decide which
     * navigations stay in this WebView; onPageFinished overwrites it with the URL the page
     * finished on.
     */
    private String mVideoUrl;
    private VideoWebChromeClient mWebChromeClient;
    /**
     * Height limits as fractions of the measured width; see onMeasure.
     */
    private float maxHeightScale;
    private float minHeightScale;
    /**
     * Portrait height from the latest measure and from the one before it; onConfigurationChanged
     * restores the earlier one.
     */
    private int mPortraitHeight;
    private int mPrePortraitHeight;
    /**
     * Guards onPause and onResume so the WebView's own pause and resume run only on a real change
     * of state.
     */
    private boolean mIsPaused;
    private boolean mIsPageError;
    /**
     * False until the current load finishes; until then every navigation stays inside the WebView.
     */
    private boolean mIsPageFinished;

    class VideoWebViewClient extends WebViewClient {
        VideoWebViewClient() {
        }

        /**
         * The event script is injected before the callbacks, so the video listeners are hooked by
         * the time onPageLoaded fires. The error callback fires after onPageLoaded, and only if an
         * error was flagged during this load.
         */
        public void onPageFinished(WebView view, String url) {
            Log.d(VideoWeb.TAG, "onPageFinished: ");
            super.onPageFinished(view, url);
            loadVideoJavaScript();
            if (mOnPageLoadedCallback != null) {
                mOnPageLoadedCallback.onPageLoaded();
            }
            if (mIsPageError && mOnPageErrorCallback != null) {
                mOnPageErrorCallback.onPageError();
            }
            mIsPageFinished = true;
            mVideoUrl = url;
        }

        /**
         * Flags every error this callback reports; onPageFinished turns the flag into onPageError.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d(VideoWeb.TAG, "onReceivedError: ");
            mIsPageError = true;
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.d(VideoWeb.TAG, "onReceivedError: ");
            // Only an error of the page itself counts. Failed subresources are ignored.
            if (request.isForMainFrame()) {
                mIsPageError = true;
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            String url = request.getUrl().toString();
            Log.d(VideoWeb.TAG, "onReceivedError: " + url);
            // Only an HTTP error for the loaded URL itself counts, and the comparison is
            // case-sensitive, unlike the case-insensitive checks in shouldOverrideUrlLoading.
            if (url.equals(mVideoUrl)) {
                mIsPageError = true;
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.d(VideoWeb.TAG, "shouldOverrideUrlLoading() called with:  url = [" + request.getUrl().toString() + "]");
            // Default handling keeps the request in this WebView, which covers navigation before
            // the load finishes and requests for the current URL.
            if (!mIsPageFinished || request.getUrl().toString().equalsIgnoreCase(mVideoUrl)) {
                return super.shouldOverrideUrlLoading(view, request);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
            // Example: once the page has finished, a link to another site opens in an app that
            // handles ACTION_VIEW, and returning true stops the WebView from loading it. With no
            // such app, the link loads here instead.
            if (intent.resolveActivity(getContext().getPackageManager()) == null) {
                return super.shouldOverrideUrlLoading(view, request);
            }
            getContext().startActivity(intent);
            return true;
        }

        /**
         * Pre-Lollipop variant, with the same rules as the request-based one above.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(VideoWeb.TAG, "shouldOverrideUrlLoading() called with:  url = [" + url + "]");
            if (!mIsPageFinished || url.equalsIgnoreCase(mVideoUrl)) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(getContext().getPackageManager()) == null) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            getContext().startActivity(intent);
            return true;
        }
    }

    /**
     * Exposed to page JavaScript as _OnVideoEventListener. Its methods run on a WebView thread,
     * not the main thread, so each posts its work to the main looper.
     */
    public class OnVideoEventListenerJavascriptInterface {
        @JavascriptInterface
        public void onVideoEnded() {
            if (mOnVideoEventListener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Log.d("WebViewJS callback", "video_end");
                        // Checked again because the listener may be cleared between posting and
                        // running.
                        if (mOnVideoEventListener != null) {
                            mOnVideoEventListener.onVideoEnded();
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void onVideoPlay() {
            if (mOnVideoEventListener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Log.d("WebViewJS callback", "video_play");
                        if (mOnVideoEventListener != null) {
                            mOnVideoEventListener.onVideoPlay();
                        }
                    }
                });
            }
        }
    }

    public interface OnPageErrorCallback {
        void onPageError();
    }

    public interface OnPageLoadedCallback {
        void onPageLoaded();
    }

    public interface OnVideoEventListener {
        void onVideoEnded();

        void onVideoPlay();
    }

    public interface OnWebViewTouchListener {
        void onCustomTouch(MotionEvent motionEvent);
    }

    public interface ToggleFullScreenListener {
        void onExitFullScreen();

        void onGoFullScreen();
    }

    /**
     * Every constructor sets the same defaults and then calls init. With the default scales, a
     * view 1080 pixels wide measures between 608 and 1080 pixels high.
     */
    public VideoWeb(Context context) {
        super(context);
        this.mFullscreenOrientationMode = 0;
        this.maxHeightScale = 1.0f;
        this.minHeightScale = 0.5625f;
        this.mPortraitHeight = 0;
        this.mPrePortraitHeight = 0;
        this.mIsPaused = false;
        this.mIsPageError = false;
        this.mIsPageFinished = false;
        init();
    }

    public VideoWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mFullscreenOrientationMode = 0;
        this.maxHeightScale = 1.0f;
        this.minHeightScale = 0.5625f;
        this.mPortraitHeight = 0;
        this.mPrePortraitHeight = 0;
        this.mIsPaused = false;
        this.mIsPageError = false;
        this.mIsPageFinished = false;
        init();
    }

    public VideoWeb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mFullscreenOrientationMode = 0;
        this.maxHeightScale = 1.0f;
        this.minHeightScale = 0.5625f;
        this.mPortraitHeight = 0;
        this.mPrePortraitHeight = 0;
        this.mIsPaused = false;
        this.mIsPageError = false;
        this.mIsPageFinished = false;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoWeb(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mFullscreenOrientationMode = 0;
        this.maxHeightScale = 1.0f;
        this.minHeightScale = 0.5625f;
        this.mPortraitHeight = 0;
        this.mPrePortraitHeight = 0;
        this.mIsPaused = false;
        this.mIsPageError = false;
        this.mIsPageFinished = false;
        init();
    }

    public VideoWeb(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        this.mFullscreenOrientationMode = 0;
        this.maxHeightScale = 1.0f;
        this.minHeightScale = 0.5625f;
        this.mPortraitHeight = 0;
        this.mPrePortraitHeight = 0;
        this.mIsPaused = false;
        this.mIsPageError = false;
        this.mIsPageFinished = false;
        init();
    }

    @SuppressLint({"AddJavascriptInterface"})
    private void addJavascriptInterface() {
        if (!this.addedJavascriptInterface) {
            addJavascriptInterface(new OnVideoEventListenerJavascriptInterface(), "_OnVideoEventListener");
            this.addedJavascriptInterface = true;
        }
    }

    private void init() {
        this.addedJavascriptInterface = false;
        // JavaScript must be on for the injected event, play and pause scripts to run.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowContentAccess(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setBackgroundColor(Color.TRANSPARENT);
        this.mWebChromeClient = new VideoWebChromeClient(getContext());
        // Passing this view lets the chrome client call back into it when fullscreen toggles.
        this.mWebChromeClient.setToggledFullscreenCallback(this);
        setWebChromeClient(this.mWebChromeClient);
        setWebViewClient(new VideoWebViewClient());
    }

    private void loadVideoJavaScript() {
        // Hooks only the first video element, and does nothing if the page has none. It runs again
        // on every finished load, because each new page needs its own listeners.
        super.loadUrl("javascript:var _video = document.getElementsByTagName('video')[0];if(_video!=null && _video!=undefined){   function on_video_ended(){       _OnVideoEventListener.onVideoEnded();   }   function on_video_play(){       _OnVideoEventListener.onVideoPlay();   }   _video.addEventListener('ended', on_video_ended);   _video.addEventListener('play', on_video_play);}");
    }

    /**
     * Clamps the height down to the cap, and re-sets the measured size only when the height
     * changes.
     */
    private int updateDimensionByMaxScale(int userMaxHeight, int newWidth, int newHeight) {
        if (newHeight > userMaxHeight) {
            newHeight = userMaxHeight;
            setMeasuredDimension(newWidth, newHeight);
        }
        return newHeight;
    }

    private int updateDimensionByMinScale(int userMinHeight, int newWidth, int newHeight) {
        // A non-positive minimum, for example from width 0 or minHeightScale 0, leaves the height
        // unconstrained.
        if (userMinHeight > 0) {
            setMinimumHeight(userMinHeight);
            if (newHeight < userMinHeight) {
                newHeight = userMinHeight;
                setMeasuredDimension(newWidth, newHeight);
            }
        }
        return newHeight;
    }

    public boolean canGoBack() {
        // The non-short-circuit OR is true with history or while a video is fullscreen, so a back
        // press reaches goBack and can leave fullscreen.
        return super.canGoBack() | isFullScreen();
    }

    public void exitFullScreen() {
        // Only forwards to the listener; this view's own fullscreen state is not changed here.
        if (this.mToggledFullscreenListener != null) {
            this.mToggledFullscreenListener.onExitFullScreen();
        }
    }

    public int getFullscreenOrientationMode() {
        // Reports 0 when there is no chrome client.
        return this.mWebChromeClient != null ? this.mWebChromeClient.getFullscreenOrientationMode() : 0;
    }

    public void goBack() {
        // History is used first; fullscreen is left only when there is no page to go back to.
        if (super.canGoBack()) {
            super.goBack();
        } else {
            leaveFullScreen();
        }
    }

    public void goFullScreen() {
        if (this.mToggledFullscreenListener != null) {
            this.mToggledFullscreenListener.onGoFullScreen();
        }
    }

    public boolean isFullScreen() {
        return this.mWebChromeClient != null && this.mWebChromeClient.isVideoFullscreen();
    }

    public boolean isInEditMode() {
        return true;
    }

    public void leaveFullScreen() {
        if (isFullScreen() && this.mWebChromeClient != null) {
            this.mWebChromeClient.onHideCustomView();
        }
    }

    public void loadData(String data) {
        // Same duplicate check as loadVideo, ignoring case, but the string here is HTML content,
        // not a URL.
        if (data != null && !data.equalsIgnoreCase(this.mVideoUrl)) {
            this.mVideoUrl = data;
            this.mIsPageError = false;
            this.mIsPageFinished = false;
            // Base64, because any other encoding reads '#' and '%' in the HTML as URL syntax.
            loadData(Base64.encodeToString(this.mVideoUrl.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING),
                    "text/html; charset=utf-8", "base64");
            addJavascriptInterface();
        }
    }

    public void loadVideo(String url) {
        if (url != null && !url.equalsIgnoreCase(this.mVideoUrl)) {
            this.mVideoUrl = url;
            this.mIsPageError = false;
            this.mIsPageFinished = false;
            // The flags are reset before loading, so navigations during this load stay in the
            // WebView and an earlier error is not reported for it.
            loadUrl(this.mVideoUrl);
            addJavascriptInterface();
        }
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow() called");
        // Resumes on every attach; onResume does nothing unless the view is paused.
        onResume();
    }

    protected void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged: ");
        // Reads the current resource configuration. In portrait it restores the height recorded
        // before the latest measure, then runs the attach path so the WebView resumes.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getLayoutParams().height = this.mPrePortraitHeight;
        }
        super.onConfigurationChanged(newConfig);
        onAttachedToWindow();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow() called");
        if (!isFullScreen()) {
            // A fullscreen video keeps running when this view is detached; otherwise the WebView
            // is paused.
            onPause();
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // With width 1080 and scales 0.5625 and 1.0, min = round(607.5) = 608 and max = 1080. A
        // measured height of 300 becomes 608, and 1500 becomes 1080. The minimum is applied first,
        // so if it exceeds the maximum, the maximum wins.
        int minHeight = Math.round(w * this.minHeightScale);
        int maxHeight = Math.round(w * this.maxHeightScale);
        h = updateDimensionByMinScale(minHeight, w, h);
        h = updateDimensionByMaxScale(maxHeight, w, h);
        // Portrait heights shift by one: the previous value moves to mPrePortraitHeight before the
        // new height is stored.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.mPrePortraitHeight = this.mPortraitHeight;
            this.mPortraitHeight = h;
            Log.d(TAG, "onMeasure() called with: mPortraitHeight = [" + this.mPortraitHeight + "]");
        }
    }

    public void onPause() {
        // Only the first call after a resume pauses the WebView and requests audio focus.
        if (!this.mIsPaused) {
            Log.d(TAG, "onPause: ");
            this.mIsPaused = true;
            super.onPause();
            // Posted to the main thread, it requests transient audio focus on the music stream
            // with a null listener, so this view gets no focus-change callbacks.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    AudioManager audioManager;
                    if (getContext() != null) {
                        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    } else {
                        audioManager = null;
                    }
                    if (audioManager != null) {
                        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                }
            });
        }
    }

    public void onResume() {
        if (this.mIsPaused) {
            Log.d(TAG, "onResume: ");
            super.onResume();
            this.mIsPaused = false;
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (this.mOnWebViewTouchListener != null) {
            // Every touch reaches the listener first, then resumes a paused WebView before normal
            // handling.
            this.mOnWebViewTouchListener.onCustomTouch(event);
        }
        onResume();
        return super.onTouchEvent(event);
    }

    public void pauseVideoJavascript() {
        // Pauses through the element's controller when it has one, otherwise the element itself,
        // and does nothing without a video element.
        super.loadUrl("javascript:var _video = document.getElementsByTagName('video')[0];if(_video!=null && _video!=undefined){    if (_video.controller != undefined && _video.controller != null){      _video.controller.pause();    }else{      _video.pause();    }}");
    }

    public void playVideoJavascript() {
        super.loadUrl("javascript:var _video = document.getElementsByTagName('video')[0];if(_video!=null && _video!=undefined){    if (_video.controller != undefined && _video.controller != null){      _video.controller.play();    }else{      _video.play();    }}");
    }

    public void reload() {
        // The flags are cleared after the reload starts, so the reloaded page begins with no error
        // and keeps its navigations inside the WebView until it finishes.
        super.reload();
        this.mIsPageError = false;
        this.mIsPageFinished = false;
        addJavascriptInterface();
    }

    public void setFullscreenOrientationMode(int mode) {
        // Ignored when there is no chrome client.
        if (this.mWebChromeClient != null) {
            this.mWebChromeClient.setFullscreenOrientationMode(mode);
        }
    }

    /**
     * Takes effect on the next measure pass, as does setMinHeightScale.
     */
    public void setMaxHeightScale(float maxHeightScale) {
        this.maxHeightScale = maxHeightScale;
    }

    public void setMinHeightScale(float minHeightScale) {
        this.minHeightScale = minHeightScale;
    }

    public void setOnPageErrorCallback(OnPageErrorCallback onPageErrorCallback) {
        this.mOnPageErrorCallback = onPageErrorCallback;
    }

    public void setOnPageLoadedCallback(OnPageLoadedCallback onPageLoadedCallback) {
        this.mOnPageLoadedCallback = onPageLoadedCallback;
    }

    public void setOnVideoEventListener(OnVideoEventListener onVideoEventListener) {
        this.mOnVideoEventListener = onVideoEventListener;
    }

    public void setOnWebViewTouchListener(OnWebViewTouchListener onWebViewTouchListener) {
        this.mOnWebViewTouchListener = onWebViewTouchListener;
    }

    public void setToggledFullscreenListener(ToggleFullScreenListener listener) {
        this.mToggledFullscreenListener = listener;
    }
}
