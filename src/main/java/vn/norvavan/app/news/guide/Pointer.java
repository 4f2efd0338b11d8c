/*
 * Mutable pair of gravity and colour, centred and white by default; the setters return the same
 * object so calls can be chained.
 */
package vn.norvavan.app.news.guide;

import android.graphics.Color;
import android.view.Gravity;

public class Pointer {

    public int mGravity = Gravity.CENTER;
    public int mColor = Color.WHITE;

    public Pointer()
    {
        this(Gravity.CENTER, Color.parseColor("#FFFFFF"));
    }

    public Pointer(int gravity, int color)
    {
        mGravity = gravity;
        mColor = color;
    }

    public Pointer setColor(int color)
    {
        mColor = color;
        return this;
    }

    public Pointer setGravity(int gravity)
    {
        mGravity = gravity;
        return this;
    }
}
