// Stand-in for com.google.android.gms.cast.framework.CastButtonFactory (Google Cast framework, not served in a
// support-library-compatible form). Only what this project uses.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Sets up the Cast (media route) button in a menu.
 */
public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    /**
     * The stand-in has no route picker, so the item stays as the menu declares it.
     */
    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        return menu.findItem(menuResourceId);
    }
}
