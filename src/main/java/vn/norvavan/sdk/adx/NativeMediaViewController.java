/*
 * Supplies the view a NativeMediaView hosts, and holds the autoplay settings and listener that the
 * view forwards here.
 */
package vn.norvavan.sdk.adx;

import android.view.View;

public interface NativeMediaViewController {

    View display();

    NativeMediaViewListener getListener();

    boolean isAutoPlay();

    void setAutoPlay(boolean autoPlay);

    void setAutoPlayOnWifi(boolean autoPlayOnWifi);

    void setListener(NativeMediaViewListener listener);
}
