/*
 * Forwards Facebook rewarded video callbacks to a MediatedRewardedAdController, with log lines
 * prefixed by the adapter class name. Load, click, close and completion map one to one onto
 * controller calls, and impressions are only logged. Errors are translated from Facebook error
 * codes into ResultCode values before onAdFailed. Each forward is skipped when the controller is
 * null.
 */
package vn.norvavan.sdk.adx.mediatedrewarded;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

import vn.norvavan.sdk.adx.MediatedRewardedAdController;
import vn.norvavan.sdk.adx.ResultCode;
import vn.norvavan.sdk.adx.utils.Clog;

public class FacebookRewardedAdListener implements RewardedVideoAdListener {

    private final MediatedRewardedAdController controller;
    private final String className;

    public FacebookRewardedAdListener(MediatedRewardedAdController controller, String className) {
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
    public void onLoggingImpression(Ad ad) {
        printToClog("onLoggingImpression ");
    }

    @Override
    public void onError(Ad ad, AdError error) {
        printToClogError(" | Facebook - onError called for AdView with error message " + error.getErrorMessage());
        // INTERNAL_ERROR is the fallback for any code not matched below. For example, a NO_FILL
        // error yields UNABLE_TO_FILL. MISSING_PROPERTIES and LOAD_TOO_FREQUENTLY both yield
        // INVALID_REQUEST, so the controller cannot tell those two apart.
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
        if (controller != null) {
            controller.onAdLoaded();
        }
    }

    @Override
    public void onRewardedVideoClosed() {
        printToClog("onAdLoaded  ");
        if (controller != null) {
            controller.onAdClosed();
        }
    }

    /**
     * Plays the same role as onRewarded in the AdMob listener, since both end in
     * controller.onAdCompleted.
     */
    @Override
    public void onRewardedVideoCompleted() {
        printToClog("onRewardedVideoCompleted  ");
        if (controller != null) {
            controller.onAdCompleted();
        }
    }

    /**
     * Package-private so that FacebookRewardedAd can log with the same class-name prefix.
     */
    void printToClog(String message) {
        Clog.d(Clog.mediationLogTag, className + " - " + message);
    }

    void printToClogError(String message) {
        Clog.d(Clog.mediationLogTag, className + " - " + message);
    }
}
