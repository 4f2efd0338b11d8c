/*
 * Robolectric tests of the launch path. Each test starts the StandIns servers through TestSupport,
 * launches the manifest's launcher activity and follows the activity it starts. It then checks the
 * stored categories, the main screen's tabs or the error dialog the splash shows. The database
 * singletons and the ad manager outlive a test within one sandbox, so tearDown releases the ad
 * manager, stops every server and forgets both DBAccess singletons after each test.
 */
package vn.norvavan.app.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIns;
import vn.norvavan.app.news.ad.ScriptAdManager;
import vn.norvavan.app.news.db.DBAccess;
import vn.norvavan.app.news.item.category.Category;
import vn.norvavan.app.news.screen.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() throws Exception {
        // This runs after every test, failing ones too, so the next test does not reuse this
        // test's ad state, servers or database singletons.
        ScriptAdManager.getInstance().release();
        StandIns.stopAll();
        TestSupport.forgetDatabases();
    }

    /**
     * J1: the splash stores the stand-in's categories and opens the main screen with its tabs; a later
     * start with the server down opens it from the stored categories.
     */
    @Test
    public void splashStoresCategoriesAndOpensMainWithTabs() throws Exception {
        TestSupport.startServers(null);
        // launch returns a controller that is already created, started and resumed. followNext
        // runs the main looper until the splash asks for another activity, then starts that
        // activity the same way.
        final Activity splash = TestSupport.launch().get();
        Activity main = TestSupport.followNext(splash).get();
        assertTrue(main instanceof MainActivity);
        // The splash has to finish itself once it hands over to the main screen.
        assertTrue(splash.isFinishing());
        final List<String> stored = new ArrayList<>();
        for (Category category : DBAccess.getInstance().getCategoryDB().loadParentCategories()) {
            stored.add(category.getTitle());
        }
        // The titles come in the order loadParentCategories returns them, which must be the sample
        // content's four top-level categories.
        assertEquals(Arrays.asList("World", "Business", "Science", "Sports"), stored);
        // Screens.texts reads the header's texts in view order, so the five tab labels must appear
        // in exactly this order.
        assertEquals(Arrays.asList(main.getString(R.string.home), main.getString(R.string.category),
                main.getString(R.string.event), main.getString(R.string.other),
                main.getString(R.string.other_tab_display_name)),
                Screens.texts(main.findViewById(R.id.lo_header_tabs)));

        // With every server stopped, the second launch can reach MainActivity only from the
        // categories the first launch stored.
        StandIns.stopAll();
        assertTrue(TestSupport.followNext(TestSupport.launch().get()).get() instanceof MainActivity);
    }

    /**
     * J1 errors: the server answers no categories (msg_no_category), then no network and nothing
     * stored (msg_err_network); each dialog's button finishes the splash, which opens nothing.
     */
    @Test
    public void splashWithoutCategoriesTellsWhyAndFinishes() throws Exception {
        TestSupport.forgetDatabases(); // nothing stored by an earlier test
        // The sample content with its categories array replaced by an empty one, so the server
        // answers with no categories at all.
        final JsonObject content = JsonParser.parseString(TestSupport.sampleContent()).getAsJsonObject();
        content.add("categories", new JsonArray());
        TestSupport.startServers(content.toString());
        final Activity splash = TestSupport.launch().get();
        okOnDialog(splash, R.string.msg_no_category);

        StandIns.stopAll();
        // With the servers stopped and no active network, the app sees no connection. The
        // databases were forgotten at the start and the first launch stored no categories, so
        // nothing is available, which is the msg_err_network case.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        okOnDialog(TestSupport.launch().get(), R.string.msg_err_network);
    }

    /**
     * Waits until the latest AlertDialog shows the given message, so a dialog left from an earlier
     * step cannot match. It then presses the positive button and idles the looper so the click's
     * work completes. Finally it checks that the splash is finishing and started no other
     * activity.
     */
    private static void okOnDialog(Activity splash, int messageId) {
        final String message = splash.getString(messageId);
        TestSupport.waitFor(message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
