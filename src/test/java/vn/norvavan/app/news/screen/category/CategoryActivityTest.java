package vn.norvavan.app.news.screen.category;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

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
     * J3: the category tab lists the stored categories; a tap on one opens the category screen,
     * which lists that category's posts; a tap on a post there opens it in the detail screen.
     */
    @Test
    public void categoryTabOpensTheCategoryScreenWithItsPosts() throws Exception {
        TestSupport.startServers(null);
        final FragmentActivity main = TestSupport.openMain();
        final CategoryFragment tab = Screens.fragment(main, CategoryFragment.class);
        TestSupport.waitFor("the categories", () -> !Screens.items(tab).isEmpty());
        final List<String> titles = new ArrayList<>();
        for (IFlexItem item : Screens.items(tab)) {
            titles.add(((Category) item).getTitle());
        }
        assertEquals(Arrays.asList("World", "Business", "Science", "Sports"), titles);

        Screens.click(tab, Screens.items(tab).get(1));
        final Activity screen = TestSupport.followNext(main).get();
        assertEquals(CategoryActivity.class, screen.getClass());
        final NewsByCategoryFragment page = Screens.fragment((FragmentActivity) screen, NewsByCategoryFragment.class);
        TestSupport.waitFor("the Business posts", () -> !Screens.posts(page).isEmpty());
        assertEquals(Arrays.asList("p3", "p4"), Screens.ids(page));
        assertEquals("Business", Screens.texts(screen.findViewById(R.id.tv_title)).get(0));

        final Post post = Screens.click(page, Screens.posts(page).get(1));
        final Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        final List<Post> opened = detail.getParcelableArrayListExtra(Constant.INTENT_DATA_POSTS);
        assertEquals(post.getId(), opened.get(0).getId());
    }
}
