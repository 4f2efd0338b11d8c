package vn.norvavan.insight;

import android.content.ComponentCallbacks2;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide entry of the insight tracking SDK: makes trackers and releases their queues under
 * memory pressure.
 */
public class InsightTrack {
    private static InsightTrack sInstance;

    private final List<Tracker> mTrackers = new ArrayList<>();

    private InsightTrack() {
    }

    public static synchronized InsightTrack getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InsightTrack();
        }
        return sInstance;
    }

    /**
     * A new tracker for the app's tracker config id.
     */
    public synchronized Tracker newTracker(int configId) {
        Tracker tracker = new Tracker(configId);
        mTrackers.add(tracker);
        return tracker;
    }

    /**
     * Drops queued events from TRIM_MEMORY_RUNNING_LOW on (and the background levels).
     */
    public synchronized void onTrimMemory(int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            onLowMemory();
        }
    }

    public synchronized void onLowMemory() {
        for (Tracker tracker : mTrackers) {
            tracker.clearQueue();
        }
    }
}
