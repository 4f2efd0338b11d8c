// Stand-in for android.support.v7.app.MediaRouteButton (mediarouter-v7, which Maven Central does not serve).
// Present so that the media router counts as available; nothing in the project shows it.
package android.support.v7.app;

import android.content.Context;
import android.view.View;

/**
 * The button that opens the route picker.
 */
public class MediaRouteButton extends View {
    public MediaRouteButton(Context context) {
        super(context);
    }
}
