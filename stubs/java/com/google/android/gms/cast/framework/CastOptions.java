// Stand-in for com.google.android.gms.cast.framework.CastOptions (Google Cast framework, not served in a
// support-library-compatible form). Only what this project uses.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.CastMediaOptions;

/**
 * The receiver application and the media options the app casts with. The stand-in has no receiver
 * to start and no media UI, so it keeps none of them.
 */
public class CastOptions {
    private CastOptions() {
    }

    public static class Builder {
        public Builder setReceiverApplicationId(String receiverApplicationId) {
            return this;
        }

        public Builder setCastMediaOptions(CastMediaOptions castMediaOptions) {
            return this;
        }

        public CastOptions build() {
            return new CastOptions();
        }
    }
}
