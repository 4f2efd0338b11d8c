/*
 * Tests the path from the main screen's category tab to a category screen and on to a post's
 * detail. Before the servers start, the sample content is changed: a child c12, Europe, is added
 * under World, and the sixth post is moved into it. World therefore has two sub-categories with
 * posts of their own. The page helper selects a ViewPager page, runs the looper so the page's
 * fragment exists, and finds that fragment by the index its arguments carry.
 */
package vn.norvavan.app.news.screen.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIns;
import vn.norvavan.app.news.R;
import vn.norvavan.app.news.Screens;
import vn.norvavan.app.news.TestSupport;
import vn.norvavan.app.news.ad.ScriptAdManager;
import vn.norvavan.app.news.screen.detail.DetailActivity;
import vn.norvavan.app.news.screen.main.fragment.CategoryFragment;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.constant.Constant;
import vn.norvavan.support.app.news.item.category.Category;
import vn.norvavan.support.app.news.item.post.Post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @After
    public void tearDown() throws Exception {
        ScriptAdManager.getInstance().release();
        StandIns.stopAll();
        TestSupport.forgetDatabases();
    }

    /**
     * J3: the category tab lists the top-level categories; a tap on one opens the category screen
     * with a tab for it and each of its sub-categories, each listing its own posts, a post of a
     * sub-category naming it in its row and detail header; a tap on a post opens the detail screen.
     */
    @Test
    public void categoryTabOpensTheCategoryScreenWithItsSubCategoriesAndPosts() throws Exception {
        final JsonObject content = JsonParser.parseString(TestSupport.sampleContent()).getAsJsonObject();
        final JsonObject world = content.getAsJsonArray("categories").get(0).getAsJsonObject();
        world.getAsJsonArray("children").add(JsonParser.parseString(
                "{id:'c12',name:'europe',displayName:'Europe',displayOrder:2}"));
        // Index 5 is the sixth post, p6 in the lists checked below, so p6 becomes Europe's only
        // post.
        content.getAsJsonArray("posts").get(5).getAsJsonObject().addProperty("category", "c12");
        TestSupport.startServers(content.toString());
        final FragmentActivity main = TestSupport.openMain();
        final CategoryFragment tab = Screens.fragment(main, CategoryFragment.class);
        TestSupport.waitFor("the categories", () -> !Screens.items(tab).isEmpty());
        final List<String> titles = new ArrayList<>();
        for (IFlexItem item : Screens.items(tab)) {
            titles.add(((Category) item).getTitle());
        }
        // The tab lists the top-level categories only; Asia and Europe are children and do not
        // appear.
        assertEquals(Arrays.asList("World", "Business", "Science", "Sports"), titles);

        Screens.click(tab, Screens.items(tab).get(0));
        final FragmentActivity screen = (FragmentActivity) TestSupport.followNext(main).get();
        assertEquals(CategoryActivity.class, screen.getClass());
        assertEquals("World", Screens.texts(screen.findViewById(R.id.tv_title)).get(0));
        // The first tab is the category itself, then its children in display order: Asia, then
        // Europe.
        assertEquals(Arrays.asList("World", "Asia", "Europe"), Screens.texts(screen.findViewById(R.id.lo_tabs)));
        final NewsByCategoryFragment all = page(screen, 0);
        // The first page is the whole category, so it lists World's own posts and both children's
        // posts: p1, p2 and p6.
        TestSupport.waitFor("the World posts", () -> Screens.ids(all).equals(Arrays.asList("p1", "p2", "p6")));
        // Europe is selected before Asia, and each child page must list only its own category's
        // posts.
        final NewsByCategoryFragment europe = page(screen, 2);
        TestSupport.waitFor("the Europe posts", () -> Screens.ids(europe).equals(Arrays.asList("p6")));
        final NewsByCategoryFragment asia = page(screen, 1);
        TestSupport.waitFor("the Asia posts", () -> Screens.ids(asia).equals(Arrays.asList("p2")));
        final Post post = Screens.posts(asia).get(0);
        // A sub-category post's row names its sub-category.
        assertTrue(Screens.texts(Screens.holder(asia, post).itemView).contains("Asia"));

        Screens.click(asia, post);
        // The tap only records the intent. The detail screen is started from that intent by hand
        // so its header can be checked.
        final Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        final List<Post> opened = detail.getParcelableArrayListExtra(Constant.INTENT_DATA_POSTS);
        assertEquals("p2", opened.get(0).getId());
        final Activity article = TestSupport.start(detail).get();
        TestSupport.waitFor("the header's category", () -> Screens.texts(article.findViewById(R.id.tv_category_name)).contains("Asia"));
    }

    /** The category screen's page at this index, selected. */
    private static NewsByCategoryFragment page(FragmentActivity screen, int index) {
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(index);
        // Idling lets the pager create and attach the selected page before the fragments are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // Pages are matched by the index in their arguments, so the result does not depend on
            // the order the fragment manager lists them. A page not created yet ends in the
            // AssertionError below.
            if (fragment.getArguments().getInt("vn.norvavan.support.v2.base.fragment_index") == index) {
                return (NewsByCategoryFragment) fragment;
            }
        }
        throw new AssertionError("no page " + index);
    }
}
