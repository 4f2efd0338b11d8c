/*
 * Drives one native ad request from the server answer to the owner's dispatcher. A native ad
 * served directly by the network goes straight to the owner; otherwise the answer's mediated list
 * is worked through one MediatedNativeAdController at a time. A failed adapter comes back here as
 * onReceiveServerResponse(null), which picks the next entry. The owner is held weakly, so once it
 * is collected the chain stops and any late ad is destroyed.
 */
package vn.norvavan.sdk.adx;

import java.lang.ref.WeakReference;

import vn.norvavan.sdk.adx.utils.Clog;

/**
 * Requester for a native ad: the network's own native ad when the answer has one, otherwise the
 * answer's mediated native ads in turn.
 */
class NativeAdRequestManager extends AdRequester2 {

    /**
     * Held weakly so this manager never keeps the request alive; each callback checks get() and
     * stops or cleans up when it is gone.
     */
    private final WeakReference<NativeAdRequest> owner;
    /**
     * The adapter controller now being tried; null when none is running or once an ad has arrived.
     */
    private MediatedNativeAdController controller;

    NativeAdRequestManager(NativeAdRequest owner) {
        this.owner = new WeakReference<NativeAdRequest>(owner);
    }

    @Override
    public void cancel() {
        super.cancel();
        if (controller != null) {
            // Cancelling marks the controller finished, so a late onAdLoaded or onAdFailed from
            // the adapter is ignored instead of reaching this requester.
            controller.cancel(true);
            controller = null;
        }
    }

    @Override
    public void failed(ResultCode code) {
        NativeAdRequest o = owner.get();
        if (o != null) {
            o.getAdDispatcher().onAdFailed(code);
        }
    }

    @Override
    public RequestParams getRequestParams() {
        NativeAdRequest o = owner.get();
        return (o != null) ? o.getRequestParameters() : null;
    }

    @Override
    public void onReceiveAd(AdResponse response) {
        // The request is over, so cancel() has no controller left to drop.
        controller = null;
        NativeAdRequest o = owner.get();
        if (o != null) {
            o.getAdDispatcher().onAdLoaded(response);
        } else {
            // Nobody can take the ad, so its resources are released here.
            response.destroy();
        }
    }

    /**
     * A null response (a mediated ad failed) moves on to the next mediated ad.
     */
    @Override
    public void onReceiveServerResponse(AdResponse2 response) {
        if (owner.get() == null) {
            return;
        }
        // Only a real server answer replaces the mediated list; null keeps the rest of the list.
        // Example: with list [A, B], A is popped first; A fails, so null arrives and B is popped;
        // B fails, the list is empty and UNABLE_TO_FILL is reported.
        if (response != null) {
            NativeAdResponse nativeAd = response.getNativeAd();
            if (nativeAd != null) {
                // The network's own native ad is used ahead of mediation and is marked as not
                // mediated.
                onReceiveAd(nativeResponse(nativeAd, false));
                return;
            }
            setMediatedAds(response.getMediatedAds());
        }

        printMediatedClasses();
        MediatedAd next = popMediatedAd();
        if (next == null) {
            Clog.w(Clog.httpRespLogTag, Clog.getString(R.string.adx_response_no_ads));
            failed(ResultCode.UNABLE_TO_FILL);
        } else {
            // create may report a failure before it returns, which runs this method again for the
            // next entry.
            controller = MediatedNativeAdController.create(next, this);
        }
    }

    /**
     * A loaded native ad as a NATIVE response; mediated tells whether an adapter served it.
     */
    static AdResponse nativeResponse(final NativeAdResponse nativeAd, final boolean mediated) {
        // Has no Displayable because the app lays out native ads itself; destroy goes to the
        // native ad.
        return new AdResponse() {
            @Override
            public Displayable getDisplayable() {
                return null;
            }

            @Override
            public AdType getMediaType() {
                return AdType.NATIVE;
            }

            @Override
            public void destroy() {
                nativeAd.destroy();
            }

            @Override
            public boolean isMediated() {
                return mediated;
            }

            @Override
            public NativeAdResponse getNativeAdResponse() {
                return nativeAd;
            }
        };
    }
}
