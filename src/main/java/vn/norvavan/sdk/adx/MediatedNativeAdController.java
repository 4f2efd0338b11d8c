package vn.norvavan.sdk.adx;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import vn.norvavan.sdk.adx.utils.Clog;
import vn.norvavan.sdk.adx.utils.Settings;
import vn.norvavan.sdk.adx.utils.StringUtil;

/**
 * Binds one reflected MediatedNativeAd adapter to one request. The first of onAdLoaded,
 * onAdFailed or the 5000 ms timeout ends the request; a failure makes the requester try its next
 * mediated ad (onReceiveServerResponse(null)).
 */
public class MediatedNativeAdController {

    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    private final WeakReference<AdRequester> requester;
    private boolean finished = false;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            Clog.w(Clog.mediationLogTag, Clog.getString(R.string.adx_mediation_timeout));
            onAdFailed(ResultCode.INTERNAL_ERROR);
        }
    };

    private MediatedNativeAdController(MediatedAd mediatedAd, AdRequester requester) {
        this.requester = new WeakReference<AdRequester>(requester);
        timeoutHandler.postDelayed(timeout, 5000);

        ResultCode error = null;
        try {
            MediatedNativeAd adapter = (MediatedNativeAd) Class.forName(mediatedAd.getClassName()).newInstance();
            RequestParams params = requester.getRequestParams();
            if (params != null) {
                Clog.d(Clog.mediationLogTag, Clog.getString(R.string.adx_mediated_request) + " " + mediatedAd.getClassName());
                adapter.requestNativeAd(params.getContext(), mediatedAd.getParameters(), mediatedAd.getAdUnitId(),
                        this, params.getTargetingParameters());
            } else {
                error = ResultCode.INVALID_REQUEST;
            }
        } catch (ClassNotFoundException | ClassCastException | LinkageError | InstantiationException
                | IllegalAccessException e) {
            Clog.e(Clog.mediationLogTag, Clog.getString(R.string.adx_mediation_instantiation_failure) + " " + e);
            if (!StringUtil.isEmpty(mediatedAd.getClassName())) {
                Settings.getSettings().addInvalidNetwork(AdType.NATIVE, mediatedAd.getClassName());
            }
            error = ResultCode.MEDIATED_SDK_UNAVAILABLE;
        }
        if (error != null) {
            onAdFailed(error);
        }
    }

    /**
     * Instantiates the adapter named by mediatedAd and asks it for an ad. A failure to do so is
     * already reported when this returns.
     */
    static MediatedNativeAdController create(MediatedAd mediatedAd, AdRequester requester) {
        return new MediatedNativeAdController(mediatedAd, requester);
    }

    /**
     * With true, the request is dropped: later results from the adapter are ignored.
     */
    void cancel(boolean isCanceled) {
        if (isCanceled) {
            finish();
        }
    }

    /**
     * The adapter's ad; handed to the requester as a NATIVE response.
     */
    public void onAdLoaded(NativeAdResponse nativeAd) {
        if (finished) {
            return;
        }
        finish();
        AdRequester r = requester.get();
        if (r == null) {
            nativeAd.destroy();
            return;
        }
        r.onReceiveAd(NativeAdRequestManager.nativeResponse(nativeAd, true));
    }

    /**
     * The failure goes back to the requester, which tries its next mediated ad.
     */
    public void onAdFailed(ResultCode code) {
        if (finished) {
            return;
        }
        finish();
        Clog.d(Clog.mediationLogTag, Clog.getString(R.string.adx_mediated_no_ads) + " " + code);
        AdRequester r = requester.get();
        if (r != null) {
            r.onReceiveServerResponse(null);
        }
    }

    private void finish() {
        finished = true;
        timeoutHandler.removeCallbacks(timeout);
    }
}
