/*
 * Loads and shows one rewarded video ad. The constructor builds REWARDED request parameters and an
 * AdFetcher bound to this object, and takes network_id from app metadata when it is present.
 * loadAd restarts the fetcher. The inner RewardedEventDispatcher, handed out by
 * getRewardedAdDispatcher, updates isLoading and validAdExists and forwards each event to the
 * listener. Showing and activity lifecycle calls go to a RewardedAdController that arrives later
 * through setRewardedAdController; until then they do nothing.
 */
package vn.norvavan.sdk.adx;

import android.content.Context;

import java.lang.ref.WeakReference;

import vn.norvavan.sdk.adx.utils.Clog;
import vn.norvavan.sdk.adx.utils.Settings;
import vn.norvavan.sdk.adx.utils.StringUtil;

public class RewardedVideoAd implements RewardVideoAdInterface {
    private final AdFetcher mAdFetcher;
    private RewardedVideoAdListener listener;
    private RequestParams requestParameters;
    private RewardedAdController controller;
    boolean isLoading = false;
    private RewardedEventDispatcher dispatcher;
    boolean validAdExists = false;
    private WeakReference<Context> weakContext;

    /**
     * Load and failure events change the loading state. Completion, click and close events only
     * forward to the listener, and each one is dropped when no listener is set.
     */
    class RewardedEventDispatcher implements RewardedVideoAdDispatcher {
        @Override
        public void onAdLoaded() {
            // Both flags are updated before the listener runs, so the listener can call loadAd
            // again from inside this callback without being refused.
            RewardedVideoAd.this.isLoading = false;
            RewardedVideoAd.this.validAdExists = true;
            if (RewardedVideoAd.this.listener != null) {
                RewardedVideoAd.this.listener.onRewardedVideoAdLoaded(RewardedVideoAd.this);
            }
        }

        @Override
        public void onAdFailed(ResultCode resultCode) {
            // A failure clears validAdExists, so any earlier successful load is no longer counted.
            RewardedVideoAd.this.isLoading = false;
            RewardedVideoAd.this.validAdExists = false;
            if (RewardedVideoAd.this.listener != null) {
                RewardedVideoAd.this.listener.onRewardedVideoAdRequestFailed(RewardedVideoAd.this, resultCode);
            }
        }

        @Override
        public void onAdCompleted() {
            if (RewardedVideoAd.this.listener != null) {
                RewardedVideoAd.this.listener.onRewardedVideoAdCompleted();
            }
        }

        @Override
        public void onAdClicked() {
            if (RewardedVideoAd.this.listener != null) {
                RewardedVideoAd.this.listener.onRewardedVideoAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            if (RewardedVideoAd.this.listener != null) {
                RewardedVideoAd.this.listener.onRewardedVideoAdClosed();
            }
        }
    }

    /**
     * The context is held weakly so this object does not keep it alive.
     */
    public RewardedVideoAd(Context context) {
        weakContext = new WeakReference<>(context);
        requestParameters = new RequestParams(context);
        Clog.setErrorContext(context);
        requestParameters.setAdType(AdType.REWARDED);
        // An empty or missing network_id leaves the request parameters' network id unset.
        String networkId = Settings.getMetadata(context, "network_id");
        if (!StringUtil.isEmpty(networkId)) {
            requestParameters.setNetworkId(networkId);
        }
        // The placement id is fixed to "none"; callers of this class cannot supply one.
        requestParameters.setPlacementId("none");
        mAdFetcher = new AdFetcher(this);
        mAdFetcher.setPeriod(-1);
        dispatcher = new RewardedEventDispatcher();
    }

    public void setListener(RewardedVideoAdListener rewardedVideoAdListener) {
        listener = rewardedVideoAdListener;
    }

    public RewardedVideoAdListener getListener() {
        return listener;
    }

    public void addCustomKeywords(String key, String value) {
        requestParameters.addCustomKeyword(key, value);
    }

    public void removeCustomKeyword(String key) {
        requestParameters.removeCustomKeyword(key);
    }

    public void clearCustomKeywords() {
        requestParameters.clearCustomKeywords();
    }

    public void show() {
        if (controller != null) {
            controller.show();
        }
    }

    /**
     * Returns false until a controller has been set, and again after activityOnDestroy clears it.
     */
    public boolean isReady() {
        if (controller != null) {
            return controller.isReady();
        }
        return false;
    }

    public void activityOnResume() {
        if (controller != null) {
            controller.onResume();
        }
    }

    public void activityOnPause() {
        if (controller != null) {
            controller.onPause();
        }
    }

    /**
     * Dropping the reference after teardown turns later show, isReady and lifecycle calls into
     * no-ops, or false for isReady.
     */
    public void activityOnDestroy() {
        if (controller != null) {
            controller.onDestroy();
            controller = null;
        }
    }

    /**
     * Rewarded events travel only through getRewardedAdDispatcher; the generic dispatcher is null
     * here.
     */
    @Override
    public AdDispatcher getAdDispatcher() {
        return null;
    }

    @Override
    public AdType getAdType() {
        return AdType.REWARDED;
    }

    @Override
    public boolean isReadyToStart() {
        return listener != null && requestParameters.isReadyToRequest();
    }

    /**
     * The call is refused when there is no listener, a load is already in flight, or the
     * parameters are not ready. isLoading is cleared only by the dispatcher's onAdLoaded or
     * onAdFailed, so a load that never reports back blocks every later call.
     */
    @Override
    public boolean loadAd() {
        if (listener == null || isLoading || !requestParameters.isReadyToRequest()) {
            return false;
        }
        mAdFetcher.stop();
        mAdFetcher.reset();
        mAdFetcher.start();
        isLoading = true;
        return true;
    }

    RequestParams getRequestParameters() {
        return requestParameters;
    }

    void setRewardedAdController(RewardedAdController rewardedAdController) {
        controller = rewardedAdController;
    }

    @Override
    public RewardedVideoAdDispatcher getRewardedAdDispatcher() {
        return dispatcher;
    }
}
