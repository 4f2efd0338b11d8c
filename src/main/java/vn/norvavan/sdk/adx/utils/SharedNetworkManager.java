package vn.norvavan.sdk.adx.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;

/**
 * Connectivity checks, one shared manager per app package. Each request's parameters register
 * their context (register), and the fetcher looks the manager up by the request's package name.
 */
public class SharedNetworkManager {

    private static final HashMap<String, SharedNetworkManager> sManagers = new HashMap<>();

    private final Context mContext;

    private SharedNetworkManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Makes the manager for the context's package; a package already known keeps its manager.
     */
    public static synchronized void register(Context context) {
        if (!sManagers.containsKey(context.getPackageName())) {
            sManagers.put(context.getPackageName(), new SharedNetworkManager(context));
        }
    }

    /**
     * Null for a package that was never registered.
     */
    public static synchronized SharedNetworkManager getInstance(String packageName) {
        return sManagers.get(packageName);
    }

    /**
     * True when the device has a connected network. The package name is the asking app's.
     */
    public boolean isConnected(String packageName) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        boolean connected = info != null && info.isConnected();
        if (!connected) {
            Clog.w(Clog.httpReqLogTag, packageName + ": no network");
        }
        return connected;
    }
}
