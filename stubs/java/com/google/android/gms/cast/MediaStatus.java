// Stand-in for com.google.android.gms.cast.MediaStatus (Google Cast framework). Only what this project uses.
package com.google.android.gms.cast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The receiver's queue as last reported: its items, the current item and the repeat mode.
 */
public class MediaStatus {
    public static final int REPEAT_MODE_REPEAT_OFF = 0;
    public static final int REPEAT_MODE_REPEAT_ALL = 1;
    public static final int REPEAT_MODE_REPEAT_SINGLE = 2;
    public static final int REPEAT_MODE_REPEAT_ALL_AND_SHUFFLE = 3;

    private final List<MediaQueueItem> mQueueItems;
    private final int mCurrentItemId;
    private final int mQueueRepeatMode;

    /**
     * Stand-in only: RemoteMediaClient reports its in-memory queue through this.
     */
    public MediaStatus(List<MediaQueueItem> queueItems, int currentItemId, int queueRepeatMode) {
        mQueueItems = Collections.unmodifiableList(new ArrayList<>(queueItems));
        mCurrentItemId = currentItemId;
        mQueueRepeatMode = queueRepeatMode;
    }

    public List<MediaQueueItem> getQueueItems() {
        return mQueueItems;
    }

    public int getCurrentItemId() {
        return mCurrentItemId;
    }

    public int getQueueRepeatMode() {
        return mQueueRepeatMode;
    }

    /**
     * Index of the item in the queue, or null if it is not there.
     */
    public Integer getIndexById(int itemId) {
        for (int i = 0; i < mQueueItems.size(); i++) {
            if (mQueueItems.get(i).getItemId() == itemId) {
                return i;
            }
        }
        return null;
    }

    /**
     * Null when the index is outside the queue.
     */
    public MediaQueueItem getItemByIndex(int index) {
        return index < 0 || index >= mQueueItems.size() ? null : mQueueItems.get(index);
    }
}
