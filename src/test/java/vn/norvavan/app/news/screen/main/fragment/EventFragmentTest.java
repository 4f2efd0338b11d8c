/*
 * Drives the main screen to its events tab and checks the first event's row: its title and post
 * count, that a tap on its second preview starts an activity whose posts begin with that event's
 * second post, and that a tap on the title opens a category screen listing exactly that event's
 * three posts. The list and the category page fill asynchronously, so each check polls through
 * TestSupport.waitFor. The static tab helper finds a header tab by its visible text and is also
 * used by the Other tab test.
 */
package vn.norvavan.app.news.screen.main.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandIns;
import vn.norvavan.app.news.R;
import vn.norvavan.app.news.ad.ScriptAdManager;
import vn.norvavan.app.news.Screens;
import vn.norvavan.app.news.TestSupport;
import vn.norvavan.app.news.item.event.Event;
import vn.norvavan.app.news.screen.category.NewsByCategoryFragment;
import vn.norvavan.support.app.news.constant.Constant;
import vn.norvavan.support.app.news.item.post.Post;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventFragmentTest {

    @After
    public void tearDown() throws Exception {
        // JUnit runs @After even when the test fails, so the shared ad manager, StandIns and the
        // databases are reset here rather than at the end of the test body.
        ScriptAdManager.getInstance().release();
        StandIns.stopAll();
        TestSupport.forgetDatabases();
    }

    /**
     * J10: the Events tab lists the stand-in's events with their previews; a preview opens its
     * post, the title opens the event's news list.
     */
    @Test
    public void eventsTabListsEventsThatOpenPostsAndTheirNews() throws Exception {
        TestSupport.startServers(null);
        final FragmentActivity main = TestSupport.openMain();
        // The tab is found by its string resource, not by position, so reordering the header tabs
        // does not break this test.
        tab(main, main.getString(R.string.event)).performClick();
        final EventFragment events = Screens.fragment(main, EventFragment.class);
        // The events arrive after the tab opens; asserting at once would see an empty list, so
        // this polls until exactly two items are present.
        TestSupport.waitFor("the events", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.items(events).size() == 2;
            }
        });
        final Event river = (Event) Screens.items(events).get(0);
        final RecyclerView.ViewHolder holder = Screens.holder(events, river);
        assertEquals("River talks", ((TextView) holder.itemView.findViewById(R.id.tv_content)).getText().toString());
        // The count is checked as displayed text, so "3" must match the row's formatting exactly.
        assertEquals("3", ((TextView) holder.itemView.findViewById(R.id.tv_post_count)).getText().toString());

        // The second preview maps to index 1 of the event's posts: the opened list must start at
        // the tapped post, not at the event's first post.
        holder.itemView.findViewById(R.id.event_view_2).performClick();
        // Robolectric only records started activities; getNextStartedActivity takes the recorded
        // intent without launching it.
        final Intent detail = shadowOf(main).getNextStartedActivity();
        final List<Post> opened = detail.getParcelableArrayListExtra(Constant.INTENT_DATA_POSTS);
        assertEquals(river.getPosts().get(1).getId(), opened.get(0).getId());

        holder.itemView.findViewById(R.id.tv_content).performClick();
        // Unlike the preview tap, this one must actually launch the screen, so followNext starts
        // the recorded intent and get() yields the new activity.
        final FragmentActivity category = (FragmentActivity) TestSupport.followNext(main).get();
        final NewsByCategoryFragment news = Screens.fragment(category, NewsByCategoryFragment.class);
        TestSupport.waitFor("the event's posts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // containsAll alone would pass with extra posts, so the size check pins the list
                // to exactly p1, p2 and p5.
                return Screens.ids(news).containsAll(Arrays.asList("p1", "p2", "p5")) && Screens.posts(news).size() == 3;
            }
        });
    }

    /** The header tab with this title. */
    static TextView tab(FragmentActivity main, String title) {
        final ViewGroup tabs = main.findViewById(R.id.lo_header_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Each child is cast to TextView, so a header child of another type would fail with a
            // ClassCastException before any match.
            if (title.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                return (TextView) tabs.getChildAt(i);
            }
        }
        // Failing here names the missing tab, instead of a NullPointerException at the caller's
        // performClick.
        throw new AssertionError("no tab " + title);
    }
}
