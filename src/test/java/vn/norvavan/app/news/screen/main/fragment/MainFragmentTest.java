package vn.norvavan.app.news.screen.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.StandIns;
import vn.norvavan.app.news.R;
import vn.norvavan.app.news.ad.ScriptAdManager;
import vn.norvavan.app.news.Screens;
import vn.norvavan.app.news.TestSupport;
import vn.norvavan.app.news.guide.TourGuide;
import vn.norvavan.app.news.helper.GuideSharePref;
import vn.norvavan.app.news.screen.bookmark.fragment.OfflineFragment;
import vn.norvavan.support.app.news.constant.Constant;
import vn.norvavan.support.app.news.service.NewsService;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @After
    public void tearDown() throws Exception {
        ScriptAdManager.getInstance().release();
        StandIns.stopAll();
        TestSupport.forgetDatabases();
    }

    private static FragmentActivity startMain() throws Exception {
        TestSupport.startServers(null);
        return TestSupport.openMain();
    }

    /** Taps the more menu's download entry and runs the service command it starts. */
    private static View download(Activity main) {
        main.findViewById(R.id.ib_more).performClick();
        final View entry = Screens.latestPopup().getContentView().findViewById(R.id.tv_download_offline);
        entry.performClick();
        assertFalse(entry.isEnabled());
        Intent command;
        do {
            // The start's own image-cache command comes first.
            command = shadowOf(main).getNextStartedService();
        } while (command.getIntExtra(Constant.INTENT_DATA_NEW_SERVICE_CMD, 0) != NewsService.CMD_DOWNLOAD_OFFLINE);
        Robolectric.buildService(vn.norvavan.app.news.service.NewsService.class, command).create().startCommand(0, 1);
        return entry;
    }

    private static void waitForText(final Activity activity, final String text) {
        TestSupport.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(activity.getWindow().getDecorView()).contains(text);
            }
        });
    }

    /**
     * J8: the more menu's download stores the stand-in's eight posts, the snackbar tells how many,
     * the menu entry is enabled again and the offline page lists them, newest first.
     */
    @Test
    public void downloadFromMoreMenuStoresPostsForTheOfflineList() throws Exception {
        final FragmentActivity main = startMain();
        final View entry = download(main);
        waitForText(main, main.getString(R.string.msg_download_offline_success_but, 8));
        assertTrue(entry.isEnabled());

        Screens.latestPopup().getContentView().findViewById(R.id.tv_bookmark).performClick();
        final FragmentActivity bookmarks = (FragmentActivity) TestSupport.followNext(main).get();
        ((ViewPager) bookmarks.findViewById(R.id.pager_bookmark)).setCurrentItem(2);
        TestSupport.waitFor("the offline list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final OfflineFragment offline = Screens.fragment(bookmarks, OfflineFragment.class);
                return offline != null && Screens.ids(offline).equals(
                        Arrays.asList("p1", "p2", "p3", "p4", "p5", "p6", "p7", "p8"));
            }
        });
    }

    /**
     * J8 with the server down: every page fails, nothing is stored and the result (status 0, none
     * saved) is told as zero posts; the entry is enabled again.
     */
    @Test
    public void downloadWithServerDownStoresNothing() throws Exception {
        final FragmentActivity main = startMain();
        StandIns.stopAll();
        final View entry = download(main);
        waitForText(main, main.getString(R.string.msg_download_offline_success_but, 0));
        assertTrue(entry.isEnabled());
        assertTrue(vn.norvavan.support.app.news.db.DBAccess.getInstance().getPostDB().loadOffline().isEmpty());
    }

    /**
     * J12: the more button's guide shows on the first start only; a tap on its overlay removes it.
     */
    @Test
    public void moreButtonGuideShowsOnceAndTapClearsIt() throws Exception {
        final FragmentActivity main = startMain();
        final View overlay = overlay(main);
        assertNotNull(overlay);
        assertTrue(GuideSharePref.readBooleanPref(main, "button_more", false));
        overlay.performClick();
        assertNull(overlay(main));

        final FragmentActivity again = (FragmentActivity) TestSupport.start(main.getIntent()).get();
        assertNull(overlay(again));
        assertNull(Screens.fragment(again, MainFragment.class).mMoreButtonHandler);
    }

    /** The tour's overlay: the last child of the content view when it is a tour's. */
    private static View overlay(Activity activity) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View last = content.getChildAt(content.getChildCount() - 1);
        return last.getClass().getName().startsWith(TourGuide.class.getName()) ? last : null;
    }
}
