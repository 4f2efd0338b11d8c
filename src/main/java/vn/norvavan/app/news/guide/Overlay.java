package vn.norvavan.app.news.guide;

import android.graphics.Color;
import android.view.View;

/**
 * The dimmed layer a tour puts over the activity's content. A tap on it, outside the target,
 * goes to the click listener.
 */
public class Overlay {

    public int mBackgroundColor = Color.parseColor("#99000000");
    public View.OnClickListener mOnClickListener;

    /**
     * Returns this so the overlay can be built inline.
     */
    public Overlay setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        return this;
    }
}
