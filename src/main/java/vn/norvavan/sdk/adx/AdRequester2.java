package vn.norvavan.sdk.adx;

import android.os.AsyncTask;

import java.util.LinkedList;

import vn.norvavan.sdk.adx.utils.Clog;
import vn.norvavan.sdk.adx.utils.Settings;

/**
 * Base of the requesters: runs one AdNetworkFetchTask for the request and keeps the queue of
 * mediated ads that come with the answer, tried in order after a failure.
 */
abstract class AdRequester2 implements AdRequester {

    /**
     * The running fetch; cancel() stops it.
     */
    AdNetworkFetchTask adRequest;

    private LinkedList<MediatedAd> mediatedAds;

    /**
     * A task that already failed in its constructor (no params or no network) has told the
     * requester and is not run.
     */
    @Override
    public void execute() {
        adRequest = new AdNetworkFetchTask(this);
        if (!adRequest.isCancelled()) {
            adRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Stops the running fetch and drops the mediated ads left; subclasses also drop what they are
     * loading.
     */
    @Override
    public void cancel() {
        if (adRequest != null) {
            adRequest.cancel(true);
            adRequest = null;
        }
        setMediatedAds(null);
    }

    @Override
    public LinkedList<MediatedAd> getMediatedAds() {
        return mediatedAds;
    }

    void setMediatedAds(LinkedList<MediatedAd> mediatedAds) {
        this.mediatedAds = mediatedAds;
    }

    /**
     * Takes the next mediated ad, skipping adapters that already failed to load for this ad type.
     * Null when none is left.
     */
    MediatedAd popMediatedAd() {
        RequestParams params = getRequestParams();
        while (mediatedAds != null && !mediatedAds.isEmpty()) {
            MediatedAd next = mediatedAds.removeFirst();
            if (params == null || !Settings.getSettings().isInvalidNetwork(params.getAdType(), next.getClassName())) {
                return next;
            }
        }
        return null;
    }

    /**
     * Logs the adapter classes still queued.
     */
    void printMediatedClasses() {
        if (mediatedAds == null || mediatedAds.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder("Mediated classes:");
        for (MediatedAd ad : mediatedAds) {
            sb.append(' ').append(ad.getClassName());
        }
        Clog.d(Clog.mediationLogTag, sb.toString());
    }
}
