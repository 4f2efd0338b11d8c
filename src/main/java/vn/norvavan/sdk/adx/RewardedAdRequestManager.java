package vn.norvavan.sdk.adx;

import java.lang.ref.WeakReference;

import vn.norvavan.sdk.adx.utils.Clog;

/**
 * Requester for a rewarded ad. Rewarded ads come only from mediation: the answer's mediated ads
 * are tried in turn.
 */
class RewardedAdRequestManager extends AdRequester2 {

    private final WeakReference<RewardedVideoAd> owner;
    private MediatedRewardedAdController controller;

    RewardedAdRequestManager(RewardedVideoAd owner) {
        this.owner = new WeakReference<RewardedVideoAd>(owner);
    }

    @Override
    public void cancel() {
        super.cancel();
        if (controller != null) {
            controller.cancel(true);
            controller = null;
        }
    }

    @Override
    public void failed(ResultCode code) {
        RewardedVideoAd o = owner.get();
        if (o != null) {
            o.getRewardedAdDispatcher().onAdFailed(code);
        }
    }

    @Override
    public RequestParams getRequestParams() {
        RewardedVideoAd o = owner.get();
        return (o != null) ? o.getRequestParameters() : null;
    }

    /**
     * The loaded adapter's controller goes to the ad, then the ad is told it loaded.
     */
    @Override
    public void onReceiveAd(AdResponse response) {
        controller = null;
        RewardedVideoAd o = owner.get();
        if (o == null) {
            response.destroy();
        } else if (response.getMediaType() == AdType.REWARDED) {
            o.setRewardedAdController(((RewardedAdResponse) response).getMediatedRewardedAdController());
            o.getRewardedAdDispatcher().onAdLoaded();
        }
    }

    /**
     * A null response (a mediated ad failed) moves on to the next mediated ad.
     */
    @Override
    public void onReceiveServerResponse(AdResponse2 response) {
        RewardedVideoAd o = owner.get();
        if (o == null) {
            return;
        }
        if (response != null) {
            setMediatedAds(response.getMediatedAds());
        }
        printMediatedClasses();
        MediatedAd next = popMediatedAd();
        if (next == null) {
            Clog.w(Clog.httpRespLogTag, Clog.getString(R.string.adx_response_no_ads));
            failed(ResultCode.UNABLE_TO_FILL);
        } else {
            controller = MediatedRewardedAdController.create(next, this, o.getRewardedAdDispatcher());
        }
    }
}
