// Stand-in for com.google.android.gms.cast.framework.media.RemoteMediaClient (Google Cast framework, not served in a
// support-library-compatible form). Only what this project uses.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The receiver's media queue, held in memory. Each request changes the queue at once, notifies the
 * listeners synchronously and returns a successful result (its callback runs on the main thread).
 * The media status is null until the first queueLoad.
 */
public class RemoteMediaClient {
    private static final MediaChannelResult SUCCESS = new MediaChannelResult() {
        @Override
        public Status getStatus() {
            return Status.RESULT_SUCCESS;
        }
    };

    private final List<Listener> mListeners = new ArrayList<>();
    private final List<MediaQueueItem> mQueue = new ArrayList<>();
    private MediaStatus mMediaStatus;
    private int mCurrentItemId = MediaQueueItem.INVALID_ITEM_ID;
    private int mRepeatMode = MediaStatus.REPEAT_MODE_REPEAT_OFF;
    private long mPlayPosition;
    private boolean mPlaying;

    /**
     * Stand-in only: CastSession creates its client.
     */
    public RemoteMediaClient() {
    }

    public MediaStatus getMediaStatus() {
        return mMediaStatus;
    }

    /**
     * Null when nothing is current.
     */
    public MediaQueueItem getCurrentItem() {
        int index = indexOf(mCurrentItemId);
        return index < 0 ? null : mQueue.get(index);
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * Milliseconds; where the current item started playing.
     */
    public long getApproximateStreamPosition() {
        return mPlayPosition;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    /**
     * Replaces the queue and plays items[startIndex] from the start.
     */
    public PendingResult<MediaChannelResult> queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode, JSONObject customData) {
        return queueLoad(items, startIndex, repeatMode, 0, customData);
    }

    /**
     * Replaces the queue and plays items[startIndex] from playPosition (ms).
     */
    public PendingResult<MediaChannelResult> queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode, long playPosition, JSONObject customData) {
        mQueue.clear();
        mQueue.addAll(Arrays.asList(items));
        mRepeatMode = repeatMode;
        return playItem(items[startIndex].getItemId(), playPosition);
    }

    public PendingResult<MediaChannelResult> queueAppendItem(MediaQueueItem item, JSONObject customData) {
        mQueue.add(item);
        return update(true);
    }

    /**
     * Inserts the item before insertBeforeItemId (at the end for an id not in the queue, such as
     * INVALID_ITEM_ID) and plays it from playPosition (ms).
     */
    public PendingResult<MediaChannelResult> queueInsertAndPlayItem(MediaQueueItem item, int insertBeforeItemId, long playPosition, JSONObject customData) {
        int index = indexOf(insertBeforeItemId);
        mQueue.add(index < 0 ? mQueue.size() : index, item);
        return playItem(item.getItemId(), playPosition);
    }

    /**
     * Plays the item from the start; an id not in the queue changes nothing.
     */
    public PendingResult<MediaChannelResult> queueJumpToItem(int itemId, JSONObject customData) {
        if (indexOf(itemId) < 0) {
            return update(false);
        }
        return playItem(itemId, 0);
    }

    /**
     * Removing the current item makes the next one current (the new last one when it was last),
     * stopped until play. An empty queue has no current item.
     */
    public PendingResult<MediaChannelResult> queueRemoveItem(int itemId, JSONObject customData) {
        int index = indexOf(itemId);
        if (index >= 0) {
            mQueue.remove(index);
            if (itemId == mCurrentItemId) {
                mCurrentItemId = mQueue.isEmpty() ? MediaQueueItem.INVALID_ITEM_ID
                        : mQueue.get(Math.min(index, mQueue.size() - 1)).getItemId();
                mPlayPosition = 0;
                mPlaying = false;
            }
        }
        return update(true);
    }

    public PendingResult<MediaChannelResult> queueSetRepeatMode(int repeatMode, JSONObject customData) {
        mRepeatMode = repeatMode;
        return update(true);
    }

    /**
     * Plays the current item; with none, nothing plays.
     */
    public PendingResult<MediaChannelResult> play() {
        mPlaying = getCurrentItem() != null;
        return update(false);
    }

    private PendingResult<MediaChannelResult> playItem(int itemId, long playPosition) {
        mCurrentItemId = itemId;
        mPlayPosition = playPosition;
        mPlaying = true;
        return update(true);
    }

    private int indexOf(int itemId) {
        for (int i = 0; i < mQueue.size(); i++) {
            if (mQueue.get(i).getItemId() == itemId) {
                return i;
            }
        }
        return -1;
    }

    private PendingResult<MediaChannelResult> update(boolean queueChanged) {
        mMediaStatus = new MediaStatus(mQueue, mCurrentItemId, mRepeatMode);
        for (Listener listener : new ArrayList<>(mListeners)) {
            listener.onStatusUpdated();
            if (queueChanged) {
                listener.onQueueStatusUpdated();
            }
        }
        return PendingResults.immediatePendingResult(SUCCESS);
    }

    /**
     * The result of one media request.
     */
    public interface MediaChannelResult extends Result {
    }

    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }
}
