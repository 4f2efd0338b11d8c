// Stand-in for com.google.android.gms.cast.framework.CastOptions (Google Cast framework, not served in a
// support-library-compatible form). Only what this project uses.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.CastMediaOptions;

/**
 * The receiver application and the media options the app casts with.
 */
public class CastOptions {
    private final String mReceiverApplicationId;
    private final CastMediaOptions mCastMediaOptions;

    private CastOptions(String receiverApplicationId, CastMediaOptions castMediaOptions) {
        mReceiverApplicationId = receiverApplicationId;
        mCastMediaOptions = castMediaOptions;
    }

    public static class Builder {
        private String mReceiverApplicationId;
        private CastMediaOptions mCastMediaOptions;

        public Builder setReceiverApplicationId(String receiverApplicationId) {
            mReceiverApplicationId = receiverApplicationId;
            return this;
        }

        public Builder setCastMediaOptions(CastMediaOptions castMediaOptions) {
            mCastMediaOptions = castMediaOptions;
            return this;
        }

        public CastOptions build() {
            return new CastOptions(mReceiverApplicationId, mCastMediaOptions);
        }
    }
}
