package vn.norvavan.insight;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tracker of one app config id. Sent events wait in a queue for dispatch; the queue is dropped
 * when memory runs low.
 */
public class Tracker {
    private static final String TAG = "InsightTracker";
    private static final int MAX_QUEUE = 100;

    private final int mConfigId;
    private final List<Map<String, Object>> mQueue = new ArrayList<>();

    Tracker(int configId) {
        this.mConfigId = configId;
    }

    /**
     * Queues the event; past MAX_QUEUE events the oldest is dropped.
     */
    public synchronized void send(TrackMe trackMe) {
        Map<String, Object> event = trackMe.toMap();
        event.put("config_id", mConfigId);
        mQueue.add(event);
        if (mQueue.size() > MAX_QUEUE) {
            mQueue.remove(0);
        }
        Log.d(TAG, "send: " + event);
    }

    synchronized void clearQueue() {
        mQueue.clear();
    }
}
