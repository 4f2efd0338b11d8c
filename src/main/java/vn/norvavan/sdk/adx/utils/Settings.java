package vn.norvavan.sdk.adx.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;

import vn.norvavan.sdk.adx.AdType;

/**
 * SDK-wide settings: the app's manifest meta-data and the mediation adapters that could not be
 * created in this process.
 */
public class Settings {

    private static final Settings sSettings = new Settings();

    private final HashMap<AdType, HashSet<String>> mInvalidNetworks = new HashMap<>();

    private Settings() {
    }

    public static Settings getSettings() {
        return sSettings;
    }

    /**
     * Reads an application meta-data entry. A value given as a string resource
     * (android:value="@string/..") is stored by the platform as its id and is resolved here. Null
     * when the entry is missing.
     */
    public static String getMetadata(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(key);
            if (value instanceof Integer) {
                return context.getString((Integer) value);
            }
            return value != null ? value.toString() : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Remembers an adapter class that failed to load, so later requests of that type skip it.
     */
    public synchronized void addInvalidNetwork(AdType type, String className) {
        HashSet<String> names = mInvalidNetworks.get(type);
        if (names == null) {
            names = new HashSet<>();
            mInvalidNetworks.put(type, names);
        }
        names.add(className);
    }

    public synchronized boolean isInvalidNetwork(AdType type, String className) {
        HashSet<String> names = mInvalidNetworks.get(type);
        return names != null && names.contains(className);
    }
}
