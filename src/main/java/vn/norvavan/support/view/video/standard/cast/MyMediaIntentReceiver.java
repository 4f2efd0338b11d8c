package vn.norvavan.support.view.video.standard.cast;

import com.google.android.gms.cast.framework.media.MediaIntentReceiver;

/**
 * Receiver the Cast media notification sends its actions to, as named in CastOptionsProvider.
 * The framework's handling of those actions applies unchanged.
 */
public class MyMediaIntentReceiver extends MediaIntentReceiver {
}
