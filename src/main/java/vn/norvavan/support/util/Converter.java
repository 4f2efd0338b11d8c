package vn.norvavan.support.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversion.
 */
public class Converter {

    /**
     * Density-independent pixels to pixels for the context's display.
     */
    public static float dpToPx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
