package vn.norvavan.sdk.adx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import vn.norvavan.sdk.adx.utils.Clog;
import vn.norvavan.sdk.adx.utils.Settings;
import vn.norvavan.sdk.adx.utils.StringUtil;

/**
 * Binds one mediated rewarded adapter to one request. The adapter is created by reflection from
 * the class name in the MediatedAd. A request ends at most once: whichever of onAdLoaded,
 * onAdFailed or the 5000 ms timeout comes first wins, and later ones are ignored.
 */
public class MediatedRewardedAdController {
    private MediatedRewardedAd adapter;

    private RewardedVideoAdDispatcher dispatcher;
    private RewardedAdController rewardedAdController = new RewardedAdController(this);

    private MediatedAd currentAd;
    /**
     * The no-arg Handler binds to the constructing thread's Looper, so the controller must be
     * created on a thread that has one.
     */
    private final Handler timeoutHandler = new RewardedTimeoutHandler(this);
    private ResultCode errorCode;
    /**
     * Held weakly so a pending adapter does not keep the requester alive; each use checks get()
     * for null.
     */
    private WeakReference<AdRequester> requester;

    private boolean hasCancelled = false;
    private boolean destroyed = false;
    boolean hasSucceeded = false;
    boolean hasFailed = false;

    private long latencyStart = -1;
    private long latencyStop = -1;

    private MediatedRewardedAdController(MediatedAd mediatedAd, AdRequester requester, RewardedVideoAdDispatcher dispatcher) {
        this.requester = new WeakReference<AdRequester>(requester);
        if (mediatedAd == null) {
            errorCode = ResultCode.UNABLE_TO_FILL;

        } else {
            this.dispatcher = dispatcher;
            currentAd = mediatedAd;
            // The timeout is armed before the adapter is created, so an adapter that never calls
            // back still ends the request after 5000 ms.
            startTimeout();
            markLatencyStart();

            try {
                // The adapter class needs a public no-arg constructor and must implement
                // MediatedRewardedAd. Otherwise one of the catches below marks the network
                // unavailable.
                Class<?> rewardedAdClass = Class.forName(mediatedAd.getClassName());
                adapter = (MediatedRewardedAd) rewardedAdClass.newInstance();
                if (requester.getRequestParams() != null) {
                    Clog.d(Clog.mediationLogTag, "MediatedVideoAdController: " + mediatedAd.getClassName());
                    // The requester's context is cast to Activity. A non-Activity context throws
                    // ClassCastException, which is caught below like any other adapter failure.
                    adapter.requestRewardedAd((Activity) requester.getRequestParams().getContext(),
                            mediatedAd.getAdUnitId(), mediatedAd.getParameters(),
                            this, requester.getRequestParams().getTargetingParameters());
                } else {
                    errorCode = ResultCode.INVALID_REQUEST;
                }
            } catch (ClassNotFoundException e) {
                handleInstantiationFailure(e, mediatedAd.getClassName());
            } catch (ClassCastException e) {
                handleInstantiationFailure(e, mediatedAd.getClassName());
            } catch (LinkageError e) {
                handleInstantiationFailure(e, mediatedAd.getClassName());
            } catch (InstantiationException e) {
                handleInstantiationFailure(e, mediatedAd.getClassName());
            } catch (IllegalAccessException e) {
                handleInstantiationFailure(e, mediatedAd.getClassName());
            }
        }
        // Any failure found during construction is reported at once, so create() may return a
        // controller that has already failed and been finished.
        if (errorCode != null) {
            onAdFailed(errorCode);
        }
    }

    /**
     * Creates a new instance of MediatedRewardedAdController, which immediately
     * instantiates the specified third-party ad network adapter class
     * and requests an ad from it.
     *
     * @param mediatedAd                  The mediation data specifying the ad network and
     *                                    parameters for this ad network.
     * @param adRequester The requester from which this ad request was initiated.
     * @param dispatcher  The rewarded ad dispatcher that should receive the
     *                    events from the third-party ad network.
     * @return A new MediatedRewardedAdController. If the request could not be made,
     * the controller has already reported the failure through onAdFailed().
     */
    public static MediatedRewardedAdController create(final MediatedAd mediatedAd,
                                                     AdRequester adRequester,
                                                     RewardedVideoAdDispatcher dispatcher) {
        return new MediatedRewardedAdController(mediatedAd, adRequester, dispatcher);
    }

    /**
     * cancel(false) only records the flag; cancel(true) also destroys the adapter. The pending
     * timeout is left in place.
     */
    void cancel(boolean isCanceled) {
        hasCancelled = isCanceled;
        if (isCanceled) {
            finishController();
        }
    }

    /**
     * Message 0 is the only message this handler is sent.
     */
    void cancelTimeout() {
        timeoutHandler.removeMessages(0);
    }

    /**
     * finishController
     * <p>
     * Destroys the bound MediatedRewardedAd and marks this controller as destroyed.
     */
    protected void finishController() {
        if (adapter != null) {
            adapter.onDestroy();
        }
        // Once set, adapter events, show() and further results are all ignored.
        destroyed = true;
        currentAd = null;
    }

    /**
     * isReady
     * Queries the bound adapter for readiness.
     *
     * @return The adapter's answer; false without an adapter.
     */
    boolean isReady() {
        return adapter != null && adapter.isReady();
    }

    /**
     * markLatencyStart
     * Records the time at which the request of this controller started.
     * This is used to calculate the total time a user waits before an ad is received.
     */
    protected void markLatencyStart() {
        latencyStart = System.currentTimeMillis();
    }

    /**
     * markLatencyStop
     * Records the time at which the request of this controller ended.
     * This is used to calculate the total time a user waits before an ad is received.
     */
    protected void markLatencyStop() {
        latencyStop = System.currentTimeMillis();
    }

    public void onAdClicked() {
        // Adapter events reach the dispatcher only while the request has neither failed nor been
        // destroyed.
        if (!hasFailed && !destroyed) {
            dispatcher.onAdClicked();
        }
    }

    public void onAdClosed() {
        if (!hasFailed && !destroyed) {
            dispatcher.onAdClosed();
        }
    }

    public void onAdCompleted() {
        if (!hasFailed && !destroyed) {
            dispatcher.onAdCompleted();
        }
    }

    /**
     * Indicates that an error has occurred if the ad has not already been loaded.
     *
     * @param resultCode The code indicating the type of error that occurred.
     */
    public void onAdFailed(ResultCode resultCode) {
        // Only the first result counts; later failures, including the timeout, return here.
        if (hasSucceeded || hasFailed || destroyed) {
            return;
        }
        markLatencyStop();
        cancelTimeout();
        // Must run before hasFailed is set, because fireResultCB returns early once hasFailed is
        // true.
        fireResultCB(resultCode);
        hasFailed = true;
        finishController();
    }

    public void onAdLoaded() {
        if (hasSucceeded || hasFailed || destroyed) {
            return;
        }

        markLatencyStop();
        cancelTimeout();

        // Set before the requester is notified, so a re-entrant load or failure callback returns
        // early.
        hasSucceeded = true;

        AdRequester requester = this.requester.get();
        if (requester != null) {
            // The response hands out rewardedAdController. Its destroy() tears down that
            // controller.
            requester.onReceiveAd(new RewardedAdResponse() {

                @Override
                public AdType getMediaType() {
                    return AdType.REWARDED;
                }

                @Override
                public boolean isMediated() {
                    return true;
                }

                @Override
                public Displayable getDisplayable() {
                    return null;
                }

                @Override
                public void destroy() {
                    rewardedAdController.destroy();
                }

                @Override
                public NativeAdResponse getNativeAdResponse() {
                    return null;
                }

                @Override
                public RewardedAdController getMediatedRewardedAdController() {
                    return rewardedAdController;
                }

            });
        } else {
            // No requester is left to take the ad, so it is torn down at once.
            rewardedAdController.destroy();
        }

        // With SUCCESS, fireResultCB notifies no one; the requester has already been told through
        // onReceiveAd.
        fireResultCB(ResultCode.SUCCESS);
    }

    /**
     * onDestroy
     * <p>
     * Marks this controller as destroyed and destroys its ad network adapter.
     */
    void onDestroy() {
        // Unlike finishController, this keeps currentAd and sets no result.
        destroyed = true;
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    void onPause() {
        if (adapter != null) {
            adapter.onPause();
        }
    }

    void onResume() {
        if (adapter != null) {
            adapter.onResume();
        }
    }


    void show() {
        if (adapter != null && !destroyed) {
            adapter.show();
        }
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    private void fireResultCB(ResultCode result) {

        if (hasFailed) {
            return;
        }
        AdRequester r = this.requester.get();


        boolean notifyRequester = false;

        // The ad has a result URL: a failure is passed on only while the
        // requester still has mediated ads queued
        if (currentAd != null && !StringUtil.isEmpty(currentAd.getResultUrl())) {

            if (result != ResultCode.SUCCESS
                    && r != null && r.getMediatedAds() != null
                    && r.getMediatedAds().size() > 0) {
                notifyRequester = true;
            }

        } else {

            // Without a result URL every failure is passed on to the requester
            if (result != ResultCode.SUCCESS) {
                notifyRequester = true;

            }
        }

        if (notifyRequester) {
            if (result != ResultCode.SUCCESS) {
                if (r != null) {
                    r.onReceiveServerResponse(null);
                }
            }
        }
    }

    /**
     * Private helper method to get the total latency tracked for this controller.
     *
     * @return The latency in milliseconds. If an invalid or incomplete
     * interval was reported, returns -1.
     */
    private long getLatencyParam() {
        // Both ends must have been recorded. For example, start 1000 and stop 1250 give 250; if
        // either is unset the result is -1.
        if (latencyStart > 0 && latencyStop > 0) {
            return latencyStop - latencyStart;
        }
        return -1;
    }

    /**
     * Private helper method used to deal with any exception that might result from
     * instantiating the third-party ad network adapter.
     *
     * @param e           The exception thrown during instantiation.
     * @param adapterName The specified ad network adapter class name.
     */
    private void handleInstantiationFailure(Throwable e, String adapterName) {
        // An empty class name is not recorded in Settings, but the error code is still set.
        if (!StringUtil.isEmpty(adapterName)) {
            Settings.getSettings().addInvalidNetwork(AdType.REWARDED, adapterName);
            Clog.d(Clog.mediationLogTag, "handleInstantiationFailure: " + adapterName);
        }
        // Indicate that the mediated ad SDK in question is unavailable
        errorCode = ResultCode.MEDIATED_SDK_UNAVAILABLE;
    }

    /**
     * Does nothing once a result exists; otherwise fails the request after 5000 ms.
     */
    void startTimeout() {
        if (hasSucceeded || hasFailed) {
            return;
        }
        timeoutHandler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * Holds a strong reference, so the controller stays reachable while a timeout message is
     * pending.
     */
    static class RewardedTimeoutHandler extends Handler {
        MediatedRewardedAdController controller;

        public RewardedTimeoutHandler(MediatedRewardedAdController controller) {
            this.controller = controller;
        }

        @Override
        public void handleMessage(Message msg) {
            // A succeeded or destroyed controller is turned away inside onAdFailed instead.
            if (controller == null || controller.hasFailed) {
                return;
            }

            try {
                controller.onAdFailed(ResultCode.INTERNAL_ERROR);
            } catch (IllegalArgumentException ignored) {
            } finally {
                // Clean up the adapter
                controller.currentAd = null;
                // Runs even when onAdFailed returned early, e.g. after cancel(true). After that,
                // pause, resume, show and onDestroy no longer reach the adapter.
                controller.adapter = null;
            }
        }
    }
}
