/*
 * Process-wide helper that sends media to a Cast receiver and manages its remote queue. init must
 * run first with a context on a device that supports casting; until then the Cast context is null
 * and every queue operation returns early because hasCastDevice is false. Media requested before a
 * session exists can be parked with queueMedia, and the session listener plays it once a session
 * starts or resumes. Playback requests either jump to an item already queued, matched by content
 * id, or insert the new item right after the one playing, loading a fresh queue when the receiver
 * has none.
 */
package vn.norvavan.support.view.video.standard.cast;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.media.MediaRouter;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResolvingResultCallbacks;
import com.google.android.gms.common.api.Status;

import java.util.List;

import vn.norvavan.support.R;

public class MediaCastManager {

	private static final String TAG = "MediaCastManager";
	/**
	 * Created eagerly, so all callers share one set of fields.
	 */
	private static MediaCastManager ourInstance = new MediaCastManager();

	/**
	 * The context given to init; toasts use it, and result callbacks are attached only when it is
	 * a FragmentActivity.
	 */
	@Nullable
	Context mContext;
	CastSession mCastSession;
	CastContext mCastContext;
	private MediaRouter mRouter;
	/**
	 * Pending media waiting for a session; cleared after it is played on connect.
	 */
	@Nullable
	MediaInfo mQueueMedia;
	boolean mQueueAutoPlay = true;
	/**
	 * Playback position handed on when the pending media is played.
	 */
	long mQueueStartPosition = 0;
	private SessionManagerListener<CastSession> mSessionManagerListener;

	private MediaCastManager() {
	}

	public static MediaCastManager getInstance() {
		return ourInstance;
	}

	/**
	 * Thêm media vào cuối hàng đợi trên TV
	 */
	public void addToQueueCastDevice(MediaInfo info) {
		// Media already in the queue is skipped by content id. An empty or missing queue is loaded
		// fresh with this single item from index 0 with repeat off. Otherwise the item is appended
		// to the end.
		if (info == null || !hasCastDevice() || isInRemote(info)) {
			return;
		}
		MediaQueueItem mediaQueueItem = new MediaQueueItem.Builder(info).build();
		PendingResult<RemoteMediaClient.MediaChannelResult> result;
		// The current session is non-null here because hasCastDevice passed above.
		MediaStatus mediaStatus = mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaStatus();
		if (mediaStatus != null && mediaStatus.getQueueItems() != null && mediaStatus.getQueueItems().size() > 0) {
			result = mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().queueAppendItem(mediaQueueItem, null);
		} else {
			result = mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().queueLoad(
					new MediaQueueItem[]{mediaQueueItem}, 0, 0, null);
		}

		// ResolvingResultCallbacks needs an Activity, so with any other context the outcome is not
		// observed; on failure an error toast is shown, and success needs no action.
		if (mContext instanceof FragmentActivity) {
			result.setResultCallback(
					new ResolvingResultCallbacks<RemoteMediaClient.MediaChannelResult>((Activity) mContext, 0) {
						@Override
						public void onSuccess(@NonNull RemoteMediaClient.MediaChannelResult mediaChannelResult) {
						}

						@Override
						public void onUnresolvableFailure(@NonNull Status status) {
							Toast.makeText(mContext, R.string.cast_error_noti, Toast.LENGTH_SHORT).show();
						}

					});
		}
		// Shown as soon as the request is sent, before its result arrives.
		Toast.makeText(mContext, R.string.loading_cast_noti, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Null when init has not set up Cast, no session is current, or the session has no remote
	 * client.
	 */
	@Nullable
	public MediaQueueItem getCurrentItem() {
		if (mCastContext != null) {
			if (mCastContext.getSessionManager().getCurrentCastSession() != null
					&& mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient() != null) {
				return mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getCurrentItem();
			}
		}
		return null;
	}

	/**
	 * True only when a current session with a remote client exists; the queue methods below rely
	 * on this check before chaining calls on the current session.
	 */
	public boolean hasCastDevice() {
		if (mCastContext != null) {
			CastSession session = mCastContext.getSessionManager().getCurrentCastSession();
			if (session != null && session.getRemoteMediaClient() != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing when casting is unsupported, leaving isActive false and the queue methods
	 * inert.
	 */
	public void init(@NonNull Context context) {
		if (isSupportCasting(context)) {

			mContext = context;
			mRouter = MediaRouter.getInstance(mContext);
			mCastContext = CastContext.getSharedInstance(mContext);
			mSessionManagerListener = new SessionManagerListener<CastSession>() {
				@Override
				public void onSessionEnded(CastSession session, int error) {
					Log.d(TAG, "onSessionEnded: ");
					onApplicationDisconnected();
				}

				@Override
				public void onSessionResumed(CastSession session, boolean wasSuspended) {
					Log.d(TAG, "onSessionResumed: ");
					onApplicationConnected(session);
				}

				@Override
				public void onSessionResumeFailed(CastSession session, int error) {
					Log.d(TAG, "onSessionResumeFailed: ");
					onApplicationDisconnected();
				}

				@Override
				public void onSessionStarted(CastSession session, String sessionId) {
					Log.d(TAG, "onSessionStarted: ");
					onApplicationConnected(session);
				}

				@Override
				public void onSessionStartFailed(CastSession session, int error) {
					Log.d(TAG, "onSessionStartFailed: ");
					onApplicationDisconnected();
				}

				@Override
				public void onSessionStarting(CastSession session) {
					Log.d(TAG, "onSessionStarting: ");
				}

				@Override
				public void onSessionEnding(CastSession session) {
					Log.d(TAG, "onSessionEnding: ");
				}

				@Override
				public void onSessionResuming(CastSession session, String sessionId) {
					Log.d(TAG, "onSessionResuming: ");
				}

				@Override
				public void onSessionSuspended(CastSession session, int reason) {
					Log.d(TAG, "onSessionSuspended: ");
				}

				// Both started and resumed sessions land here; a parked item is played at its
				// saved position, and the pending fields are reset to their defaults so it plays
				// once.
				private void onApplicationConnected(CastSession castSession) {
					Log.d(TAG, "onApplicationConnected: ");
					mCastSession = castSession;
					if (mQueueMedia != null) {
						queueAndPlayCastDevice(mQueueMedia, mQueueStartPosition);
						mQueueMedia = null;
						mQueueAutoPlay = true;
						mQueueStartPosition = 0;
					}

				}

				// A lost or failed session leaves pending media and other state untouched.
				private void onApplicationDisconnected() {
				}

			};
			mCastContext.getSessionManager()
					.removeSessionManagerListener(mSessionManagerListener, CastSession.class);
			mCastContext.getSessionManager()
					.addSessionManagerListener(mSessionManagerListener, CastSession.class);
		}
	}

	public boolean isActive() {
		return mCastContext != null;
	}

	/**
	 * Linear scan comparing the content id of each queued item with the given one; false without a
	 * device, with null info, or when no status or queue is reported.
	 */
	public boolean isInRemote(@Nullable MediaInfo info) {
		if (!hasCastDevice()) {
			return false;
		}
		MediaStatus mediaStatus = mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaStatus();
		if (info != null && mediaStatus != null) {
			List<MediaQueueItem> mediaQueueItemList = mediaStatus.getQueueItems();
			if (mediaQueueItemList != null) {

				for (MediaQueueItem mediaItem : mediaQueueItemList) {
					if (mediaItem.getMedia().getContentId().equals(info.getContentId())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * @return Kiểm tra có hỗ trợ cast video không,
	 * - Google Play Services
	 */
	public boolean isSupportCasting(Context context) {
		// Both the media route button class and the Cast framework must be loadable, and Google
		// Play services must report SUCCESS; otherwise casting is treated as unsupported.
		try {
			Class.forName("android.support.v7.app.MediaRouteButton");
			Class.forName("com.google.android.gms.cast.framework.CastContext");
		} catch (ClassNotFoundException e) {
			return false;
		}
		GoogleApiAvailability gApi = GoogleApiAvailability.getInstance();
		if (gApi.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS)
			return false;
		return true;
	}

	/**
	 * New content is inserted after the playing item and played; content already queued is jumped
	 * to instead. Without a device nothing happens and nothing is parked for later.
	 */
	public void loadMedia(MediaInfo info, boolean autoPlay, long startPosition) {
		if (info == null) {
			return;
		}
		if (hasCastDevice()) {

			if (!isInRemote(info)) {
				queueAndPlayCastDevice(info, startPosition);
			} else {
				playNow(info);
			}
		}
	}

	/**
	 * Jumps to the first queued item whose content id matches and starts it; if none matches, the
	 * media is inserted and played from position 0. With no media status reported, nothing is
	 * sent.
	 */
	public void playNow(MediaInfo info) {
		if (!hasCastDevice() || info == null) {
			return;
		}

		MediaStatus mediaStatus = mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaStatus();
		if (mediaStatus != null) {
			List<MediaQueueItem> mediaQueueItemList = mediaStatus.getQueueItems();

			if (mediaQueueItemList != null) {
				for (MediaQueueItem mediaItem : mediaQueueItemList) {
					if (mediaItem.getMedia().getContentId().equals(info.getContentId())) {
						mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().queueJumpToItem(mediaItem.getItemId(), null);
						mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().play();
						return;
					}
				}
			}

			queueAndPlayCastDevice(info, 0);
		}
	}

	/**
	 * Jumps by the receiver's item id, so the item must come from the current queue.
	 */
	public void playNow(MediaQueueItem mediaItem) {
		if (!hasCastDevice() || mediaItem == null) {
			return;
		}

		mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().queueJumpToItem(mediaItem.getItemId(), null);
		mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().play();
	}

	/**
	 * Thêm media vào TV và phát
	 */
	public void queueAndPlayCastDevice(MediaInfo info, final long startPosition) {

		if (info == null) {
			return;
		}
		// Media already in the queue is left alone here; playNow handles that case by jumping to
		// it.
		if (hasCastDevice() && !isInRemote(info)) {
			MediaQueueItem mediaQueueItem = new MediaQueueItem.Builder(info).build();
			PendingResult<RemoteMediaClient.MediaChannelResult> result;
			MediaStatus mediaStatus = mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaStatus();
			if (mediaStatus != null && mediaStatus.getQueueItems() != null && mediaStatus.getQueueItems().size() > 0) {
				// Already queue loaded
				Integer indexPlaying = mediaStatus.getIndexById(mediaStatus.getCurrentItemId());

				// Inserts right after the playing item. Example: with 3 items and index 2 playing,
				// 0 is passed as the item id to insert before, which appends at the end. With
				// index 0 playing, it goes before the item at index 1. With no current item in the
				// queue (receiver idle), it is appended at the end too.
				if (indexPlaying == null || indexPlaying == mediaStatus.getQueueItems().size() - 1) {
					result = mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().queueInsertAndPlayItem(mediaQueueItem, 0,
							startPosition, null);
				} else {
					// The id of the item after the playing one is the anchor, so the new item is
					// inserted before it, directly after the current item.
					int nextItem = mediaStatus.getItemByIndex(indexPlaying + 1).getItemId();
					result = mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().queueInsertAndPlayItem(mediaQueueItem, nextItem,
							startPosition, null);
				}
			} else {
				// With no queue on the receiver, a one-item queue is loaded starting at index 0
				// and at startPosition.
				result = mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().queueLoad(
						new MediaQueueItem[]{mediaQueueItem}, 0, 0, startPosition, null);
			}

			// On success playback is started explicitly; on an unresolvable failure an error toast
			// is shown and the selected route is unselected, which disconnects from the receiver.
			if (mContext instanceof FragmentActivity) {
				result.setResultCallback(
						new ResolvingResultCallbacks<RemoteMediaClient.MediaChannelResult>((Activity) mContext, 0) {
							@Override
							public void onSuccess(@NonNull RemoteMediaClient.MediaChannelResult mediaChannelResult) {
								mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().play();

							}

							@Override
							public void onUnresolvableFailure(@NonNull Status status) {
								Toast.makeText(mContext, R.string.cast_error_noti, Toast.LENGTH_SHORT).show();
								MediaRouter.RouteInfo route = mRouter.getSelectedRoute();
								if (route != null) {
									mRouter.unselect(MediaRouter.UNSELECT_REASON_STOPPED);
								}
							}

						});
			}
			Toast.makeText(mContext, R.string.loading_cast_noti, Toast.LENGTH_SHORT).show();
		}
	}

	/**Queue media, khi kết nối Session thì set MediaInfo.*/
	public void queueMedia(MediaInfo queueMedia) {
		// Replaces any earlier pending media and resets autoplay and start position to their
		// defaults; it is played when the next session starts or resumes.
		this.mQueueMedia = queueMedia;
		this.mQueueAutoPlay = true;
		this.mQueueStartPosition = 0;
	}

    /**
     * Same as above, but with a caller-chosen autoplay flag and start position.
     */
    public void queueMedia(MediaInfo queueMedia, boolean autoPlay, long startPosition) {
        this.mQueueMedia = queueMedia;
        this.mQueueAutoPlay = autoPlay;
        this.mQueueStartPosition = startPosition;
    }

    /**
     * Removes the item by the receiver's item id, then asks the receiver to play.
     */
    public void removeMedia(MediaQueueItem mediaItem) {
        if (!hasCastDevice() || mediaItem == null) {
            return;
        }
        mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().queueRemoveItem(mediaItem.getItemId(), null);
        mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().play();
    }
}
