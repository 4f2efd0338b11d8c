// Stand-in for android.support.v7.media.MediaRouter (mediarouter-v7, which Maven Central does not serve). Only
// what this project uses.
package android.support.v7.media;

import android.content.Context;

/**
 * Media routes of the device. The stand-in knows only the default route, which stays selected.
 */
public final class MediaRouter {
    public static final int UNSELECT_REASON_STOPPED = 2;

    private static MediaRouter sInstance;

    private final RouteInfo mDefaultRoute = new RouteInfo();

    private MediaRouter() {
    }

    public static MediaRouter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MediaRouter();
        }
        return sInstance;
    }

    public RouteInfo getSelectedRoute() {
        return mDefaultRoute;
    }

    /**
     * Falls back to the default route, which is already selected.
     */
    public void unselect(int reason) {
    }

    /**
     * One route media can be sent to.
     */
    public static class RouteInfo {
        RouteInfo() {
        }
    }
}
