/*
 * Exercises MediaCastManager's queue handling against a Cast session opened through the session
 * manager's connectTestDevice, with Play services shadowed as present. setUp initialises the
 * shared manager with the application. tearDown ends any session and clears media queued for a
 * next session, so the singleton carries nothing into the next test. The tests queue MediaInfo
 * built by media(), read the queue back from the remote client's status with ids(), and read the
 * current item with current(). One test drives the same queue through ExpandedControlsActivity's
 * list and repeat button.
 */
package vn.norvavan.support.view.video.standard.cast;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import vn.norvavan.app.news.TestSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.StandIns;
import vn.norvavan.support.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.PlayServicesPresent.class)
public class CastQueueTest {

    /**
     * One instance for the whole process, which is why setUp re-inits it and tearDown clears its
     * pending queue.
     */
    private final MediaCastManager mCast = MediaCastManager.getInstance();
    private SessionManager mSessions;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        mCast.init(app);
        mSessions = CastContext.getSharedInstance(app).getSessionManager();
    }

    @After
    public void tearDown() {
        mSessions.endCurrentSession(true);
        // Clears media left queued for a next session; otherwise a later test's connect would
        // start it.
        mCast.queueMedia(null);
        StandIns.stopAll();
    }

    @Test
    public void queueTwoPlayTheSecondRemoveOneEndTheSession() {
        // Each test gets its remote media client from a freshly connected session.
        RemoteMediaClient client = mSessions.connectTestDevice().getRemoteMediaClient();
        mCast.addToQueueCastDevice(media("a"));
        mCast.addToQueueCastDevice(media("b"));
        assertEquals(Arrays.asList("a", "b"), ids(client));
        // the empty queue is loaded from index 0 with repeat off
        assertEquals("a", current());
        assertEquals(MediaStatus.REPEAT_MODE_REPEAT_OFF, client.getMediaStatus().getQueueRepeatMode());

        // b is already queued, so the queue stays a, b while b becomes current and plays.
        mCast.playNow(media("b"));
        assertEquals("b", current());
        assertTrue(client.isPlaying());
        // Removes "a" by passing its queue item at index 0.
        mCast.removeMedia(client.getMediaStatus().getItemByIndex(0));
        assertEquals(Collections.singletonList("b"), ids(client));

        // media queued for the next session outlives this one's end and starts there at its position
        mCast.queueMedia(media("c"), true, 5000);
        mSessions.endCurrentSession(true);
        // Ending the session drops the cast device but keeps the media queued for the next one.
        assertFalse(mCast.hasCastDevice());
        client = mSessions.connectTestDevice().getRemoteMediaClient();
        assertEquals("c", current());
        assertEquals(5000, client.getApproximateStreamPosition());
    }

    @Test
    public void mediaPlayedWhileNoQueueItemIsCurrentGoesAtTheEnd() {
        RemoteMediaClient client = mSessions.connectTestDevice().getRemoteMediaClient();
        // The item is appended on the client directly rather than through the manager, so nothing
        // is current when loadMedia runs. b is then placed after a and becomes current.
        client.queueAppendItem(new MediaQueueItem.Builder(media("a")).build(), null);
        mCast.loadMedia(media("b"), true, 0);
        assertEquals(Arrays.asList("a", "b"), ids(client));
        assertEquals("b", current());
    }

    @Test
    public void expandedControlsShowPlayAndRemoveTheQueueAndCycleRepeat() {
        RemoteMediaClient client = mSessions.connectTestDevice().getRemoteMediaClient();
        mCast.addToQueueCastDevice(media("a"));
        mCast.addToQueueCastDevice(media("b"));
        ActivityController<ExpandedControlsActivity> controller =
                Robolectric.buildActivity(ExpandedControlsActivity.class).setup();
        ExpandedControlsActivity activity = controller.get();
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.media_route_menu_item));

        RecyclerView list = activity.findViewById(R.id.recycler_queue_items);
        // Each row shows the item's title metadata, "T " plus its id.
        assertEquals(Arrays.asList("T a", "T b"), titles(list));
        list.getChildAt(1).performClick();
        assertEquals("b", current());
        // The remove icon of row 0 removes "a", leaving only "T b".
        list.getChildAt(0).findViewById(R.id.iv_remove).performClick();
        assertEquals(Collections.singletonList("T b"), titles(list));

        View repeat = activity.findViewById(R.id.button_repeat_mode);
        // Starting from repeat off, each tap moves to the next mode in this order, and the fourth
        // tap wraps back to off.
        for (int mode : new int[]{MediaStatus.REPEAT_MODE_REPEAT_ALL, MediaStatus.REPEAT_MODE_REPEAT_SINGLE,
                MediaStatus.REPEAT_MODE_REPEAT_ALL_AND_SHUFFLE, MediaStatus.REPEAT_MODE_REPEAT_OFF}) {
            repeat.performClick();
            assertEquals(mode, client.getMediaStatus().getQueueRepeatMode());
        }
        // Takes the activity down before tearDown ends the session.
        controller.pause().stop().destroy();
    }

    private static MediaInfo media(String id) {
        MediaMetadata metadata = new MediaMetadata();
        metadata.putString(MediaMetadata.KEY_TITLE, "T " + id);
        return new MediaInfo.Builder(id).setMetadata(metadata).build();
    }

    private String current() {
        MediaQueueItem item = mCast.getCurrentItem();
        // Gives null when no item is current, so a comparison with an id fails instead of
        // throwing.
        return item == null ? null : item.getMedia().getContentId();
    }

    private static List<String> ids(RemoteMediaClient client) {
        List<String> ids = new ArrayList<>();
        for (MediaQueueItem item : client.getMediaStatus().getQueueItems()) {
            ids.add(item.getMedia().getContentId());
        }
        return ids;
    }

    /** The rows the list shows once laid out. */
    private static List<String> titles(RecyclerView list) {
        // Runs the pending layout so the children match the queue just changed. Only attached
        // children are read, so rows scrolled out of view are not listed.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }
}
