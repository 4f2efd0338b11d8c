// Stand-in for com.google.android.gms.cast.framework.media.NotificationOptions (Google Cast framework, not served in a
// support-library-compatible form). Only what this project uses.
package com.google.android.gms.cast.framework.media;

import java.util.List;

/**
 * The media notification: its actions, the ones shown compact, and the activity a tap opens.
 */
public class NotificationOptions {
    private final List<String> mActions;
    private final int[] mCompatActionIndices;
    private final String mTargetActivityClassName;

    private NotificationOptions(List<String> actions, int[] compatActionIndices, String targetActivityClassName) {
        mActions = actions;
        mCompatActionIndices = compatActionIndices;
        mTargetActivityClassName = targetActivityClassName;
    }

    public static class Builder {
        private List<String> mActions;
        private int[] mCompatActionIndices;
        private String mTargetActivityClassName;

        public Builder setActions(List<String> actions, int[] compatActionIndices) {
            mActions = actions;
            mCompatActionIndices = compatActionIndices;
            return this;
        }

        public Builder setTargetActivityClassName(String className) {
            mTargetActivityClassName = className;
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions(mActions, mCompatActionIndices, mTargetActivityClassName);
        }
    }
}
