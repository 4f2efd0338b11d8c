package vn.norvavan.sdk.adx;

import android.view.View;

import java.lang.ref.WeakReference;

import vn.norvavan.sdk.adx.utils.Clog;

/**
 * Requester for a banner or interstitial: renders the answer's script in a new AdWebView, a
 * hidden child of the ad view while it loads, and delivers it once its page has asked the
 * delivery URL for creatives.
 */
class AdViewRequestManager extends AdRequester2 {

    private final WeakReference<AdView> owner;
    /**
     * The web view still loading; a result from any other one is dropped.
     */
    private AdWebView loadingView;

    AdViewRequestManager(AdView owner) {
        this.owner = new WeakReference<AdView>(owner);
    }

    @Override
    public void cancel() {
        super.cancel();
        if (loadingView != null) {
            loadingView.destroy();
            loadingView = null;
        }
    }

    @Override
    public void failed(ResultCode code) {
        AdView o = owner.get();
        if (o != null) {
            o.getAdDispatcher().onAdFailed(code);
        }
    }

    @Override
    public RequestParams getRequestParams() {
        AdView o = owner.get();
        return (o != null) ? o.getRequestParameters() : null;
    }

    @Override
    public void onReceiveAd(AdResponse response) {
        AdView o = owner.get();
        if (o != null) {
            o.getAdDispatcher().onAdLoaded(response);
        } else {
            response.destroy();
        }
    }

    /**
     * No answer, or no entry for this app, is no fill. Mediated entries are not used for web ads.
     */
    @Override
    public void onReceiveServerResponse(final AdResponse2 response) {
        AdView o = owner.get();
        if (o == null) {
            return;
        }
        if (response == null || !response.isAdFound()) {
            Clog.w(Clog.httpRespLogTag, Clog.getString(R.string.adx_response_no_ads));
            failed(ResultCode.UNABLE_TO_FILL);
            return;
        }

        // The new ad loads hidden inside the ad view; a banner keeps showing its current ad
        // until this one has loaded.
        final AdWebView webView = new AdWebView(o);
        loadingView = webView;
        webView.setVisibility(View.INVISIBLE);
        o.addView(webView);
        webView.setListener(new AdWebView.AdWebViewListener() {
            @Override
            public void loadFails() {
                if (loadingView != webView) {
                    return;
                }
                loadingView = null;
                webView.destroy();
                failed(ResultCode.UNABLE_TO_FILL);
            }

            @Override
            public void loadSuccessful() {
                if (loadingView != webView) {
                    return;
                }
                loadingView = null;
                webView.setVisibility(View.VISIBLE);
                onReceiveAd(new WebAdResponse(webView, response.getAdType()));
            }
        });
        webView.loadAd(response);
    }

    /**
     * A loaded web ad.
     */
    private static class WebAdResponse implements AdResponse {
        private final AdWebView webView;
        private final AdType type;

        WebAdResponse(AdWebView webView, AdType type) {
            this.webView = webView;
            this.type = type;
        }

        @Override
        public Displayable getDisplayable() {
            return webView;
        }

        @Override
        public AdType getMediaType() {
            return type;
        }

        @Override
        public void destroy() {
            webView.onDestroy();
        }

        @Override
        public boolean isMediated() {
            return false;
        }

        @Override
        public NativeAdResponse getNativeAdResponse() {
            return null;
        }
    }
}
