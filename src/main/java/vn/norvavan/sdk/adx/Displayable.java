package vn.norvavan.sdk.adx;

import android.view.View;

/**
 * A loaded ad that an AdView can show.
 */
interface Displayable {
    boolean failed();

    int getCreativeHeight();

    int getCreativeWidth();

    View getView();

    void onDestroy();
}
