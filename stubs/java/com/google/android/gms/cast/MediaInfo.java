// Stand-in for com.google.android.gms.cast.MediaInfo (Google Cast framework). Only what this project uses.
package com.google.android.gms.cast;

/**
 * One piece of media a receiver can play: its content id (usually the URL) and its metadata.
 */
public class MediaInfo {
    private final String mContentId;
    private MediaMetadata mMetadata;

    private MediaInfo(String contentId) {
        mContentId = contentId;
    }

    public String getContentId() {
        return mContentId;
    }

    public MediaMetadata getMetadata() {
        return mMetadata;
    }

    public static class Builder {
        private final MediaInfo mMediaInfo;

        public Builder(String contentId) {
            mMediaInfo = new MediaInfo(contentId);
        }

        public Builder setMetadata(MediaMetadata metadata) {
            mMediaInfo.mMetadata = metadata;
            return this;
        }

        public MediaInfo build() {
            return mMediaInfo;
        }
    }
}
