package vn.norvavan.sdk.adx.utils;

import android.content.Context;
import android.util.Log;

/**
 * SDK logging under fixed tags. Messages from the SDK's string resources are resolved with the
 * context of the last ad that was created (setErrorContext).
 */
public class Clog {
    public static final String baseLogTag = "ADX";
    public static final String httpReqLogTag = baseLogTag + "-REQUEST";
    public static final String httpRespLogTag = baseLogTag + "-RESPONSE";
    public static final String jsLogTag = baseLogTag + "-JS";
    public static final String mediationLogTag = baseLogTag + "-MEDIATION";
    public static final String nativeLogTag = baseLogTag + "-NATIVE";
    public static final String videoLogTag = baseLogTag + "-VIDEO";

    private static Context sErrorContext;

    /**
     * Keeps the application context, so no activity is held.
     */
    public static void setErrorContext(Context context) {
        sErrorContext = context.getApplicationContext();
    }

    /**
     * Needs setErrorContext first; every ad's constructor calls it.
     */
    public static String getString(int resId) {
        return sErrorContext.getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return sErrorContext.getString(resId, args);
    }

    /**
     * Nothing keeps the last response, so there is nothing to clear.
     */
    public static void clearLastResponse() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
