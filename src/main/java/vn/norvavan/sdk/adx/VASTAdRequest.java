/*
 * Requests one VAST video ad for an in-stream slot. The constructor fills VAST request parameters
 * with the zone id, the VAST URL, the network_id from app metadata when it is present, and a
 * preroll, midroll or postroll video type, then binds an AdFetcher to this object. loadAd restarts
 * the fetcher and marks a load in progress. The inner VastEventDispatcher accepts only responses
 * whose media type is INVIDEO, passes their video data string to the listener, and clears
 * isLoading.
 */
package vn.norvavan.sdk.adx;

import android.content.Context;

import vn.norvavan.sdk.adx.utils.Clog;
import vn.norvavan.sdk.adx.utils.Settings;
import vn.norvavan.sdk.adx.utils.StringUtil;

public class VASTAdRequest implements Ad {
    public static final String TAG = "NativeAdRequest";
    AdFetcher mAdFetcher;
    private VASTAdRequestListener listener;
    private final VastEventDispatcher dispatcher;
    private final RequestParams requestParameters;
    boolean isLoading = false;

    /**
     * setType maps each value to a lowercase video type string stored in the request parameters.
     */
    public enum TYPE {
        PREROLL,
        MIDROLL,
        POSTROLL
    }

    /**
     * placementId becomes the zone id and publisherId becomes the VAST URL. type must be non-null,
     * because setType switches on it.
     */
    public VASTAdRequest(Context context, String placementId, String publisherId, TYPE type) {
        Clog.setErrorContext(context);
        this.requestParameters = new RequestParams(context);
        this.requestParameters.setAdType(AdType.VAST);
        String networkId = Settings.getMetadata(context, "network_id");
        if (!StringUtil.isEmpty(networkId)) {
            this.requestParameters.setNetworkId(networkId);
        }
        this.requestParameters.setZoneId(placementId);
        setType(type);
        this.requestParameters.setVastUrl(publisherId);
        this.mAdFetcher = new AdFetcher(this);
        this.mAdFetcher.setPeriod(-1);
        this.dispatcher = new VastEventDispatcher();
    }

    public void setListener(VASTAdRequestListener listener) {
        this.listener = listener;
    }

    public VASTAdRequestListener getListener() {
        return this.listener;
    }

    /**
     * A null type throws NullPointerException at the switch. The default branch leaves the video
     * type unset.
     */
    private void setType(TYPE type) {
        switch (type) {
            case PREROLL:
                this.requestParameters.setVideoType("preroll");
                return;
            case MIDROLL:
                this.requestParameters.setVideoType("midroll");
                return;
            case POSTROLL:
                this.requestParameters.setVideoType("postroll");
                return;
            default:
                return;
        }
    }

    public void addCustomKeywords(String key, String value) {
        this.requestParameters.addCustomKeyword(key, value);
    }

    public void removeCustomKeyword(String key) {
        this.requestParameters.removeCustomKeyword(key);
    }

    public void clearCustomKeywords() {
        this.requestParameters.clearCustomKeywords();
    }

    @Override
    public AdDispatcher getAdDispatcher() {
        return this.dispatcher;
    }

    /**
     * The ad type is read back from the parameters, which the constructor set to VAST.
     */
    @Override
    public AdType getAdType() {
        return this.requestParameters.getAdType();
    }

    @Override
    public boolean isReadyToStart() {
        return this.listener != null && this.requestParameters.isReadyToRequest();
    }

    /**
     * The call is refused with no listener, a load in flight, or unready parameters. isLoading is
     * cleared only by the dispatcher's load or failure handling.
     */
    @Override
    public boolean loadAd() {
        if (this.listener == null || this.isLoading || !this.requestParameters.isReadyToRequest()) {
            return false;
        }
        this.mAdFetcher.stop();
        this.mAdFetcher.reset();
        this.mAdFetcher.start();
        this.isLoading = true;
        return true;
    }

    RequestParams getRequestParameters() {
        return this.requestParameters;
    }

    class VastEventDispatcher implements AdDispatcher {
        VastEventDispatcher() {
        }

        @Override
        public void onAdLoaded(AdResponse adResponse) {
            // A response of any other media type is reported to the listener as INTERNAL_ERROR,
            // and that path also clears isLoading.
            if (!adResponse.getMediaType().equals(AdType.INVIDEO)) {
                onAdFailed(ResultCode.INTERNAL_ERROR);
                return;
            }
            // The cast assumes every INVIDEO response is an AdVastResponse; any other
            // implementation throws ClassCastException here.
            String videoWithData = ((AdVastResponse) adResponse).getVideoWithData();
            if (VASTAdRequest.this.listener != null) {
                VASTAdRequest.this.listener.onAdLoaded(videoWithData);
            }
            // isLoading is cleared only after the listener returns, so a loadAd call made from
            // inside onAdLoaded still sees a load in progress and returns false.
            VASTAdRequest.this.isLoading = false;
        }

        @Override
        public void onAdFailed(ResultCode resultCode) {
            if (VASTAdRequest.this.listener != null) {
                VASTAdRequest.this.listener.onAdFailed(resultCode);
            }
            VASTAdRequest.this.isLoading = false;
        }

        /**
         * Expand, collapse and click events are ignored for VAST requests.
         */
        @Override
        public void onAdExpanded() {
        }

        @Override
        public void onAdCollapsed() {
        }

        @Override
        public void onAdClicked() {
        }
    }
}
