/*
 * Helpers for push messaging setup: one reports whether Google Play services can be used on the
 * device, and one reads the stored registration id back from shared preferences when it is still
 * valid for the running app version.
 */
package vn.norvavan.support.app.news.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import vn.norvavan.support.app.news.NewsApplication;
import vn.norvavan.support.app.news.constant.Constant;

public class FCMUtil {
    
    /**
     * True only when availability is SUCCESS; resolvable errors also return false, and no dialog
     * is shown to the user.
     */
    public static boolean checkPlayServices(Context context) {
        boolean result = true;
        
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int resultCode = googleAPI.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (!googleAPI.isUserResolvableError(resultCode)) {
                Log.i("xxx", "This device is not supported.");
            }
            
            result = false;
        }
        
        return result;
    }
    
    public static String loadSavedGCMRegistrationId(NewsApplication application) {
        String result = null;
        
        SharedPreferences spf = application.getSharedPreferences(Constant.SP_CONFIG, Context.MODE_PRIVATE);
        String savedId = spf.getString(Constant.SP_CONFIG_GCM_ID, null);
        if (savedId != null) {
            // A missing saved version reads as 0; the id is returned only when it matches the
            // current version code, e.g. saved 12 with current 13 logs the change and returns
            // null.
            int savedAppVersion = spf.getInt(Constant.SP_CONFIG_APP_VERSION, 0);
            final int appVersion = application.getVersionCode();
            if (savedAppVersion != appVersion) {
                Log.i("fcm", "App version changed from " + savedAppVersion + " to " + appVersion);
            } else {
                result = savedId;
            }
        }
        
        return result;
    }
    
}
