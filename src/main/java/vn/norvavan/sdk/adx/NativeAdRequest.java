package vn.norvavan.sdk.adx;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import vn.norvavan.sdk.adx.utils.Clog;
import vn.norvavan.sdk.adx.utils.ImageService;
import vn.norvavan.sdk.adx.utils.Settings;
import vn.norvavan.sdk.adx.utils.StringUtil;

/**
 * Loads one native ad at a time through an AdFetcher and reports it to the listener. The image and
 * icon can optionally be downloaded first.
 */
public class NativeAdRequest implements Ad {

    public static final String TAG = "NativeAdRequest";

    private final NativeAdDispatcher dispatcher;
    private final RequestParams requestParameters;
    private NativeAdRequestListener listener;
    private boolean loadImage;
    private boolean loadIcon;
    boolean isLoading = false;
    AdFetcher mAdFetcher;

    public NativeAdRequest(Context context) {
        Clog.setErrorContext(context);

        requestParameters = new RequestParams(context);
        requestParameters.setAdType(AdType.NATIVE);

        String networkId = Settings.getMetadata(context, "network_id");
        // The network_id metadata value is applied only when it is not empty.
        if (!StringUtil.isEmpty(networkId)) {
            requestParameters.setNetworkId(networkId);
        }

        this.mAdFetcher = new AdFetcher(this);
        this.mAdFetcher.setPeriod(-1);
        dispatcher = new NativeAdDispatcher();
    }

    /**
     * Clears all custom keywords from the set of keywords used for targeting
     * future ad requests.
     */
    public void clearCustomKeywords() {
        requestParameters.clearCustomKeywords();
    }

    /**
     * Stops the ad fetcher; to be called when the hosting activity is destroyed.
     */
    public void activityOnDestroy() {
        if (mAdFetcher != null) {
            mAdFetcher.stop();
        }
    }

    /**
     * Adds the specified custom keyword, and value to the set of keywords
     * used for targeting future ad requests.
     *
     * @param keyword A custom keyword string.
     * @param value   A value associated with the custom keyword string.
     */
    public void addCustomKeywords(String keyword, String value) {
        requestParameters.addCustomKeyword(keyword, value);
    }

    /**
     * @return The age to be used for targeting ads.
     */
    public String getAge() {
        return requestParameters.getAge();
    }

    /**
     * @return The gender to be used for targeting ads.
     */
    public AdView.GENDER getGender() {
        Clog.d(Clog.nativeLogTag, Clog.getString(R.string.adx_get_gender, requestParameters.getGender().toString()));
        return requestParameters.getGender();
    }

    /**
     * @return true if ads open in the native browser.
     */
    public boolean getOpensNativeBrowser() {
        return requestParameters.getOpensNativeBrowser();
    }

    /**
     * @return true if a listener is set and the request parameters are ready.
     */
    @Override
    public boolean isReadyToStart() {
        return listener != null && requestParameters.isReadyToRequest();
    }

    /**
     * Initiate a new ad request, unless one is already loading.
     *
     * @return true if the request was started.
     */
    @Override
    public boolean loadAd() {

        // Returns false with no side effects when there is no listener, a load is in progress, or
        // the parameters are not ready.
        if (listener == null || isLoading || !requestParameters.isReadyToRequest()) {
            return false;
        }

        mAdFetcher.stop();
        mAdFetcher.reset();
        mAdFetcher.start();
        // Stays true until the dispatcher reports a failure or delivers the ad; only then can
        // loadAd run again.
        isLoading = true;
        return true;
    }

    /**
     * Removes the custom keyword and value matching the provided keyword from
     * the set of keywords used for targeting future ad requests.
     *
     * @param keyword A custom keyword string.
     */
    public void removeCustomKeyword(String keyword) {
        requestParameters.removeCustomKeyword(keyword);
    }

    /**
     * Sets the age to be used for targeting ads.
     *
     * @param age The age of the user as a string.
     */
    public void setAge(String age) {
        requestParameters.setAge(age);
    }

    /**
     * Sets the gender to be used for targeting ads.
     *
     * @param gender The gender of the user.
     */
    public void setGender(AdView.GENDER gender) {
        // gender must not be null, because its toString() is logged before it is stored.
        Clog.d(Clog.nativeLogTag, Clog.getString(R.string.adx_set_gender, gender.toString()));
        requestParameters.setGender(gender);
    }


    /**
     * Sets the listener that receives the result of the load.
     *
     * @param listener A listener that handles the limited events for a native ad request.
     */
    public void setListener(NativeAdRequestListener listener) {
        // With null, loadAd refuses to start, and an ad that arrives is destroyed instead of
        // delivered.
        this.listener = listener;
    }

    /**
     * Sets whether this ad request will launch in-application or a native android browser.
     *
     * @param value true if you want to open the native browser.
     */
    public void setOpensNativeBrowser(final boolean value) {
        requestParameters.setOpensNativeBrowser(value);
    }

    /**
     * Sets the zoneId to use for ad requests.
     *
     * @param zoneId The zone ID that contains the desired ad content.
     */
    public void setZoneId(String zoneId) {
        requestParameters.setZoneId(zoneId);
    }

    /**
     * @return the AdDispatcher for this Ad
     */
    @Override
    public AdDispatcher getAdDispatcher() {
        return dispatcher;
    }

    /**
     * @return the ad request parameters
     */
    RequestParams getRequestParameters() {
        return requestParameters;
    }

    @Override
    public AdType getAdType() {
        return requestParameters.getAdType();
    }

    public NativeAdRequestListener getListener() {
        return listener;
    }


    /**
     * Receives fetch results; click, collapse and expand events are ignored here.
     */
    class NativeAdDispatcher implements AdDispatcher, ImageService.ImageServiceListener {

        ImageService imageService;

        NativeAdResponse nativeAd;

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onAdCollapsed() {

        }

        @Override
        public void onAdExpanded() {

        }

        @Override
        public void onAdFailed(ResultCode code) {

            if (listener != null) {
                listener.onAdFailed(code);
            }
            NativeAdRequest.this.isLoading = false;
        }

        @Override
        public void onAdLoaded(AdResponse response) {
            // Any response that is not NATIVE is reported as INTERNAL_ERROR.
            if (!response.getMediaType().equals(AdType.NATIVE)) {
                onAdFailed(ResultCode.INTERNAL_ERROR);
                return;
            }
            NativeAdResponse nativeAdResponse = response.getNativeAdResponse();

            Log.d(TAG, nativeAdResponse + "");

            // With neither image nor icon requested, the ad is delivered at once. It is destroyed
            // if no listener is set.
            if (!loadImage && !loadIcon) {

                if (listener != null) {
                    listener.onAdLoaded(nativeAdResponse);
                } else {
                    nativeAdResponse.destroy();
                }

                isLoading = false;

            } else {
                // A fresh ImageService is used for each load; nativeAd is held until all downloads
                // finish.
                imageService = new ImageService();

                nativeAd = nativeAdResponse;

                if (loadImage) {

                    ImageService.ImageReceiver imageReceiver = new ImageService.ImageReceiver() {

                        // A failed download is ignored; the ad is still delivered without that
                        // bitmap.
                        @Override
                        public void onFail() {

                        }

                        @Override
                        public void onReceiveImage(Bitmap bitmap) {
                            nativeAdResponse.setImage(bitmap);
                        }

                    };

                    imageService.registerImageReceiver(imageReceiver, nativeAdResponse.getImageUrl());
                }

                if (loadIcon) {
                    ImageService.ImageReceiver imageReceiver = new ImageService.ImageReceiver() {

                        @Override
                        public void onFail() {

                        }

                        @Override
                        public void onReceiveImage(Bitmap bitmap) {
                            nativeAdResponse.setIcon(bitmap);
                        }

                    };

                    imageService.registerImageReceiver(imageReceiver, nativeAdResponse.getIconUrl());
                }

                imageService.registerNotification(this);

                imageService.execute();
            }

        }

        /**
         * Delivers the ad with whatever bitmaps arrived, then clears state so the next load can
         * start.
         */
        @Override
        public void onAllImageDownloadsFinish() {

            if (listener != null) {

                listener.onAdLoaded(nativeAd);

            } else {
                nativeAd.destroy();
            }

            imageService = null;
            nativeAd = null;

            isLoading = false;
        }


    }

    /**
     * Read when the response arrives, not when loadAd is called.
     */
    public void shouldLoadImage(boolean value) {
        this.loadImage = value;
    }

    public void shouldLoadIcon(boolean value) {
        this.loadIcon = value;
    }


}
