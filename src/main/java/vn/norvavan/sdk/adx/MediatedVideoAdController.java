package vn.norvavan.sdk.adx;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import vn.norvavan.sdk.adx.utils.Clog;
import vn.norvavan.sdk.adx.utils.Settings;
import vn.norvavan.sdk.adx.utils.StringUtil;


/**
 * Binds one reflected MediatedVideoAd adapter to one request. Whichever of onAdLoaded, onAdFailed
 * or the 5000 ms timeout comes first ends the request; later results are ignored.
 */
public class MediatedVideoAdController {
    private MediatedVideoAd adapter;

    private AdVideoDispatcher dispatcher;
    private VideoControllerBridge videoController = new VideoControllerBridge(this);

    private MediatedAd currentAd;
    /**
     * The no-arg Handler binds to the constructing thread's Looper, so construction needs a thread
     * that has one.
     */
    private final Handler timeoutHandler = new VideoTimeoutHandler(this);
    private ResultCode errorCode;
    /**
     * Held weakly; every use checks get() for null.
     */
    private WeakReference<AdRequester> requester;

    private boolean hasCancelled = false;
    private boolean destroyed = false;
    boolean hasSucceeded = false;
    boolean hasFailed = false;

    private long latencyStart = -1;
    private long latencyStop = -1;

    private MediatedVideoAdController(MediatedAd mediatedAd, AdRequester requester, AdVideoDispatcher dispatcher) {
        this.requester = new WeakReference<AdRequester>(requester);
        if (mediatedAd == null) {
            errorCode = ResultCode.UNABLE_TO_FILL;

        } else {
            this.dispatcher = dispatcher;
            currentAd = mediatedAd;
            // Armed before reflection, so an adapter that never calls back still fails after 5000
            // ms.
            startTimeout();
            markLatencyStart();

            try {
                Class<?> videoClass = Class.forName(mediatedAd.getClassName());
                // Needs a public no-arg constructor and must implement MediatedVideoAd. Otherwise
                // a catch below marks the INVIDEO network unavailable.
                adapter = (MediatedVideoAd) videoClass.newInstance();
                if (requester.getRequestParams() != null) {
                    Clog.d(Clog.mediationLogTag, "MediatedVideoAdController: " + mediatedAd.getClassName());
                    adapter.requestVideoAd(requester.getRequestParams().getContext(), mediatedAd.getAdUnitId(), mediatedAd.getParameters(),
                            mediatedAd.getViewGroup(), this, requester.getRequestParams().getTargetingParameters());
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
        // Construction failures are reported immediately, so create() can return an already
        // finished controller.
        if (errorCode != null) {
            onAdFailed(errorCode);
        }
    }

    /**
     * Creates a new instance of MediatedVideoAdController, which immediately
     * instantiates the specified third-party ad network adapter class
     * and requests an ad by calling MediatedVideoAd.requestVideoAd().
     *
     * @param mediatedAd                  The mediation data specifying the ad network and
     *                                    parameters for this ad network.
     * @param adRequester The requester from which this ad request was initiated.
     * @param dispatcher  The video ad dispatcher that should receive the
     *                    events from the third-party ad network.
     * @return A new MediatedVideoAdController. If the request could not be made,
     * the controller has already reported the failure through onAdFailed().
     */
    public static MediatedVideoAdController create(final MediatedAd mediatedAd, AdRequester adRequester, AdVideoDispatcher dispatcher) {
        return new MediatedVideoAdController(mediatedAd, adRequester, dispatcher);
    }

    /**
     * cancel(true) destroys the adapter but leaves the pending timeout in place.
     */
    void cancel(boolean isCanceled) {
        hasCancelled = isCanceled;
        if (isCanceled) {
            finishController();
        }
    }

    void cancelTimeout() {
        timeoutHandler.removeMessages(0);
    }

    /**
     * finishController
     * <p>
     * Destroys the bound MediatedVideoAd and marks this controller as destroyed.
     */
    protected void finishController() {
        if (adapter != null) {
            adapter.onDestroy();
        }
        destroyed = true;
        // From here on, adapter events and results are ignored.
        currentAd = null;
    }

    /**
     * markLatencyStart
     * Records the time at which the request of this video ad controller started.
     * This is used to calculate the total time a user waits before an ad is received.
     */
    protected void markLatencyStart() {
        latencyStart = System.currentTimeMillis();
    }

    /**
     * markLatencyStop
     * Records the time at which the request of this video ad controller ended.
     * This is used to calculate the total time a user waits before an ad is received.
     */
    protected void markLatencyStop() {
        latencyStop = System.currentTimeMillis();
    }

    public void onAdClicked() {
        // Playback, quartile, skip and click events are forwarded only while the request is
        // neither failed nor destroyed.
        if (!hasFailed && !destroyed) {
            dispatcher.onAdClicked();
        }
    }

    public void onAdCompleted() {
        if (!hasFailed && !destroyed) {
            dispatcher.onAdCompleted();
        }
    }

    public void onAdFailed(ResultCode resultCode) {
        // Only the first result counts.
        if (hasSucceeded || hasFailed || destroyed) {
            return;
        }
        markLatencyStop();
        cancelTimeout();
        // Must precede hasFailed = true, because fireResultCB returns early once hasFailed is set.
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

        // Set before the requester is called, so a re-entrant callback returns early.
        hasSucceeded = true;

        AdRequester requester = this.requester.get();
        if (requester != null) {
            // The response exposes videoController; its destroy() calls finish() on it.
            requester.onReceiveAd(new AdVideoResponse() {

                @Override
                public AdType getMediaType() {
                    return AdType.INVIDEO;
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
                    videoController.finish();
                }

                @Override
                public NativeAdResponse getNativeAdResponse() {
                    return null;
                }

                @Override
                public VideoControllerBridge getMediatedVideoController() {
                    return videoController;
                }

            });
        } else {
            // No requester is left to take the ad, so the bridge is finished at once.
            videoController.finish();
        }

        // SUCCESS notifies no one here; onReceiveAd has already delivered the ad.
        fireResultCB(ResultCode.SUCCESS);
    }

    /**
     * onDestroy
     * <p>
     * Marks this controller as destroyed and destroys its ad network adapter.
     */
    public void onDestroy() {
        // Keeps currentAd and sets no result, unlike finishController.
        destroyed = true;
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    public void onPause() {
        if (adapter != null) {
            adapter.onPause();
        }
    }

    public void onPlaybackError() {
        if (!hasFailed && !destroyed) {
            dispatcher.onPlaybackError();
        }
    }

    public void onQuartile(Quartile quartile) {
        if (!hasFailed && !destroyed) {
            dispatcher.onQuartile(quartile);
        }
    }

    public void onResume() {
        if (adapter != null) {
            adapter.onResume();
        }
    }

    public void onVideoSkip() {
        if (!hasFailed && !destroyed) {
            dispatcher.onVideoSkip();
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
     * Private helper method to get the total latency tracked for this video ad controller.
     *
     * @return The latency in milliseconds. If an invalid or incomplete
     * interval was reported, returns -1.
     */
    private long getLatencyParam() {
        // For example, start 1000 and stop 1250 give 250; -1 if either end was never recorded.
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
        // An empty name is skipped, but the error code is still set.
        if (!StringUtil.isEmpty(adapterName)) {
            Settings.getSettings().addInvalidNetwork(AdType.INVIDEO, adapterName);
            Clog.d(Clog.mediationLogTag, "handleInstantiationFailure: " + adapterName);
        }
        // Indicate that the mediated ad SDK in question is unavailable
        errorCode = ResultCode.MEDIATED_SDK_UNAVAILABLE;
    }

    void startTimeout() {
        if (hasSucceeded || hasFailed) {
            return;
        }
        // Does nothing once a result exists.
        timeoutHandler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * Holds the controller strongly while a timeout message is pending.
     */
    static class VideoTimeoutHandler extends Handler {
        MediatedVideoAdController controller;

        public VideoTimeoutHandler(MediatedVideoAdController controller) {
            this.controller = controller;
        }

        @Override
        public void handleMessage(Message msg) {
            if (controller == null || controller.hasFailed) {
                return;
            }

            try {
                controller.onAdFailed(ResultCode.INTERNAL_ERROR);
            } catch (IllegalArgumentException ignored) {
            } finally {
                // Clean up the adapter
                controller.currentAd = null;
                // Runs even when onAdFailed returned early, e.g. after cancel(true), so later
                // pause and resume calls no longer reach the adapter.
                controller.adapter = null;
            }
        }
    }
}
