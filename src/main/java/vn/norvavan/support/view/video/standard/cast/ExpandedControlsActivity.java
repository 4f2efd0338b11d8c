/*
 * Full-screen Cast controller that adds a queue list and a repeat-mode button to the library's
 * expanded controller. While the activity is resumed it listens to session changes to keep
 * mRemoteMediaClient pointing at the connected session's client, and it moves a status listener
 * onto that client. Each status or queue update reloads the adapter from the receiver's queue and
 * refreshes the repeat icon. The repeat button only sends a request; the icon changes when the
 * receiver reports the new mode back.
 */
package vn.norvavan.support.view.video.standard.cast;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

import java.util.ArrayList;

import vn.norvavan.support.R;
import vn.norvavan.support.view.video.standard.cast.queue.QueueAdapter;

public class ExpandedControlsActivity extends ExpandedControllerActivity {
	/**
	 * Each listener is created once, so the same object that was added can later be removed in
	 * onPause and in the session callbacks.
	 */
	private final RemoteMediaClient.Listener mRemoteMediaClientListener = new MyRemoteMediaClientListener();
	private final SessionManagerListener<CastSession> mSessionManagerListener = new MySessionManagerListener();
	QueueAdapter mQueueAdapter;
	RecyclerView mRecyclerView;
	ImageButton ibRepeatMode;
	private CastContext mCastContext;
	/**
	 * Null while no connected Cast session exists.
	 */
	private RemoteMediaClient mRemoteMediaClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCastContext = CastContext.getSharedInstance(this);
		// Lets the shared CastContext follow this activity's lifecycle on platform versions older
		// than Ice Cream Sandwich, where it cannot register for activity callbacks itself.
		mCastContext.registerLifecycleCallbacksBeforeIceCreamSandwich(this, savedInstanceState);
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_queue_items);

		setupRecycler();
		ibRepeatMode = (ImageButton) findViewById(R.id.button_repeat_mode);
		ibRepeatMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cycles the receiver's queue repeat mode: off to all, all to single, single to
				// all-and-shuffle, and all-and-shuffle back to off. Nothing is sent without a
				// client or a media status.
				if (mRemoteMediaClient != null) {
					MediaStatus mediaStatus = mRemoteMediaClient.getMediaStatus();
					if (mediaStatus != null) {
						switch (mediaStatus.getQueueRepeatMode()) {
							case MediaStatus.REPEAT_MODE_REPEAT_SINGLE:
								mRemoteMediaClient.queueSetRepeatMode(MediaStatus.REPEAT_MODE_REPEAT_ALL_AND_SHUFFLE, null);
								break;
							case MediaStatus.REPEAT_MODE_REPEAT_ALL:
								mRemoteMediaClient.queueSetRepeatMode(MediaStatus.REPEAT_MODE_REPEAT_SINGLE, null);
								break;
							case MediaStatus.REPEAT_MODE_REPEAT_ALL_AND_SHUFFLE:
								mRemoteMediaClient.queueSetRepeatMode(MediaStatus.REPEAT_MODE_REPEAT_OFF, null);
								break;
							case MediaStatus.REPEAT_MODE_REPEAT_OFF:
								mRemoteMediaClient.queueSetRepeatMode(MediaStatus.REPEAT_MODE_REPEAT_ALL, null);
								break;
						}
					}
				}
			}
		});
		if (getSupportActionBar() != null) {
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
		}
	}

	private void setupRecycler() {
		// Starts empty; items arrive in onResume and on every later status update.
		mQueueAdapter = new QueueAdapter(new ArrayList<>());
		mRecyclerView.setAdapter(mQueueAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.expanded_controller, menu);
		CastButtonFactory.setUpMediaRouteButton(this, menu,
				R.id.media_route_menu_item);
		return true;
	}

	@Override
	protected void onPause() {
		// Undoes onResume so no callbacks reach the activity while it is paused.
		if (mRemoteMediaClient != null) {
			mRemoteMediaClient.removeListener(mRemoteMediaClientListener);
		}
		mCastContext.getSessionManager()
				.removeSessionManagerListener(mSessionManagerListener, CastSession.class);
		super.onPause();
	}

	@Override
	protected void onResume() {
		mCastContext.getSessionManager().addSessionManagerListener(
				mSessionManagerListener, CastSession.class);
		// A client already set by a session callback is kept; otherwise it is taken from the
		// current session if that session is connected.
		if (mRemoteMediaClient == null) {
			mRemoteMediaClient = getRemoteMediaClient();
		}
		if (mRemoteMediaClient != null) {
			mRemoteMediaClient.addListener(mRemoteMediaClientListener);

			MediaStatus mediaStatus = mRemoteMediaClient.getMediaStatus();
			// A missing media status is passed on as a null queue.
			mQueueAdapter.setItems(mediaStatus == null ? null : mediaStatus.getQueueItems());
			mQueueAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	/**
	 * Returns null when there is no current session or when it is not yet connected.
	 */
	private RemoteMediaClient getRemoteMediaClient() {
		CastSession castSession = mCastContext.getSessionManager()
				.getCurrentCastSession();
		if (castSession != null && castSession.isConnected()) {
			return castSession.getRemoteMediaClient();
		}
		return null;
	}

	/**
	 * Maps the reported repeat mode to its icon; with no client or no status the icon is left as
	 * it is.
	 */
	public void updateRepeatModeButton() {
		if (mRemoteMediaClient != null) {
			MediaStatus mediaStatus = mRemoteMediaClient.getMediaStatus();
			if (mediaStatus != null) {
				switch (mediaStatus.getQueueRepeatMode()) {
					case MediaStatus.REPEAT_MODE_REPEAT_SINGLE:
						ibRepeatMode.setImageResource(R.drawable.ic_repeat_one);
						break;
					case MediaStatus.REPEAT_MODE_REPEAT_ALL:
						ibRepeatMode.setImageResource(R.drawable.ic_repeat);
						break;
					case MediaStatus.REPEAT_MODE_REPEAT_ALL_AND_SHUFFLE:
						ibRepeatMode.setImageResource(R.drawable.ic_shuffle);
						break;
					case MediaStatus.REPEAT_MODE_REPEAT_OFF:
						ibRepeatMode.setImageResource(R.drawable.ic_repeat_off);
						break;
				}
			}
		}
	}

	/**
	 * Tracks session changes while the activity is resumed. On start or resume it fetches the new
	 * client and attaches the status listener. On end or suspend it detaches the listener and
	 * drops the client so later calls skip it.
	 */
	private class MySessionManagerListener implements SessionManagerListener<CastSession> {

		@Override
		public void onSessionEnded(CastSession session, int error) {
			if (mRemoteMediaClient != null) {
				mRemoteMediaClient.removeListener(mRemoteMediaClientListener);
			}
			mRemoteMediaClient = null;
		}

		@Override
		public void onSessionResumed(CastSession session, boolean wasSuspended) {
			mRemoteMediaClient = getRemoteMediaClient();
			if (mRemoteMediaClient != null) {
				mRemoteMediaClient.addListener(mRemoteMediaClientListener);
			}
		}

		@Override
		public void onSessionResumeFailed(CastSession session, int error) {
		}

		@Override
		public void onSessionStarted(CastSession session, String sessionId) {
			mRemoteMediaClient = getRemoteMediaClient();
			if (mRemoteMediaClient != null) {
				mRemoteMediaClient.addListener(mRemoteMediaClientListener);
			}
		}

		@Override
		public void onSessionStartFailed(CastSession session, int error) {
		}

		@Override
		public void onSessionStarting(CastSession session) {
		}

		@Override
		public void onSessionEnding(CastSession session) {
		}

		@Override
		public void onSessionResuming(CastSession session, String sessionId) {
		}

		@Override
		public void onSessionSuspended(CastSession session, int reason) {
			if (mRemoteMediaClient != null) {
				mRemoteMediaClient.removeListener(mRemoteMediaClientListener);
			}
			mRemoteMediaClient = null;
		}
	}

	private class MyRemoteMediaClientListener implements RemoteMediaClient.Listener {

		@Override
		public void onStatusUpdated() {
			updateMediaQueue();
		}

		@Override
		public void onMetadataUpdated() {
		}

		@Override
		public void onQueueStatusUpdated() {
			updateMediaQueue();
		}

		/**
		 * Reads the status afresh each time so the list mirrors the receiver's current queue, then
		 * refreshes the repeat icon from the same status.
		 */
		private void updateMediaQueue() {

			MediaStatus mediaStatus = mRemoteMediaClient.getMediaStatus();
			mQueueAdapter.setItems(mediaStatus == null ? null : mediaStatus.getQueueItems());
			mQueueAdapter.notifyDataSetChanged();
			updateRepeatModeButton();
		}

		@Override
		public void onPreloadStatusUpdated() {
		}

		@Override
		public void onSendingRemoteMediaRequest() {
		}

		@Override
		public void onAdBreakStatusUpdated() {
		}
	}
}
