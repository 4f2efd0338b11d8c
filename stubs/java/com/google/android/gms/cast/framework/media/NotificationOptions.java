// Stand-in for com.google.android.gms.cast.framework.media.NotificationOptions (Google Cast framework, not served in a
// support-library-compatible form). Only what this project uses.
package com.google.android.gms.cast.framework.media;

import java.util.List;

/**
 * The media notification: its actions, the ones shown compact, and the activity a tap opens. The
 * stand-in posts no notification, so it keeps none of them.
 */
public class NotificationOptions {
    private NotificationOptions() {
    }

    public static class Builder {
        public Builder setActions(List<String> actions, int[] compatActionIndices) {
            return this;
        }

        public Builder setTargetActivityClassName(String className) {
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions();
        }
    }
}
