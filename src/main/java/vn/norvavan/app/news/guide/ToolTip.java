package vn.norvavan.app.news.guide;

import android.view.Gravity;
import android.view.animation.Animation;

/**
 * Text of a tour step: a title and a description shown next to the target, on the side the
 * gravity names.
 */
public class ToolTip {

    public String mTitle;
    public String mDescription;
    public int mGravity = Gravity.CENTER;
    public Animation mEnterAnimation;

    /**
     * Setters return this so calls can be chained.
     */
    public ToolTip setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ToolTip setDescription(String description) {
        mDescription = description;
        return this;
    }

    public ToolTip setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    /**
     * Played on the tooltip when the tour is shown; null shows it without animation.
     */
    public ToolTip setEnterAnimation(Animation enterAnimation) {
        mEnterAnimation = enterAnimation;
        return this;
    }
}
