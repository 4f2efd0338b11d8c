package vn.norvavan.app.news.screen.search;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.SearchView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import standin.StandIns;
import vn.norvavan.app.news.R;
import vn.norvavan.app.news.ad.ScriptAdManager;
import vn.norvavan.app.news.Screens;
import vn.norvavan.app.news.TestSupport;
import vn.norvavan.app.news.screen.search.fragment.SearchFragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @After
    public void tearDown() throws Exception {
        ScriptAdManager.getInstance().release();
        StandIns.stopAll();
        TestSupport.forgetDatabases();
    }

    /**
     * J9: the main search button opens the search screen; an empty keyword lists nothing, "river"
     * lists the two stand-in posts with it in their titles, a word in no title shows the empty
     * message.
     */
    @Test
    public void keywordListsPostsByTitle() throws Exception {
        TestSupport.startServers(null);
        final FragmentActivity main = TestSupport.openMain();
        main.findViewById(R.id.ib_search).performClick();
        final FragmentActivity search = (FragmentActivity) TestSupport.followNext(main).get();
        final SearchView searchView = search.findViewById(R.id.search_view);
        final SearchFragment results = Screens.fragment(search, SearchFragment.class);

        searchView.setQuery("", true);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.items(results).isEmpty());

        searchView.setQuery("river", true);
        TestSupport.waitFor("the river posts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new HashSet<>(Screens.ids(results)).equals(new HashSet<>(Arrays.asList("p1", "p5")));
            }
        });

        // On screen: the list must still take updates after "river" asked for its next page.
        searchView.setQuery("zebra", true);
        TestSupport.waitFor("the empty message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.posts(results).isEmpty()
                        && Screens.texts(results.getView()).contains(search.getString(R.string.msg_empty));
            }
        });
    }
}
