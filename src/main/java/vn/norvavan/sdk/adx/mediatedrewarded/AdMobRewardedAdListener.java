/*
 * Translates AdMob rewarded video callbacks into MediatedRewardedAdController calls and prefixes
 * each log line with the adapter class name it was given. A reward maps to completion, leaving the
 * app maps to a click, and a load failure maps to INTERNAL_ERROR. Opened and started only log.
 * Each forward is skipped when the controller is null.
 */
package vn.norvavan.sdk.adx.mediatedrewarded;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import vn.norvavan.sdk.adx.MediatedRewardedAdController;
import vn.norvavan.sdk.adx.ResultCode;
import vn.norvavan.sdk.adx.utils.Clog;

public class AdMobRewardedAdListener implements RewardedVideoAdListener {

    private final MediatedRewardedAdController controller;
    private final String className;


    public AdMobRewardedAdListener(MediatedRewardedAdController controller, String className) {
        this.controller = controller;
        this.className = className;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The reward amount is only logged, and the controller is told of completion even when the
        // reward item is null.
        if (rewardItem != null) {
            printToClog("onRewarded  " + rewardItem.getAmount());
        }
        if (controller != null) {
            controller.onAdCompleted();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        printToClog("onRewardedVideoAdLoaded  ");
        if (controller != null) {
            controller.onAdLoaded();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        printToClog("onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoStarted() {
        printToClog("onRewardedVideoStarted");

    }

    @Override
    public void onRewardedVideoAdClosed() {
        printToClog("onRewardedVideoAdClosed  ");
        if (controller != null) {
            controller.onAdClosed();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        printToClog("onRewardedVideoAdLeftApplication  ");
        if (controller != null) {
            controller.onAdClicked();
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errCode) {
        printToClogError(" | AdMob - onError called for rewarded video ad with error code " + errCode);
        if (controller != null) {
            controller.onAdFailed(ResultCode.INTERNAL_ERROR);
        }
    }

    /**
     * Package-private so that AdMobRewardedAd.show can log through it. Making it private would
     * break that call.
     */
    void printToClog(String message) {
        Clog.d(Clog.mediationLogTag, className + " - " + message);
    }

    void printToClogError(String message) {
        Clog.d(Clog.mediationLogTag, className + " - " + message);
    }
}
