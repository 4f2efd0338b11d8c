/*
 * Supplies the Cast framework configuration whenever it asks for options: a fixed receiver
 * application id, a media notification with four actions, and media options that send the expanded
 * controller and notification taps to ExpandedControlsActivity and media intents to
 * MyMediaIntentReceiver.
 */
package vn.norvavan.support.view.video.standard.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.Arrays;
import java.util.List;

public class CastOptionsProvider implements OptionsProvider {
	@Override
	public CastOptions getCastOptions(Context context) {
		String receiverAppId = "CC1AD845";

		// The index array picks entries from the action list for the compact notification view:
		// index 1 is TOGGLE_PLAYBACK and index 3 is STOP_CASTING.
		NotificationOptions notificationOptions = new NotificationOptions.Builder()
				.setActions(
						Arrays.asList("com.google.android.gms.cast.framework.action.SKIP_PREV",
								"com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
								"com.google.android.gms.cast.framework.action.SKIP_NEXT",
								"com.google.android.gms.cast.framework.action.STOP_CASTING"),
						new int[]{1, 3})
				.setTargetActivityClassName(ExpandedControlsActivity.class.getName())
				.build();

		CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
				.setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
				.setNotificationOptions(notificationOptions)
				.setMediaIntentReceiverClassName(MyMediaIntentReceiver.class.getName())
				.build();

		return new CastOptions.Builder()
				.setReceiverApplicationId(receiverAppId)
				.setCastMediaOptions(mediaOptions)
				.build();
	}

	@Override
	public List<SessionProvider> getAdditionalSessionProviders(Context context) {
		// No session types beyond Cast are offered.
		return null;
	}
}
