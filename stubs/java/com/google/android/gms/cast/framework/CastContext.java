// Stand-in for com.google.android.gms.cast.framework.CastContext (Google Cast framework, not served in a
// support-library-compatible form). Only what this project uses.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The process-wide Cast entry point. Created on first use, once the OptionsProvider the manifest
 * names has given its options.
 */
public class CastContext {
    private static final String OPTIONS_PROVIDER_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";
    private static CastContext sInstance;

    private final SessionManager mSessionManager = new SessionManager();

    private CastContext() {
    }

    /**
     * Throws IllegalStateException when the manifest names no usable OptionsProvider.
     */
    public static CastContext getSharedInstance(Context context) {
        if (sInstance == null) {
            Context app = context.getApplicationContext();
            try {
                Bundle metaData = app.getPackageManager()
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
                String className = metaData == null ? null : metaData.getString(OPTIONS_PROVIDER_KEY);
                OptionsProvider provider = (OptionsProvider) Class.forName(className).newInstance();
                // The stand-in keeps nothing of the options, but the app's provider still builds them.
                provider.getCastOptions(app);
                sInstance = new CastContext();
            } catch (Exception e) {
                throw new IllegalStateException("No OptionsProvider in manifest meta-data " + OPTIONS_PROVIDER_KEY, e);
            }
        }
        return sInstance;
    }

    public SessionManager getSessionManager() {
        return mSessionManager;
    }

    /**
     * Only needed below API 14, which the app does not run on.
     */
    public void registerLifecycleCallbacksBeforeIceCreamSandwich(FragmentActivity activity, Bundle savedInstanceState) {
    }
}
