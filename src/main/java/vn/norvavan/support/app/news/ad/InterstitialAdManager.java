package vn.norvavan.support.app.news.ad;

import android.os.SystemClock;

/**
 * Decides when a detail screen may show an interstitial ad. Until setup() gets a config, no
 * interstitial is shown.
 */
public class InterstitialAdManager {

    private static final InterstitialAdManager sInstance = new InterstitialAdManager();

    private Config mConfig;
    private long mLastAdTime;

    private InterstitialAdManager() {
    }

    public static InterstitialAdManager getInstance() {
        return sInstance;
    }

    /**
     * The interval is counted from setup, so no ad comes sooner than one interval after start.
     * A null config turns interstitials off.
     */
    public synchronized void setup(Config config) {
        mConfig = config;
        mLastAdTime = SystemClock.elapsedRealtime();
    }

    /**
     * True when an interval has passed since the last ad; a true answer starts the next interval.
     */
    public synchronized boolean checkAdCondition() {
        if (mConfig == null) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        if (now - mLastAdTime < mConfig.mIntervalMillis) {
            return false;
        }
        mLastAdTime = now;
        return true;
    }

    /**
     * How often interstitials may show.
     */
    public static class Config {
        final long mIntervalMillis;

        /**
         * @param intervalMillis least time between two interstitials; 0 allows one on every
         *                       detail page
         */
        public Config(long intervalMillis) {
            mIntervalMillis = intervalMillis;
        }
    }
}
