package vn.norvavan.support.helper;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts for registration and feedback.
 */
public class DeviceHelper {

    /**
     * The device name: manufacturer and model, e.g. "Samsung SM-G900F".
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The Android release, e.g. "14".
     */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The device's ANDROID_ID, or defaultId when the device has none.
     */
    public static String getAndroidId(Context context, String defaultId) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null && id.length() > 0 ? id : defaultId;
    }
}
