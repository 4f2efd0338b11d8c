// Stand-in for com.google.android.gms.cast.framework.media.MediaIntentReceiver (Google Cast framework, not served in a
// support-library-compatible form). Only what this project uses.
package com.google.android.gms.cast.framework.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the media actions of the Cast notification. The stand-in posts no notification, so no
 * action reaches it.
 */
public class MediaIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
