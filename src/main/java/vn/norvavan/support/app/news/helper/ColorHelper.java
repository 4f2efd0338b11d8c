package vn.norvavan.support.app.news.helper;

/**
 * A fixed palette that rows pick from by position, so neighbouring rows get different colours.
 */
public class ColorHelper {
    private static final int[] COLORS = {
            0xFFE53935, 0xFF8E24AA, 0xFF3949AB, 0xFF039BE5,
            0xFF00897B, 0xFF7CB342, 0xFFFB8C00, 0xFF6D4C41
    };

    private static ColorHelper sInstance;

    public static synchronized ColorHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ColorHelper();
        }
        return sInstance;
    }

    /**
     * The palette repeats: position 8 gets the colour of position 0. A negative position counts
     * back from the end.
     */
    public int getColor(int position) {
        return COLORS[((position % COLORS.length) + COLORS.length) % COLORS.length];
    }
}
