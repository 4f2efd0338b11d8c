/*
 * Shows a script-based ad creative in a WebView. loadAd builds an HTML page from the response's
 * script format and zone id, sizes the view and loads it with the domain as base URL. The web view
 * client intercepts the zone delivery request and fetches it itself to read the refresh interval
 * and the creatives list. It then tells the listener about success or failure through posted
 * runnables. Taps and navigations go to openInAppBrowser, which launches an external app, preloads
 * a hidden BackgroundWebView, or hands a new WebView to the browser activity. Visibility callbacks
 * resume or pause the WebView, and after the page finishes they drive a one-second poll that
 * recomputes whether the view is on screen.
 */
package vn.norvavan.sdk.adx;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.norvavan.sdk.adx.utils.Clog;
import vn.norvavan.sdk.adx.utils.JsonUtil;
import vn.norvavan.sdk.adx.utils.StringUtil;
import vn.norvavan.sdk.adx.utils.ViewUtil;
import vn.norvavan.sdk.adx.utils.WebviewUtil;

@SuppressLint("ViewConstructor")
class AdWebView extends WebView implements Displayable {

    /**
     * Receives the load outcome; both callbacks are posted to a Handler, so they run after the
     * calling method returns, on that handler's looper.
     */
    public interface AdWebViewListener {
        void loadFails();

        void loadSuccessful();
    }

    /**
     * Set by onPageFinished; updateVisibility only starts visibility polling once this is true.
     */
    private boolean pageFinished;
    private int creativeWidth;
    private int creativeHeight;
    /**
     * Configuration orientation constant set by applyAdParams from the ORIENTATION extra; stays 0
     * until a response with non-empty extras is applied.
     */
    private int orientation;
    /**
     * Spinner shown while a background landing page loads; it is dismissed on page start, on an
     * external redirect or when this view detaches.
     */
    private ProgressDialog loadingDialog;
    private AdWebViewListener listener;

    AdView adView;
    /**
     * Latched true by notifyLoadFailed and never reset here, exposed through failed().
     */
    private boolean loadFailed = false;

    boolean dataLoaded = false;
    /**
     * Base URL passed to loadDataWithBaseURL; stays null unless the DOMAIN extra was provided.
     */
    private String domain;
    /**
     * Written by updateOnScreenState from the view's screen bounds.
     */
    private boolean onScreen = false;
    private boolean resumed = false;
    /**
     * Bound to the constructing thread's looper, so posted failure callbacks and the visibility
     * poll run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * When true the visibilityChecker stops rescheduling itself.
     */
    private boolean paused = false;
    /**
     * Zone id of the current response; it fills the script format and selects the zone's object in
     * the intercepted delivery JSON.
     */
    private String zoneId = "";

    /**
     * Wrapping the context in a MutableContextWrapper lets getActivityContext unwrap the base
     * context later; settings are applied before the clients are attached.
     */
    public AdWebView(AdView adView) {
        super(new MutableContextWrapper(adView.getContext()));
        this.adView = adView;
        configureWebSettings();
        setupClients();
    }

    /**
     * Builds a GET connection for the intercepted delivery request and forwards the cookies the
     * WebView's CookieManager holds for the URL's host, so the server sees the same cookies as the
     * page. The 15 s connect and 20 s read timeouts bound the blocking call.
     */
    private HttpURLConnection createConnection(URL url) throws IOException {

        String cookie = CookieManager.getInstance().getCookie(url.getHost());

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(20000);
        connection.setDoOutput(false);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("GET");
        connection.setRequestProperty("Cookie", cookie);
        connection.setDoInput(true);
        return connection;
    }

    private void setCreativeWidth(int creativeWidth) {
        this.creativeWidth = creativeWidth;
    }

    /**
     * Resumes the WebView only when both the window and the view are VISIBLE; any other
     * combination pauses it and stops polling. Polling starts only after the page finished, so
     * visibility changes during loading just resume the WebView.
     */
    private void updateVisibility(int windowVisibility, int visibility) {
        if ((windowVisibility == VISIBLE) && (visibility == VISIBLE)) {
            WebviewUtil.onResume(this);
            this.resumed = true;
            if (pageFinished) {
                startVisibilityPolling();
            }
        } else {
            WebviewUtil.onPause(this);
            this.resumed = false;
            stopVisibilityPolling();
        }
    }

    private void notifyBrowserLaunched(boolean close) {
        if ((this.adView != null) && ((this.adView instanceof InterstitialAdView))) {
            ((InterstitialAdView) this.adView).browserLaunched(close);
        }
    }

    /**
     * Hands a WebView to the browser activity through the static BrowserViewHolder queue, and
     * nothing is launched while a view is already queued. The bridge id is this view's hashCode,
     * so the activity can find the matching style pair. If no activity handles the intent, the
     * queued view is removed again so later clicks are not blocked.
     */
    private void openBrowserActivity(WebView view) {
        Intent intent = new Intent(this.adView.getContext(), AdActivity.getActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ACTIVITY_TYPE", "BROWSER");
        if (BrowserViewHolder.views.size() == 0) {
            BrowserViewHolder.views.add(view);
            if (this.adView.getBrowserStyle() != null) {
                String bridgeId = super.hashCode() + "";
                intent.putExtra("bridge_id", bridgeId);
                AdView.BrowserBridge.styles.add(new Pair(bridgeId, this.adView.getBrowserStyle()));
            }
            try {
                this.adView.getContext().startActivity(intent);
                notifyBrowserLaunched(false);

            } catch (ActivityNotFoundException e) {
                BrowserViewHolder.views.remove();
            }
        }
    }

    /**
     * Runs only on non-empty extras, so an empty map leaves domain and orientation unchanged.
     * Example: ORIENTATION "h" gives landscape; any other value or a missing key gives portrait.
     */
    private void applyAdParams(HashMap extras) {
        if (!extras.isEmpty()) {
            if (extras.containsKey("DOMAIN")) {
                this.domain = ((String) extras.get("DOMAIN"));
            }

            if ((extras.containsKey("ORIENTATION"))
                    && (extras.get("ORIENTATION").equals("h"))) {
                this.orientation = Configuration.ORIENTATION_LANDSCAPE;
            } else {
                this.orientation = Configuration.ORIENTATION_PORTRAIT;
            }
        }
    }

    public void setListener(AdWebViewListener listener) {
        this.listener = listener;
    }

    /**
     * A null response fails at once. Otherwise the script format is filled with the zone id twice,
     * and a format exception or an empty zone id or script reports failure instead of loading.
     * Interstitials fill the parent, while other ads get the creative size plus 20 dp. For
     * example, 320x50 at density 2.0 gives (340*2+0.5)=680 by (70*2+0.5)=140 px, centered. Success
     * is not reported here; it comes from the intercepted delivery request.
     */
    public void loadAd(AdResponse2 adResponse) {
        if (adResponse == null) {
            notifyLoadFailed();
        } else {
            adView.mraid_changing_size_or_visibility = true;

            setCreativeHeight(adResponse.getHeight());
            setCreativeWidth(adResponse.getWidth());

            zoneId = adResponse.getZoneId();

            String script = "";
            applyAdParams(adResponse.getExtras());

            if (!StringUtil.isEmpty(zoneId) && !StringUtil.isEmpty(adResponse.getScript())) {
                String format = adResponse.getScript();

                try {
                    // The filled format is placed inside a head tag, which addViewportMeta relies
                    // on because it replaces the first "<head>".
                    script = "<html> <head>" + String.format(format, zoneId, zoneId) + "</head></html>";
                } catch (Exception e) {
                    notifyLoadFailed();
                    return;
                }
            }
            // The script stays empty when the zone id or the script format is missing.
            if (StringUtil.isEmpty(script)) {
                notifyLoadFailed();
            } else {
                // The built page already starts with "<html>", so wrapHtml passes it through
                // unchanged and the viewport meta goes into its head tag.
                script = wrapHtml(script);
                script = addViewportMeta(script);

                Clog.d(Clog.jsLogTag, "html:: " + script);

                float density = adView.getContext().getResources().getDisplayMetrics().density;
                final int height;
                final int width;
                if (adResponse.getAdType() == AdType.INTERSTITIAL) {
                    height = FrameLayout.LayoutParams.MATCH_PARENT;
                    width = FrameLayout.LayoutParams.MATCH_PARENT;
                } else {
                    height = (int) (((adResponse.getHeight() + 20) * density) + 0.5F);
                    width = (int) (((adResponse.getWidth() + 20) * density) + 0.5F);
                }

                this.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));

                // The domain gives the creative an origin for relative URLs and cookies; it is
                // null when no DOMAIN extra was supplied.
                this.loadDataWithBaseURL(domain, script, "text/html", "UTF-8", null);
            }
        }
    }

    /**
     * Called from the constructor after the settings are applied. The layout fills the parent
     * until loadAd sets the creative size.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void setupClients() {
        setWebChromeClient(new AdWebChromeClient(this));
        setWebViewClient(new AdWebViewClient());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
    }

    /**
     * Turns link hits and navigations into clicks, and watches the zone delivery request to decide
     * whether the load succeeded.
     */
    private class AdWebViewClient extends WebViewClient {
        public HashMap<String, Long> loadTimes = new HashMap<>();

        /**
         * A resource load counts as a click only when the current hit test is an anchor-type hit
         * whose extra equals the loading URL, meaning the user tapped a link to exactly that URL.
         * In that case the URL goes to openInAppBrowser, the WebView stops loading and a click is
         * reported.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            //Clicks via onLoadResource
            if (url.startsWith("http")) {
                if (loadTimes.containsKey(url)) {
                    loadTimes.get(url);
                }
                WebView.HitTestResult hit;
                try {
                    hit = AdWebView.this.getHitTestResult();
                    if (hit == null || hit.getExtra() == null || !hit.getExtra().equals(url)) {
                        return;
                    }
                } catch (NullPointerException e) {
                    return;
                }
                switch (hit.getType()) {
                    case WebView.HitTestResult.ANCHOR_TYPE:
                    case WebView.HitTestResult.IMAGE_ANCHOR_TYPE:
                    case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                        AdWebView.this.openInAppBrowser(url);
                        view.stopLoading();
                        AdWebView.this.notifyAdClicked();
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Only records that the page finished; polling starts on the next visibility change, not
         * here.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!AdWebView.this.pageFinished) {
                AdWebView.this.pageFinished = true;
            }

        }

        /**
         * Every error reported through this callback marks the whole ad as failed.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            notifyLoadFailed();
        }

        /**
         * An SSL error is also treated as a load failure.
         */
        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler,
                                       SslError error) {
            notifyLoadFailed();
        }

        /**
         * This callback runs on a WebView worker thread rather than the UI thread, so the blocking
         * read here does not stall the UI. For the zone delivery URL it fetches the same URL
         * itself, then still returns the default so the WebView loads it normally as well. The
         * refresh interval comes from the path zones, then zoneId, then viewParams.formula, and
         * the creatives array decides success or failure.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (url.contains("d.adnetwork.example/delivery/zone")) {
                HttpURLConnection connection = null;
                try {
                    URL webUrl = new URL(url);

                    connection = createConnection(webUrl);
                    connection.connect();

                    StringBuilder sb = new StringBuilder();
                    InputStream is = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    reader.close();
                    is.close();

                    JSONObject jsonObject = new JSONObject(sb.toString());
                    Clog.d("WebResourceResponse", "jsonObject :" + jsonObject.toString());
                    JSONObject jsonZones = JsonUtil.getJSONObject(jsonObject, "zones");
                    JSONObject jsonCustomZoneId = JsonUtil.getJSONObject(jsonZones, zoneId);
                    JSONObject jsonObjectViewParams = JsonUtil.getJSONObject(jsonCustomZoneId, "viewParams");
                    // Example: a body whose zones entry for this zone id holds viewParams.formula
                    // 30 yields an autoRefresh of 30.
                    int autoRefresh = JsonUtil.getJSONInt(jsonObjectViewParams, "formula");

                    // Only banners whose refresh is not client-controlled take the server value.
                    if (adView instanceof BannerAdView && !((BannerAdView) adView).isClientRefresh()) {
                        ((BannerAdView) adView).setAutoRefreshInterval(autoRefresh);
                        Clog.d("showww", "is refresh " + autoRefresh);
                    }
                    JSONArray creatives = JsonUtil.getJSONArray(jsonCustomZoneId, "creatives");
                    // A missing or empty creatives array means there is no ad to show.
                    if (creatives == null || creatives.length() == 0) {
                        notifyLoadFailed();
                    } else {
                        // Success is posted to the main looper because this method runs off the UI
                        // thread; failures go through notifyLoadFailed's handler instead.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (AdWebView.this.listener != null)
                                    AdWebView.this.listener.loadSuccessful();
                            }
                        });
                    }
                } catch (IOException e) {
                    notifyLoadFailed();
                } catch (JSONException e) {
                    notifyLoadFailed();
                } finally {
                    // The connection is released whatever the outcome.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

            }

            return super.shouldInterceptRequest(view, url);

        }


        /**
         * The base implementation forwards to the String overload below, so both API paths share
         * its routing.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Clog.d(Clog.jsLogTag, url);
            boolean override = true;

            if ((url.startsWith("javascript:"))) {
                override = false;
            } else if ((url.startsWith("adx:"))) {
                Clog.d(Clog.videoLogTag, url);
                if ((url.replaceFirst("adx://", "").equals("close"))) {
                    notifyBrowserLaunched(true);
                }

            } else {
                openInAppBrowser(url);
                notifyAdClicked();
            }
            return override;
        }

    }

    /**
     * JavaScript, DOM storage, autoplay without a gesture and mixed content are enabled for the
     * creative, while file and content access are turned off. Third-party cookies are accepted on
     * Lollipop and later so the creative's cookies work. The transparent background and hidden
     * scrollbars let the creative blend into the host.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void configureWebSettings() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setLightTouchEnabled(false);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setSupportZoom(false);
        getSettings().setUseWideViewPort(false);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setPluginState(WebSettings.PluginState.ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        getSettings().setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            getSettings().setAllowContentAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getSettings().setAllowFileAccessFromFileURLs(false);
            getSettings().setAllowUniversalAccessFromFileURLs(false);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager != null) {
                cookieManager.setAcceptThirdPartyCookies(this, true);
            }
        }

        setHorizontalScrollbarOverlay(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollbarOverlay(false);
        setVerticalScrollBarEnabled(false);
        setBackgroundColor(0x00000000);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    /**
     * Wraps bare fragments in a zero-margin body; input already starting with "<html>" and empty
     * input pass through unchanged. Example: "<div>x</div>" becomes "<html><body
     * style='padding:0;margin:0;'><div>x</div></body></html>".
     */
    private String wrapHtml(String html) {
        if (!StringUtil.isEmpty(html)) {
            html.trim();
            if (!html.startsWith("<html>")) {
                html = "<html><body style='padding:0;margin:0;'>" + html + "</body></html>";
            }
        }
        return html;
    }

    private void setCreativeHeight(int creativeHeight) {
        this.creativeHeight = creativeHeight;
    }

    /**
     * Replaces only the first "<head>" tag with one carrying a device-width, non-scalable
     * viewport; markup without that exact tag comes back unchanged.
     */
    private String addViewportMeta(String html) {
        if (!StringUtil.isEmpty(html)) {
            StringBuilder head = new StringBuilder();
            head.append("<head><meta name=\"viewport\" content=\"width=device-width,");
            head.append("initial-scale=1.0,user-scalable=no\"/>");
            html = html.replaceFirst("<head>", head.toString());
        }
        return html;
    }

    /**
     * Returns true only when an activity accepted the VIEW intent. The BROWSABLE category limits
     * targets to activities that can be opened from a link, and NEW_TASK is needed because the
     * host context may not be an Activity.
     */
    private boolean launchExternalIntent(String url) {
        boolean result = false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            this.adView.getContext().startActivity(intent);
            result = true;

        } catch (ActivityNotFoundException e) {
            return result;
        }

        return result;
    }

    /**
     * Store links and any non-http scheme other than about:blank are sent to an external app. It
     * returns true only when that launch succeeded, so a failed launch lets callers fall back to
     * the in-app browser. Example: a market: URL launches externally, while an https URL stays
     * in-app.
     */
    private boolean shouldOpenExternally(String url) {
        boolean openExternal = false;
        if ((url.contains("://play.google.com"))
                || ((!url.startsWith("http") &&
                (!url.startsWith("about:blank"))))) {
            openExternal = launchExternalIntent(url);
        }
        return openExternal;
    }


    /**
     * Reports a click to the host's dispatcher and marks the host as interacted; does nothing when
     * adView is null.
     */
    void notifyAdClicked() {
        if (this.adView != null) {
            this.adView.getAdDispatcher().onAdClicked();
            this.adView.interacted();
        }
    }

    int getOrientation() {
        return this.orientation;
    }

    /**
     * Marks failure at once but posts the listener call, so the listener runs on the handler's
     * thread even when this is called from the interception thread.
     */
    private void notifyLoadFailed() {
        loadFailed = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AdWebView.this.listener != null)
                    AdWebView.this.listener.loadFails();
            }
        });
    }

    /**
     * If the host opens the native browser, the URL goes to an external intent and interstitials
     * are notified. Otherwise URLs that shouldOpenExternally accepts are launched directly. Any
     * other URL is either preloaded in a hidden BackgroundWebView with an optional cancellable
     * spinner, or loaded in a new WebView that goes straight to the browser activity. Exceptions
     * on the in-app path are only logged.
     */
    void openInAppBrowser(String url) {
        if (!adView.getOpensNativeBrowser()) {
            if (!shouldOpenExternally(url)) {
                try {
                    if (adView.getLoadsInBackground()) {
                        Clog.d(Clog.baseLogTag, "openInAppBrowser Otherwise, create an invisible 1x1 webview to load the landing ");
                        // The hidden view is attached to the host so it loads; its client detaches
                        // it on the first page start and decides what to do next.
                        final BackgroundWebView background = new BackgroundWebView(getContext());

                        background.loadUrl(url);
                        background.setVisibility(GONE);
                        adView.addView(background);


                        if (adView.getShowLoadingIndicator()) {
                            // A dialog needs an activity window, hence the unwrapped context.
                            loadingDialog = new ProgressDialog(getActivityContext());
                            loadingDialog.setCancelable(true);
                            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Cancelling the spinner stops the background load.
                                    background.stopLoading();
                                }
                            });
                            loadingDialog.setMessage(getContext().getResources().getString(R.string.loading));
                            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            loadingDialog.show();
                        }
                    } else {
                        WebView webView = new WebView(new MutableContextWrapper(getContext()));
                        WebviewUtil.setWebViewSettings(webView);
                        webView.loadUrl(url);
                        Clog.d(Clog.baseLogTag, "openInAppBrowser Stick the URL directly into the new activity.");
                        openBrowserActivity(webView);
                    }

                } catch (Exception e) {
                    Clog.e(Clog.baseLogTag, "openInAppBrowser: " + e);
                }
            }

        } else {
            // The launch result is not checked here; interstitials are told a browser opened
            // either way.
            launchExternalIntent(url);
            notifyBrowserLaunched(false);
        }
    }

    /**
     * Off-screen WebView that loads a landing page first, so redirects to external apps are caught
     * before the in-app browser is shown.
     */
    private class BackgroundWebView extends WebView {
        @SuppressLint("SetJavaScriptEnabled")
        public BackgroundWebView(Context context) {
            super(new MutableContextWrapper(context));
            WebviewUtil.setWebViewSettings(this);
            setWebViewClient(new WebViewClient() {

                // Set when the last override sent a URL to an external app; the next page start
                // then destroys this view instead of opening the browser.
                private boolean redirected = false;

                // On a page start the view is detached and the spinner dismissed. If the preceding
                // navigation was redirected externally, the flag is cleared and the view
                // destroyed; otherwise the view is made visible and passed to the browser
                // activity.
                @Override
                public void onPageStarted(WebView view,
                                          String url,
                                          Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    ViewUtil.removeChildFromParent(BackgroundWebView.this);
                    if (loadingDialog != null && AdWebView.this.loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    if (redirected) {
                        redirected = false;
                        BackgroundWebView.this.destroy();
                        notifyBrowserLaunched(false);
                    } else {
                        BackgroundWebView.this.setVisibility(View.VISIBLE);
                        openBrowserActivity(view);
                    }
                }

                // Routes the request-based callback to the String overload, so both API levels
                // apply the same redirect check.
                @Override
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public boolean shouldOverrideUrlLoading(WebView view,
                                                        WebResourceRequest request) {
                    return shouldOverrideUrlLoading(view, request.getUrl().toString());
                }

                // Returns true, cancelling the navigation, when the URL was launched in an
                // external app, and dismisses the spinner in that case.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view,
                                                        String url) {
                    redirected = shouldOpenExternally(url);
                    if (redirected && loadingDialog != null && AdWebView.this.loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    return redirected;
                }
            });
        }
    }

    /**
     * Reflects notifyLoadFailed and stays true once any failure has occurred.
     */
    @Override
    public boolean failed() {
        return this.loadFailed;
    }

    /**
     * Raw creative size from the response, not the padded layout size set in loadAd.
     */
    @Override
    public int getCreativeHeight() {
        return this.creativeHeight;
    }

    @Override
    public int getCreativeWidth() {
        return this.creativeWidth;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * A configuration change can move the view, so the on-screen state is recomputed.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOnScreenState();
    }

    @Override
    public void onDestroy() {
        destroy();
    }

    /**
     * Dismisses the spinner so the dialog is not left showing after this view leaves its window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Set on any touch and never cleared here.
     */
    private boolean touched = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.touched = true;
        return super.onTouchEvent(event);
    }

    /**
     * Both visibility hooks call updateVisibility with the current pair, so a change of either is
     * judged against the other.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateVisibility(getWindowVisibility(), visibility);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateVisibility(visibility, getVisibility());
    }

    /**
     * Pins the content at the origin so the creative cannot be scrolled.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, 0);
    }

    /**
     * Detaches from the parent before destroying the WebView, then stops the poll so no checker
     * run stays queued on the handler.
     */
    @Override
    public void destroy() {
        ViewUtil.removeChildFromParent(this);
        super.destroy();
        removeAllViews();
        stopVisibilityPolling();
    }

    /**
     * Acts only while resumed; removing before posting keeps a single checker in the queue.
     */
    private void startVisibilityPolling() {
        if (this.resumed) {
            this.paused = false;
            this.handler.removeCallbacks(this.visibilityChecker);
            this.handler.post(this.visibilityChecker);
        }
    }

    private void stopVisibilityPolling() {
        this.paused = true;
        this.handler.removeCallbacks(this.visibilityChecker);
    }

    /**
     * Runs once immediately and then every second until paused, refreshing onScreen each time.
     */
    private final Runnable visibilityChecker = new Runnable() {
        @Override
        public void run() {
            if (!paused) {
                updateOnScreenState();
                handler.postDelayed(this, 1000L);
            }
        }
    };

    /**
     * Runs only when the base context is an Activity, because the screen size comes from it. The
     * view counts as on screen if its rectangle overlaps the screen at all. Example: on a
     * 1080x1920 screen, a 320 px wide view at left -300 has right 20 > 0 and counts as on screen;
     * at left 1080 it does not.
     */
    protected void updateOnScreenState() {
        if ((getActivityContext() instanceof Activity)) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            int left = location[0];
            int right = location[0] + getWidth();
            int top = location[1];
            int bottom = location[1] + getHeight();
            int[] screenSize = ViewUtil.getScreenSizeAsPixels((Activity) getActivityContext());
            if ((right <= 0) || (left >= screenSize[0]) || (bottom <= 0) || (top >= screenSize[1])) {
                onScreen = false;
            } else {
                onScreen = true;
            }
        }
    }

    /**
     * Unwraps the MutableContextWrapper set in the constructor to return the context the host view
     * was created with.
     */
    protected Context getActivityContext() {
        return getContext() instanceof MutableContextWrapper ?
                ((MutableContextWrapper) getContext()).getBaseContext() : getContext();
    }
}
