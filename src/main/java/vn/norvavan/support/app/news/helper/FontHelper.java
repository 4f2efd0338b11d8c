package vn.norvavan.support.app.news.helper;

import android.graphics.Typeface;

/**
 * Maps the font type of the user's settings to a typeface.
 */
public class FontHelper {
    public static final int FONT_SERIF = 1;
    public static final int FONT_MONOSPACE = 2;

    private static FontHelper sInstance;

    public static synchronized FontHelper getInstance() {
        if (sInstance == null) {
            sInstance = new FontHelper();
        }
        return sInstance;
    }

    /**
     * Any unknown type gives the default sans-serif face.
     */
    public Typeface getTypeface(int fontType) {
        switch (fontType) {
            case FONT_SERIF:
                return Typeface.SERIF;
            case FONT_MONOSPACE:
                return Typeface.MONOSPACE;
            default:
                return Typeface.DEFAULT;
        }
    }
}
