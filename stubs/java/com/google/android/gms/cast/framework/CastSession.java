// Stand-in for com.google.android.gms.cast.framework.CastSession (Google Cast framework, not served in a
// support-library-compatible form). Only what this project uses.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * A connection to one receiver device. Its RemoteMediaClient holds the receiver's queue in memory.
 */
public class CastSession {
    private final RemoteMediaClient mRemoteMediaClient = new RemoteMediaClient();
    boolean mConnected;

    CastSession() {
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return mRemoteMediaClient;
    }

    public boolean isConnected() {
        return mConnected;
    }
}
