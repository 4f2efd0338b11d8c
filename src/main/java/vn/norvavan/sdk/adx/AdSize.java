/*
 * Holds an immutable width and height with a fit test, plus a helper that maps banner dimensions
 * to a size label.
 */
package vn.norvavan.sdk.adx;

public class AdSize {
    /**
     * Set once in the constructor. Nothing rejects zero or negative values.
     */
    private final int w;
    private final int h;

    public AdSize(int w, int h) {
        this.w = w;
        this.h = h;
    }

    /**
     * Returns a label only for BANNER when the height is listed and the width matches exactly. For
     * example, BANNER 320x90 gives "320x90". BANNER 300x90 fails the width check and gives the
     * empty string. Any non-BANNER type breaks out of the switch and also gives the empty string.
     */
    public static String getAdSizeView(AdType adType, int w, int h) {
        String s = "";
        switch (adType) {
            case BANNER:
                switch (h) {
                    case 50:
                        if (w == 320) {
                            s = "320x50";
                        }
                        return s;
                    case 90:
                        if (w == 320) {
                            s = "320x90";
                        }
                        return s;
                    case 250:
                        if (w == 300) {
                            s = "300x250";
                        }
                        return s;
                    default:
                        return s;
                }
            default:
                break;
        }

        return s;
    }

    /**
     * Both comparisons include equality, so a 320x50 size fits a 320x50 slot.
     */
    public boolean fitsIn(int maxWidth, int maxHeight) {
        return this.h <= maxHeight && this.w <= maxWidth;
    }

    public int height() {
        return this.h;
    }

    public int width() {
        return this.w;
    }
}
