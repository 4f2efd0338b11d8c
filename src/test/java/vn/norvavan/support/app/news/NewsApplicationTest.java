/*
 * Checks that a view type and a theme change sent through NewsApplication reach the open main
 * screen, which is recreated as a new, live MainActivity instance. It also checks that both values
 * are stored in the "setting" preferences under view_type and theme_mode. tearDown sets both back
 * to 0 through Setting, so later tests start from the defaults.
 */
package vn.norvavan.support.app.news;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandIns;
import vn.norvavan.app.news.TestSupport;
import vn.norvavan.app.news.screen.main.MainActivity;
import vn.norvavan.support.app.news.setting.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsApplicationTest {

    @After
    public void tearDown() throws Exception {
        StandIns.stopAll();
        Setting.getInstance().setViewType(0);
        Setting.getInstance().setThemeMode(0);
        TestSupport.forgetDatabases();
    }

    /**
     * J18: a view type and a theme change reach the open main screen, which re-renders and is
     * recreated, and both are saved.
     */
    @Test
    public void viewTypeAndThemeChangesReachOpenScreensAndAreSaved() throws Exception {
        TestSupport.startServers(null);
        // launch() starts the entry activity, and followNext launches the activity it starts next,
        // which must be the main screen.
        ActivityController<? extends Activity> main = TestSupport.followNext(TestSupport.launch().get());
        Activity before = main.get();
        NewsApplication app = (NewsApplication) RuntimeEnvironment.getApplication();
        app.requestSyncViewType(2);
        app.notifyThemeChanged(1);
        // Both calls post work to the main looper, so nothing changes until it is idled here.
        shadowOf(Looper.getMainLooper()).idle();

        // The controller now returns a recreated instance, so a different object proves the
        // recreation happened.
        assertNotSame(before, main.get());
        assertTrue(main.get() instanceof MainActivity && !main.get().isFinishing());
        SharedPreferences saved = app.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Defaults of 0 make a missing key fail against the expected 2 and 1.
        assertEquals(2, saved.getInt("view_type", 0));
        assertEquals(1, saved.getInt("theme_mode", 0));
    }
}
