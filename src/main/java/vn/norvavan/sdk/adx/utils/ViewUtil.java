package vn.norvavan.sdk.adx.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers for ad views that move between parents.
 */
public class ViewUtil {

    /**
     * Does nothing when the view has no parent.
     */
    public static void removeChildFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * The activity's display size in pixels: {width, height}.
     */
    public static int[] getScreenSizeAsPixels(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
