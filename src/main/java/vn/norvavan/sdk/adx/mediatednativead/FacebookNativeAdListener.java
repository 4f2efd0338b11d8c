/*
 * Receives the Facebook callbacks for one native ad. A successful load hands the response given at
 * construction to the controller. A failure is reduced to a ResultCode, and clicks go to that same
 * response. Impressions are only logged.
 */
package vn.norvavan.sdk.adx.mediatednativead;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import vn.norvavan.sdk.adx.MediatedNativeAdController;
import vn.norvavan.sdk.adx.ResultCode;
import vn.norvavan.sdk.adx.utils.Clog;

/**
 * Passes a Facebook native ad's load result to the controller, and its clicks to the response.
 */
class FacebookNativeAdListener implements AdListener {

    private final MediatedNativeAdController controller;
    private final FBNativeAdResponse response;

    FacebookNativeAdListener(MediatedNativeAdController controller, FBNativeAdResponse response) {
        this.controller = controller;
        this.response = response;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Clog.d(Clog.mediationLogTag, "FacebookNativeAdListener - onAdLoaded");
        // This passes the response object given at construction, so the controller and the click
        // path share one instance.
        controller.onAdLoaded(response);
    }

    /**
     * No fill maps to UNABLE_TO_FILL, a too-early reload or missing properties to
     * INVALID_REQUEST, anything else to INTERNAL_ERROR.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        Clog.d(Clog.mediationLogTag, "FacebookNativeAdListener - onError " + adError.getErrorCode() + " " + adError.getErrorMessage());
        ResultCode code;
        // Codes are compared as ints, so any AdError carrying the no-fill code matches, whichever
        // object Facebook passes.
        if (adError.getErrorCode() == AdError.NO_FILL.getErrorCode()) {
            code = ResultCode.UNABLE_TO_FILL;
        } else if (adError.getErrorCode() == AdError.LOAD_TOO_FREQUENTLY.getErrorCode()
                || adError.getErrorCode() == AdError.MISSING_PROPERTIES.getErrorCode()) {
            code = ResultCode.INVALID_REQUEST;
        } else {
            code = ResultCode.INTERNAL_ERROR;
        }
        // Each error callback leads to one onAdFailed call with the mapped code.
        controller.onAdFailed(code);
    }

    @Override
    public void onAdClicked(Ad ad) {
        response.onAdClicked();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // The controller is not told of impressions.
        Clog.d(Clog.mediationLogTag, "FacebookNativeAdListener - onLoggingImpression");
    }
}
