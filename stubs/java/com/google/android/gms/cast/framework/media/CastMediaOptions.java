// Stand-in for com.google.android.gms.cast.framework.media.CastMediaOptions (Google Cast framework, not served in a
// support-library-compatible form). Only what this project uses.
package com.google.android.gms.cast.framework.media;

/**
 * Media UI options: the expanded controller, the notification and the media intent receiver. The
 * stand-in shows no Cast UI of its own, so it keeps none of them.
 */
public class CastMediaOptions {
    private CastMediaOptions() {
    }

    public static class Builder {
        public Builder setExpandedControllerActivityClassName(String className) {
            return this;
        }

        public Builder setNotificationOptions(NotificationOptions notificationOptions) {
            return this;
        }

        public Builder setMediaIntentReceiverClassName(String className) {
            return this;
        }

        public CastMediaOptions build() {
            return new CastMediaOptions();
        }
    }
}
