// Stand-in for com.google.android.gms.cast.MediaMetadata (Google Cast framework, not served in a
// support-library-compatible form). Only what this project uses.
package com.google.android.gms.cast;

import java.util.HashMap;
import java.util.Map;

/**
 * Descriptive strings of a media item, by key.
 */
public class MediaMetadata {
    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";

    private final Map<String, String> mStrings = new HashMap<>();

    public void putString(String key, String value) {
        mStrings.put(key, value);
    }

    public String getString(String key) {
        return mStrings.get(key);
    }
}
