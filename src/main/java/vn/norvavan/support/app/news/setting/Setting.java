/*
 * Holds a single lazily created instance whose fields start at 0 and DEFAULT_FONT_SIZE.
 * loadSetting overwrites them from the preferences file; the setters change memory only, so a
 * change is lost unless saveSetting runs afterwards. Values are not range-checked on set or load.
 */
package vn.norvavan.support.app.news.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide user settings: list view type, theme mode, font size (sp) and font type (0 sans,
 * 1 serif, 2 monospace). Kept in the "setting" preferences.
 */
public class Setting {
    private static final String PREF_NAME = "setting";
    private static final String KEY_VIEW_TYPE = "view_type";
    private static final String KEY_THEME_MODE = "theme_mode";
    private static final String KEY_FONT_SIZE = "font_size";
    private static final String KEY_FONT_TYPE = "font_type";

    public static final float DEFAULT_FONT_SIZE = 16f;

    private static Setting sInstance;

    private int mViewType;
    private int mThemeMode;
    private float mFontSize = DEFAULT_FONT_SIZE;
    private int mFontType;

    private Setting() {
    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized Setting getInstance() {
        if (sInstance == null) {
            sInstance = new Setting();
        }
        return sInstance;
    }

    /**
     * Reads the saved settings; missing ones keep their defaults.
     */
    public void loadSetting(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Each key falls back to the value in memory, so a key that was never saved keeps any
        // value set before loading.
        mViewType = prefs.getInt(KEY_VIEW_TYPE, mViewType);
        mThemeMode = prefs.getInt(KEY_THEME_MODE, mThemeMode);
        mFontSize = prefs.getFloat(KEY_FONT_SIZE, mFontSize);
        mFontType = prefs.getInt(KEY_FONT_TYPE, mFontType);
    }

    public void saveSetting(Context context) {
        // All four values are written in one edit; apply updates the preferences in memory at once
        // and writes to disk in the background.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putInt(KEY_VIEW_TYPE, mViewType)
                .putInt(KEY_THEME_MODE, mThemeMode)
                .putFloat(KEY_FONT_SIZE, mFontSize)
                .putInt(KEY_FONT_TYPE, mFontType)
                .apply();
    }

    /**
     * Not persisted until saveSetting is called.
     */
    public void setViewType(int viewType) {
        this.mViewType = viewType;
    }


    public void setThemeMode(int themeMode) {
        this.mThemeMode = themeMode;
    }

    public float getCurrentFontSize() {
        return mFontSize;
    }

    public int getCurrentFontType() {
        return mFontType;
    }
}
