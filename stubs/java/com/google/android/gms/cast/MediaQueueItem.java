// Stand-in for com.google.android.gms.cast.MediaQueueItem (Google Cast framework). Only what this project uses.
package com.google.android.gms.cast;

/**
 * One entry of a receiver's queue. The stand-in receiver gives every built item its own id.
 */
public class MediaQueueItem {
    public static final int INVALID_ITEM_ID = 0;

    private static int sLastItemId = INVALID_ITEM_ID;

    private final MediaInfo mMedia;
    private final int mItemId;

    private MediaQueueItem(MediaInfo media) {
        mMedia = media;
        mItemId = ++sLastItemId;
    }

    public MediaInfo getMedia() {
        return mMedia;
    }

    public int getItemId() {
        return mItemId;
    }

    public static class Builder {
        private final MediaInfo mMedia;

        public Builder(MediaInfo media) {
            mMedia = media;
        }

        public MediaQueueItem build() {
            return new MediaQueueItem(mMedia);
        }
    }
}
