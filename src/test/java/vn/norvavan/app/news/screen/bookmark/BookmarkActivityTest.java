/*
 * Tests bookmarks through the UI. It opens the main screen, taps the first home post to open
 * detail and stars it there. It then opens the bookmarks screen from the more menu and checks the
 * bookmarked and recently read lists. Finally it unstars the post and checks that the bookmark
 * list empties. The detail activity and the bookmarks activity stay alive together, and the test
 * switches between them with lifecycle calls.
 */
package vn.norvavan.app.news.screen.bookmark;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.Callable;

import standin.StandIns;
import vn.norvavan.app.news.R;
import vn.norvavan.app.news.ad.ScriptAdManager;
import vn.norvavan.app.news.Screens;
import vn.norvavan.app.news.TestSupport;
import vn.norvavan.app.news.screen.bookmark.fragment.BookmarkFragment;
import vn.norvavan.app.news.screen.bookmark.fragment.RecentNewsFragment;
import vn.norvavan.app.news.screen.main.fragment.HotNewsFragment;
import vn.norvavan.support.app.news.db.DBAccess;
import vn.norvavan.support.app.news.item.post.Post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BookmarkActivityTest {

    @After
    public void tearDown() throws Exception {
        ScriptAdManager.getInstance().release();
        StandIns.stopAll();
        TestSupport.forgetDatabases();
    }

    /**
     * J7: a post opened from the home list and starred in detail is in the bookmarks and recently
     * read lists of the screen the more menu opens, as a toast tells; unstarred, it is gone when the
     * list shows again.
     */
    @Test
    public void postBookmarkedInDetailIsListedUntilRemoved() throws Exception {
        TestSupport.startServers(null);
        final FragmentActivity main = TestSupport.openMain();
        final HotNewsFragment home = Screens.fragment(main, HotNewsFragment.class);
        TestSupport.waitFor("home posts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Screens.posts(home).isEmpty();
            }
        });
        // Screens.click returns the post it tapped, and the lists are later checked against that
        // post's id.
        final Post post = Screens.click(home, Screens.posts(home).get(0));
        final Activity detail = TestSupport.followNext(main).get();
        // The read post is recorded in PostDB off the main thread, so the test waits until the
        // recent list has an entry before going on.
        TestSupport.waitFor("the post recorded as read", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !DBAccess.getInstance().getPostDB().loadRecent().isEmpty();
            }
        });
        // The star button is kept so the same view can unstar the post later, while the bookmarks
        // screen is in the background.
        final View star = detail.findViewById(R.id.ib_bookmark);
        star.performClick();
        assertEquals(detail.getString(R.string.bookmark_success), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.ib_more).performClick();
        // The more button opens a popup, and the bookmark entry in its content view starts the
        // bookmarks screen from main.
        Screens.latestPopup().getContentView().findViewById(R.id.tv_bookmark).performClick();
        final ActivityController<? extends Activity> bookmarks = TestSupport.followNext(main);
        final FragmentActivity screen = (FragmentActivity) bookmarks.get();
        final BookmarkFragment bookmarked = Screens.fragment(screen, BookmarkFragment.class);
        final RecentNewsFragment recent = Screens.fragment(screen, RecentNewsFragment.class);
        TestSupport.waitFor("the post in both lists", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each list must hold exactly the tapped post, no more, no fewer.
                return Screens.ids(bookmarked).equals(Collections.singletonList(post.getId()))
                        && Screens.ids(recent).equals(Collections.singletonList(post.getId()));
            }
        });

        // The bookmarks screen is stopped before the unstar and resumed after it. The removed
        // bookmark has to disappear when the screen shows again.
        bookmarks.pause().stop();
        star.performClick();
        assertEquals(detail.getString(R.string.unbookmark_success), ShadowToast.getTextOfLatestToast());
        bookmarks.start().resume();
        TestSupport.waitFor("the bookmark gone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list counts as empty only when it holds no posts and also shows the
                // msg_bookmark_empty text.
                return Screens.posts(bookmarked).isEmpty()
                        && Screens.texts(bookmarked.getView()).contains(bookmarked.getString(R.string.msg_bookmark_empty));
            }
        });
        // Unstarring must leave the post in the recently read list.
        assertTrue(Screens.ids(recent).contains(post.getId()));
    }
}
