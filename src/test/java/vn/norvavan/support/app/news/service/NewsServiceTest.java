/*
 * Checks NewsService's two commands as the app sends them: the timed new-post check and the cache
 * cleanup from the splash. Robolectric only records started services, so nextServiceCommand drains
 * the application's started-service intents to the first one carrying the wanted command.
 * Robolectric's IntentService builder then handles that intent on the test thread. runTimedCheck
 * first advances the main looper by sixty seconds so the timer fires, and bar reads the message
 * view each activity keeps last in its content.
 */
package vn.norvavan.support.app.news.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import standin.StandIns;
import vn.norvavan.app.news.R;
import vn.norvavan.app.news.Screens;
import vn.norvavan.app.news.TestSupport;
import vn.norvavan.app.news.screen.bookmark.BookmarkActivity;
import vn.norvavan.app.news.screen.main.fragment.HotNewsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsServiceTest {

    @After
    public void tearDown() throws Exception {
        StandIns.stopAll();
        TestSupport.forgetDatabases();
    }

    /**
     * J14: the foreground timer's check remembers the newest post; once the server has a newer one,
     * the open screens show the notice, whose tap finishes the others and brings the new post home.
     * In the background the timer stops.
     */
    @Test
    public void newPostCheckTellsOpenScreens() throws Exception {
        // Parsed once so the same content can be served again with one post added.
        JsonObject content = JsonParser.parseString(TestSupport.sampleContent()).getAsJsonObject();
        TestSupport.startServers(content.toString());
        final FragmentActivity main = TestSupport.openMain();
        // A second open screen lets the notice's tap be checked somewhere other than main.
        Activity other = TestSupport.start(new Intent(main, BookmarkActivity.class)).get();
        // The first check only records the newest post, so no notice is expected yet.
        runTimedCheck();
        JsonObject post = JsonParser.parseString("{'id':'new1','category':'c2','postTime':1900000000000,"
                + "'title':'Bridge opens'}").getAsJsonObject();
        content.getAsJsonArray("posts").add(post);
        // Restarting with the extended content lets the next check see post new1.
        TestSupport.startServers(content.toString());
        runTimedCheck();
        // Lets the notice posted by the check reach the open screens' bars.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(main.getString(R.string.msg_new_stories), bar(main).getText().toString());
        // Tapping the bar on the other screen finishes that screen, hides main's bar, and brings
        // new1 into the home list.
        bar(other).performClick();
        assertTrue(other.isFinishing());
        assertFalse(main.isFinishing());
        assertFalse(bar(main).isShown());
        final HotNewsFragment home = Screens.fragment(main, HotNewsFragment.class);
        TestSupport.waitFor("the new post on the home list", () -> Screens.ids(home).contains("new1"));

        // 20 is ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN. After it, another minute passes and no
        // check command may have been started.
        RuntimeEnvironment.getApplication().onTrimMemory(20);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertNull(nextServiceCommand(NewsService.CMD_CHECK_NEW_POST));
    }

    /**
     * J15: the splash's cleanup drops cached images older than three days and keeps newer ones.
     */
    @Test
    public void splashCleanupDropsOldCachedImages() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images");
        File old = new File(dir, "old");
        File fresh = new File(dir, "fresh");
        assertTrue(old.createNewFile() && fresh.createNewFile());
        // Four days old, so past the three-day limit; fresh keeps its current time.
        old.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4));
        TestSupport.startServers(null);
        TestSupport.launch();
        // The launch started the clear-cache command, and handling it here runs the cleanup before
        // the asserts.
        Robolectric.buildIntentService(vn.norvavan.app.news.service.NewsService.class,
                nextServiceCommand(NewsService.CMD_CLEAR_CACHE)).handleIntent();
        assertFalse(old.exists());
        assertTrue(fresh.exists());
    }

    /**
     * Lets the check timer fire, then runs the service command it sent.
     */
    private static void runTimedCheck() {
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        Robolectric.buildIntentService(vn.norvavan.app.news.service.NewsService.class,
                nextServiceCommand(NewsService.CMD_CHECK_NEW_POST)).handleIntent();
    }

    /**
     * Returns the first remaining started service whose cmd extra equals cmd, discarding those
     * before it, or null when none is left. The default of -1 means an intent without the extra
     * matches none of the commands asked for here.
     */
    private static Intent nextServiceCommand(int cmd) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getIntExtra("vn.norvavan.app.support.news.intent.data.news_service.cmd", -1) == cmd) {
                return intent;
            }
        }
        return null;
    }

    /**
     * The message bar BaseActivity adds last to the content view.
     */
    private static TextView bar(Activity activity) {
        // The bar is found by position, so it must stay the content view's last child.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (TextView) content.getChildAt(content.getChildCount() - 1);
    }
}
