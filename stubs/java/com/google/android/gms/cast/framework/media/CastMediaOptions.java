// Stand-in for com.google.android.gms.cast.framework.media.CastMediaOptions (Google Cast framework, not served in a
// support-library-compatible form). Only what this project uses.
package com.google.android.gms.cast.framework.media;

/**
 * Media UI options: the expanded controller, the notification and the media intent receiver.
 */
public class CastMediaOptions {
    private final String mExpandedControllerActivityClassName;
    private final NotificationOptions mNotificationOptions;
    private final String mMediaIntentReceiverClassName;

    private CastMediaOptions(String expandedControllerActivityClassName, NotificationOptions notificationOptions,
                             String mediaIntentReceiverClassName) {
        mExpandedControllerActivityClassName = expandedControllerActivityClassName;
        mNotificationOptions = notificationOptions;
        mMediaIntentReceiverClassName = mediaIntentReceiverClassName;
    }

    public static class Builder {
        private String mExpandedControllerActivityClassName;
        private NotificationOptions mNotificationOptions;
        private String mMediaIntentReceiverClassName;

        public Builder setExpandedControllerActivityClassName(String className) {
            mExpandedControllerActivityClassName = className;
            return this;
        }

        public Builder setNotificationOptions(NotificationOptions notificationOptions) {
            mNotificationOptions = notificationOptions;
            return this;
        }

        public Builder setMediaIntentReceiverClassName(String className) {
            mMediaIntentReceiverClassName = className;
            return this;
        }

        public CastMediaOptions build() {
            return new CastMediaOptions(mExpandedControllerActivityClassName, mNotificationOptions,
                    mMediaIntentReceiverClassName);
        }
    }
}
