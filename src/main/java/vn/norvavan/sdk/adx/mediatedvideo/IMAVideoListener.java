/*
 * Relays IMA AdsManager events and errors to a MediatedVideoAdController. LOADED starts the
 * manager and reports the load, and quartile events map to Quartile values. Clicks and skips pass
 * through, and COMPLETED destroys the manager before reporting completion. Other event types are
 * ignored. Every manager error becomes INTERNAL_ERROR.
 */
package vn.norvavan.sdk.adx.mediatedvideo;

import android.util.Log;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;

import vn.norvavan.sdk.adx.MediatedVideoAdController;
import vn.norvavan.sdk.adx.Quartile;
import vn.norvavan.sdk.adx.ResultCode;
import vn.norvavan.sdk.adx.utils.Clog;

public class IMAVideoListener implements AdErrorEvent.AdErrorListener, AdEvent.AdEventListener {
    private MediatedVideoAdController controller;
    /**
     * Set to null after COMPLETED, while IMAVideoAd keeps its own reference to the same manager.
     */
    private AdsManager mAdsManager;
    private final String className;

    public IMAVideoListener(AdsManager adsManager, MediatedVideoAdController controller, String className) {
        this.mAdsManager = adsManager;
        this.controller = controller;
        this.className = className;
    }

    @Override
    public void onAdError(AdErrorEvent error) {
        printToClogError(" | IMA - onError called for AdView with error message " + error.getError().getMessage());
        if (controller != null) {
            controller.onAdFailed(ResultCode.INTERNAL_ERROR);
        }
    }

    @Override
    public void onAdEvent(AdEvent event) {
        AdEvent.AdEventType eventType = event.getType();
        switch (eventType) {
            case LOADED:
                printToClog(" | IMA LOADED");
                // Playback is started here, before the controller hears of the load. IMAVideoAd
                // only calls init.
                mAdsManager.start();
                if (controller != null) {
                    controller.onAdLoaded();
                }
                break;
            case COMPLETED:
                printToClog(" | IMA COMPLETED");
                // Destroys the manager as soon as the ad ends. The null check stops a repeated
                // COMPLETED from destroying it twice.
                if (mAdsManager != null) {
                    mAdsManager.destroy();
                    mAdsManager = null;
                }
                if (controller != null) {
                    controller.onAdCompleted();
                }
                break;
            case FIRST_QUARTILE:
                printToClog(" | IMA FIRST_QUARTILE");
                // IMA sends the quartile events in playback order, FIRST_QUARTILE, MIDPOINT and
                // THIRD_QUARTILE, at 25, 50 and 75 percent of the ad.
                if (controller != null) {
                    controller.onQuartile(Quartile.QUARTILE_FIRST);
                }
                break;
            case MIDPOINT:
                printToClog(" | IMA MIDPOINT");
                if (controller != null) {
                    controller.onQuartile(Quartile.QUARTILE_MID);
                }
                break;
            case THIRD_QUARTILE:
                printToClog(" | IMA THIRD_QUARTILE");
                if (controller != null) {
                    controller.onQuartile(Quartile.QUARTILE_THIRD);
                }
                break;
            case CLICKED:
                printToClog(" | IMA CLICKED");
                if (controller != null) {
                    controller.onAdClicked();
                }
                break;
            case SKIPPED:
                printToClog(" | IMA SKIPPED");
                if (controller != null) {
                    controller.onVideoSkip();
                }
                break;
            // Other event types, such as STARTED, PAUSED or ALL_ADS_COMPLETED, are dropped without
            // logging.
            default:
                break;
        }
    }

    /**
     * Logs through android.util.Log directly with the same tag as Clog, unlike printToClogError.
     */
    void printToClog(String message) {
        Log.d(Clog.mediationLogTag,className + " - " + message);
    }

    void printToClogError(String message) {
        Clog.d(Clog.mediationLogTag,className + " - " + message);
    }
}
