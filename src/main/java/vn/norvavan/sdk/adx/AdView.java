package vn.norvavan.sdk.adx;

import android.content.Context;
import android.util.Pair;
import android.widget.FrameLayout;

import java.util.LinkedList;

import vn.norvavan.sdk.adx.utils.Clog;
import vn.norvavan.sdk.adx.utils.Settings;
import vn.norvavan.sdk.adx.utils.StringUtil;

/**
 * A web ad (banner or interstitial) for one zone. loadAd fetches it through an AdFetcher; the
 * outcome and later clicks reach the AdListener with this view.
 */
public abstract class AdView extends FrameLayout implements Ad {

    /**
     * Gender used for targeting.
     */
    public enum GENDER {
        UNKNOWN, MALE, FEMALE
    }

    /**
     * Where AdWebView would pass a browser style to the in-app browser; getBrowserStyle is always
     * null, so nothing is ever put here.
     */
    static class BrowserBridge {
        static final LinkedList<Pair<String, Object>> styles = new LinkedList<>();
    }

    /**
     * Set by AdWebView when it sizes itself for a new ad.
     */
    boolean mraid_changing_size_or_visibility = false;

    final RequestParams requestParameters;
    final AdFetcher mAdFetcher;
    private final AdViewDispatcher dispatcher = new AdViewDispatcher();
    private AdListener listener;

    AdView(Context context) {
        super(context);
        Clog.setErrorContext(context);
        requestParameters = new RequestParams(context);
        requestParameters.setAdType(getAdType());
        String networkId = Settings.getMetadata(context, "network_id");
        if (!StringUtil.isEmpty(networkId)) {
            requestParameters.setNetworkId(networkId);
        }
        mAdFetcher = new AdFetcher(this);
    }

    /**
     * Shows (banner) or keeps for show() (interstitial) a loaded ad.
     */
    abstract void display(Displayable displayable);

    abstract boolean isInterstitial();

    public void setZoneID(String zoneId) {
        requestParameters.setZoneId(zoneId);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setOpensNativeBrowser(boolean opensNativeBrowser) {
        requestParameters.setOpensNativeBrowser(opensNativeBrowser);
    }

    /**
     * True: a click opens the device's browser; false: the SDK's in-app browser.
     */
    public boolean getOpensNativeBrowser() {
        return requestParameters.getOpensNativeBrowser();
    }

    /**
     * The landing page goes straight into the in-app browser, which shows its own progress.
     */
    boolean getLoadsInBackground() {
        return false;
    }

    /**
     * Only read when the landing page loads in the background.
     */
    boolean getShowLoadingIndicator() {
        return true;
    }

    /**
     * This SDK has no expanded state, so an ad is never expanded.
     */
    boolean isADXExpanded() {
        return false;
    }

    /**
     * No browser style is set by this SDK's ads; the in-app browser keeps its layout's look.
     */
    Object getBrowserStyle() {
        return null;
    }

    /**
     * The user clicked the ad. Nothing to do here; BannerAdView pauses its refresh.
     */
    void interacted() {
    }

    @Override
    public AdDispatcher getAdDispatcher() {
        return dispatcher;
    }

    /**
     * Needs a network id and a zone id.
     */
    @Override
    public boolean isReadyToStart() {
        if (StringUtil.isEmpty(requestParameters.getZoneId())) {
            Clog.e(Clog.baseLogTag, Clog.getString(R.string.adx_no_idzone));
            return false;
        }
        return requestParameters.isReadyToRequest();
    }

    /**
     * Starts a new fetch at once; false when the ad is not ready to be requested.
     */
    @Override
    public boolean loadAd() {
        if (!isReadyToStart()) {
            return false;
        }
        mAdFetcher.stop();
        mAdFetcher.reset();
        mAdFetcher.start();
        return true;
    }

    RequestParams getRequestParameters() {
        return requestParameters;
    }

    /**
     * Shows the ad, then tells the listener of each event with this view.
     */
    private class AdViewDispatcher implements AdDispatcher {
        @Override
        public void onAdLoaded(AdResponse adResponse) {
            display(adResponse.getDisplayable());
            if (listener != null) {
                listener.onAdLoaded(AdView.this);
            }
        }

        @Override
        public void onAdFailed(ResultCode reason) {
            if (listener != null) {
                listener.onAdRequestFailed(AdView.this, reason);
            }
        }

        @Override
        public void onAdClicked() {
            if (listener != null) {
                listener.onAdClicked(AdView.this);
            }
        }

        @Override
        public void onAdExpanded() {
            if (listener != null) {
                listener.onAdExpanded(AdView.this);
            }
        }

        @Override
        public void onAdCollapsed() {
            if (listener != null) {
                listener.onAdCollapsed(AdView.this);
            }
        }
    }
}
