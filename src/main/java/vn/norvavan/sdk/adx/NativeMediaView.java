/*
 * A frame layout that hosts an attached controller's view and forwards the autoplay settings and
 * the listener to that controller. Until setController is called, setters do nothing and getters
 * return null or false.
 */
package vn.norvavan.sdk.adx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeMediaView extends FrameLayout {

    NativeMediaViewController controller;
    /**
     * Set only by the two-argument constructor; stays null when the view is built in code.
     */
    AttributeSet attributeSet;

    public NativeMediaView(Context context) {
        super(context);
    }

    public NativeMediaView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.attributeSet = attributeSet;
    }

    public void clear() {
        this.destroyDrawingCache();
    }

    public AttributeSet getAttributeSet() {
        return this.attributeSet;
    }

    public NativeMediaViewListener getListener() {
        return controller != null ? controller.getListener() : null;
    }

    public boolean isAutoPlay() {
        return controller != null ? controller.isAutoPlay() : false;
    }

    public void setAutoPlay(boolean autoPlay) {
        if (controller != null) controller.setAutoPlay(autoPlay);
    }

    public void setAutoPlayOnWifi(boolean value) {
        if (controller != null) controller.setAutoPlayOnWifi(value);
    }

    public void setController(NativeMediaViewController controller) {
        this.controller = controller;

        // display() is called twice here, so it should return the same view both times; a null
        // view adds no child.
        if (this.controller != null && this.controller.display() != null) {
            this.addView(this.controller.display());
        }
    }

    public void setListener(NativeMediaViewListener listener) {
        if (controller != null) controller.setListener(listener);
    }
}
