package vn.norvavan.app.news.screen.bookmark;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.concurrent.Callable;

import standin.StandIns;
import vn.norvavan.app.news.R;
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
    public void tearDown() {
        StandIns.stopAll();
    }

    /**
     * J7: a post opened from the home list and starred in detail is in the bookmarks and recently
     * read lists of the screen the more menu opens; unstarred, it is gone when the list shows again.
     */
    @Test
    public void postBookmarkedInDetailIsListedUntilRemoved() throws Exception {
        TestSupport.startServers(null);
        final FragmentActivity main = (FragmentActivity) TestSupport.followNext(TestSupport.launch().get()).get();
        final HotNewsFragment home = TestSupport.fragment(main, HotNewsFragment.class);
        TestSupport.waitFor("home posts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !TestSupport.posts(home).isEmpty();
            }
        });
        final Post post = TestSupport.click(home, TestSupport.posts(home).get(0));
        final Activity detail = TestSupport.followNext(main).get();
        TestSupport.waitFor("the post recorded as read", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !DBAccess.getInstance().getPostDB().loadRecent().isEmpty();
            }
        });
        final View star = detail.findViewById(R.id.ib_bookmark);
        star.performClick();

        main.findViewById(R.id.ib_more).performClick();
        TestSupport.latestPopup().getContentView().findViewById(R.id.tv_bookmark).performClick();
        final ActivityController<? extends Activity> bookmarks = TestSupport.followNext(main);
        final FragmentActivity screen = (FragmentActivity) bookmarks.get();
        final BookmarkFragment bookmarked = TestSupport.fragment(screen, BookmarkFragment.class);
        final RecentNewsFragment recent = TestSupport.fragment(screen, RecentNewsFragment.class);
        TestSupport.waitFor("the post in both lists", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.ids(bookmarked).equals(Collections.singletonList(post.getId()))
                        && TestSupport.ids(recent).equals(Collections.singletonList(post.getId()));
            }
        });
        // The action menu has no action in the code: it stays hidden on every page.
        ((ViewPager) screen.findViewById(R.id.pager_bookmark)).setCurrentItem(2);
        assertEquals(View.GONE, screen.findViewById(R.id.ib_action_menu).getVisibility());

        bookmarks.pause().stop();
        star.performClick();
        bookmarks.start().resume();
        TestSupport.waitFor("the bookmark gone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.posts(bookmarked).isEmpty()
                        && TestSupport.texts(bookmarked.getView()).contains(bookmarked.getString(R.string.msg_bookmark_empty));
            }
        });
        assertTrue(TestSupport.ids(recent).contains(post.getId()));
    }
}
