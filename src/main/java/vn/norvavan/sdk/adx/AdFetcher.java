package vn.norvavan.sdk.adx;

import android.os.Handler;
import android.os.Looper;

import vn.norvavan.sdk.adx.utils.Clog;

/**
 * Runs an ad's fetches on the main thread: one fetch, or one every period ms. Each fetch makes a
 * new requester for the owner's kind of ad and cancels the one before it.
 * <p>
 * While a fetch is scheduled, the main looper's queue holds this fetcher and so its owner.
 */
class AdFetcher {

    private final Ad owner;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds between fetches; 0 or less means a single fetch per start().
     */
    private volatile int period = -1;
    private AdRequester requester;
    private boolean started = false;
    private boolean scheduled = false;
    private long lastFetchTime = -1;
    private long stopTime = -1;

    private final Runnable fetchTask = new Runnable() {
        @Override
        public void run() {
            scheduled = false;
            if (!started) {
                return;
            }
            fetch();
            scheduleNext();
        }
    };

    AdFetcher(Ad owner) {
        this.owner = owner;
    }

    /**
     * May be called from any thread. A started fetcher with nothing scheduled (a single fetch)
     * starts refreshing with the new period.
     */
    void setPeriod(int period) {
        this.period = period;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && !scheduled) {
                    scheduleNext();
                }
            }
        });
    }

    /**
     * Fetches on the next main-thread turn. After a stop, a refreshing fetcher waits out what is
     * left of the period since the last fetch; reset() forgets that, so the fetch comes at once.
     */
    void start() {
        Clog.d(Clog.baseLogTag, Clog.getString(R.string.adx_start));
        started = true;
        long delay = 0;
        if (period <= 0) {
            Clog.v(Clog.baseLogTag, Clog.getString(R.string.adx_fetcher_start_single));
        } else {
            Clog.v(Clog.baseLogTag, Clog.getString(R.string.adx_fetcher_start_auto));
            if (lastFetchTime != -1 && stopTime != -1) {
                delay = Math.max(0, period - (stopTime - lastFetchTime));
            }
            Clog.v(Clog.baseLogTag, Clog.getString(R.string.adx_request_delayed_by_x_ms, delay));
        }
        handler.removeCallbacks(fetchTask);
        handler.postDelayed(fetchTask, delay);
        scheduled = true;
    }

    /**
     * Cancels what is scheduled and the running request.
     */
    void stop() {
        Clog.d(Clog.baseLogTag, Clog.getString(R.string.adx_stop));
        started = false;
        scheduled = false;
        handler.removeCallbacks(fetchTask);
        if (requester != null) {
            requester.cancel();
            requester = null;
        }
        stopTime = System.currentTimeMillis();
    }

    void reset() {
        lastFetchTime = -1;
        stopTime = -1;
    }

    private void scheduleNext() {
        if (period > 0) {
            handler.postDelayed(fetchTask, period);
            scheduled = true;
        }
    }

    private void fetch() {
        long now = System.currentTimeMillis();
        if (lastFetchTime != -1) {
            Clog.d(Clog.baseLogTag, Clog.getString(R.string.adx_new_ad_since, (int) (now - lastFetchTime)));
        }
        lastFetchTime = now;
        if (requester != null) {
            requester.cancel();
        }
        requester = createRequester();
        requester.execute();
    }

    private AdRequester createRequester() {
        if (owner instanceof VASTAdRequest) {
            return new VASTAdRequestManager((VASTAdRequest) owner);
        } else if (owner instanceof InStreamVideoAd) {
            return new VideoAdRequestManager((InStreamVideoAd) owner);
        } else if (owner instanceof NativeAdRequest) {
            return new NativeAdRequestManager((NativeAdRequest) owner);
        } else if (owner instanceof RewardedVideoAd) {
            return new RewardedAdRequestManager((RewardedVideoAd) owner);
        }
        return new AdViewRequestManager((AdView) owner);
    }
}
