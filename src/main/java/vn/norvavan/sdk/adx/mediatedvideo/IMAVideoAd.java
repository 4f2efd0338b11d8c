/*
 * Plays a video ad through the IMA SDK in two asynchronous stages. requestVideoAd creates the
 * factory and loader, registers an error listener and a loaded listener, then calls requestAds.
 * When the loader delivers an AdsManager, that manager gets an IMAVideoListener and is
 * initialized, and the listener starts playback on LOADED. mAdsManager stays null until the loaded
 * callback runs, so pause and resume before then do nothing.
 */
package vn.norvavan.sdk.adx.mediatedvideo;

import android.content.Context;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import vn.norvavan.sdk.adx.MediatedVideoAd;
import vn.norvavan.sdk.adx.MediatedVideoAdController;
import vn.norvavan.sdk.adx.ResultCode;
import vn.norvavan.sdk.adx.TargetingParameters;

/**
 * Requests a video ad through the IMA SDK using the ad tag URL and plays it in the given view
 * group.
 */
public class IMAVideoAd implements MediatedVideoAd {

    private AdsLoader mAdsLoader;
    private ImaSdkFactory mSdkFactory;
    private AdsManager mAdsManager;
    private IMAVideoListener listener;
    /**
     * Needs requestVideoAd to have set mSdkFactory and mAdsLoader first. The display container
     * binds the ad UI to the caller's view group.
     */
    private void requestAds(ViewGroup viewGroup, String adTagUrl) {
        AdDisplayContainer adDisplayContainer = mSdkFactory.createAdDisplayContainer();
        adDisplayContainer.setAdContainer(viewGroup);

        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        request.setAdDisplayContainer(adDisplayContainer);
        mAdsLoader.requestAds(request);
    }

    @Override
    public void onDestroy() {

        // Signals content completion to the loader, destroys a loaded manager, then drops both
        // references so later pause and resume calls do nothing. This is skipped when no request
        // was made.
        if (mAdsLoader != null) {
            mAdsLoader.contentComplete();
            if (mAdsManager != null) {
                mAdsManager.destroy();
            }
            mAdsLoader = null;
            mAdsManager = null;
        }
    }

    @Override
    public void onPause() {
        if (mAdsManager != null){
            mAdsManager.pause();
        }
    }

    @Override
    public void onResume() {
        if (mAdsManager != null){
            mAdsManager.resume();
        }
    }

    /**
     * adUnitId and targetingParameters are unused, and adTagUrl alone selects the ad.
     */
    public void requestVideoAd(Context context, String adUnitId, String adTagUrl, ViewGroup viewGroup, final MediatedVideoAdController controller, TargetingParameters targetingParameters) {
        mSdkFactory = ImaSdkFactory.getInstance();
        mAdsLoader = mSdkFactory.createAdsLoader(context);

        // Covers errors the loader reports before any AdsManager exists. The event detail is
        // dropped and the controller gets INTERNAL_ERROR.
        mAdsLoader.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
            @Override
            public void onAdError(AdErrorEvent event) {
                if (controller != null) {
                    controller.onAdFailed(ResultCode.INTERNAL_ERROR);
                }
            }
        });

        mAdsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
            @Override
            public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
                // Stored in the field so onPause, onResume and onDestroy can reach the manager.
                // The listener holds its own reference to the same manager.
                mAdsManager = event.getAdsManager();

                listener = new IMAVideoListener(mAdsManager, controller, this.getClass().getName());
                mAdsManager.addAdErrorListener(listener);
                mAdsManager.addAdEventListener(listener);

                // init prepares the manager's ads. Playback begins only when IMAVideoListener sees
                // LOADED and calls start.
                mAdsManager.init();
            }
        });

        requestAds(viewGroup, adTagUrl);
    }
}
