/*
 * Drives a Facebook instream video for the mediation controller. On load it places the ad view in
 * the host view group, reports the load and starts playback, and on completion it takes the view
 * back out. Clicks pass through, impressions are ignored, and errors are mapped to ResultCode
 * values. The view group and ad view are the ones FacebookVideoAd passed in for that request.
 */
package vn.norvavan.sdk.adx.mediatedvideo;

import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InstreamVideoAdListener;
import com.facebook.ads.InstreamVideoAdView;

import vn.norvavan.sdk.adx.MediatedVideoAdController;
import vn.norvavan.sdk.adx.ResultCode;
import vn.norvavan.sdk.adx.utils.Clog;

public class FacebookVideoListener implements InstreamVideoAdListener {

    ViewGroup viewGroup;
    InstreamVideoAdView instreamVideoAdView;
    MediatedVideoAdController controller;
    private final String className;

    public FacebookVideoListener(InstreamVideoAdView adView, ViewGroup viewGroup, MediatedVideoAdController controller, String className) {
        this.instreamVideoAdView = adView;
        this.viewGroup = viewGroup;
        this.controller = controller;
        this.className = className;
    }

    @Override
    public void onAdClicked(Ad ad) {
        printToClog("onAdClicked  ");
        if (controller != null) {
            controller.onAdClicked();
        }
    }

    @Override
    public void onError(Ad ad, AdError error) {
        printToClogError(" | Facebook - onError called for AdView with error message " + error.getErrorMessage());
        // Uses the same mapping as the rewarded listener. NO_FILL gives UNABLE_TO_FILL,
        // LOAD_TOO_FREQUENTLY and MISSING_PROPERTIES give INVALID_REQUEST, and anything else gives
        // INTERNAL_ERROR.
        ResultCode code = ResultCode.INTERNAL_ERROR;

        if (error.getErrorCode() == AdError.NO_FILL.getErrorCode()) {
            code = ResultCode.UNABLE_TO_FILL;
        } else if (error.getErrorCode() == AdError.LOAD_TOO_FREQUENTLY.getErrorCode()) {
            // The ad was loaded too frequently.
            code = ResultCode.INVALID_REQUEST;
        } else if (error.getErrorCode() == AdError.INTERNAL_ERROR.getErrorCode()) {
            code = ResultCode.INTERNAL_ERROR;
        } else if (error.getErrorCode() == AdError.MISSING_PROPERTIES.getErrorCode()) {
            code = ResultCode.INVALID_REQUEST;
        }

        if (controller != null) {
            controller.onAdFailed(code);
        }

    }

    @Override
    public void onAdLoaded(Ad ad) {
        printToClog("onAdLoaded  ");

        // Removing first keeps addView from throwing if the view is already a child of this group,
        // for example after a second load. removeView on a view that is not a child does nothing.
        viewGroup.removeView(instreamVideoAdView);
        viewGroup.addView(instreamVideoAdView);

        if (controller != null) {
            controller.onAdLoaded();
        }
        // show runs after onAdLoaded, so the controller hears of the load before playback starts.
        instreamVideoAdView.show();
    }

    @Override
    public void onAdVideoComplete(Ad ad) {
        if (controller != null) {
            viewGroup.removeView(instreamVideoAdView);
            controller.onAdCompleted();
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    void printToClog(String message) {
        Clog.d(Clog.mediationLogTag, className + " - " + message);
    }

    void printToClogError(String message) {
        Clog.d(Clog.mediationLogTag, className + " - " + message);
    }
}
