/*
 * Robolectric tests that drive the main screen's tabs against servers fed with JSON content,
 * checking the home list of hot and latest posts with paging and cache fallback, the ad rows and
 * preloaded banner, an extra category tab, and the exit and update dialogs. Each test starts the
 * servers through TestSupport.startServers or StandIns.startAll, opens MainActivity, then polls
 * with TestSupport.waitFor until asynchronous loads reach the expected counts. tearDown resets the
 * shared ScriptAdManager instance, the servers and the databases, so pending banners or cached
 * pages from one test cannot reach the next.
 */
package vn.norvavan.app.news.screen.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import standin.StandIns;
import vn.norvavan.app.news.R;
import vn.norvavan.app.news.Screens;
import vn.norvavan.app.news.TestSupport;
import vn.norvavan.app.news.ad.ScriptAdManager;
import vn.norvavan.app.news.adapter.holder.AntsBannerAdViewDynamicHeightHolder;
import vn.norvavan.app.news.item.ad.AntsAdBanner90PItem;
import vn.norvavan.app.news.screen.detail.DetailActivity;
import vn.norvavan.app.news.screen.main.fragment.ExtraNewsByCategoryFragment;
import vn.norvavan.app.news.screen.main.fragment.HotNewsFragment;
import vn.norvavan.app.news.screen.main.fragment.OtherFragmentTest;
import vn.norvavan.sdk.adx.BannerAdView;
import vn.norvavan.sdk.adx.WebAdTest;
import vn.norvavan.support.app.news.ad.item.NativeItem;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.item.NoDataItem;
import vn.norvavan.support.app.news.constant.Constant;
import vn.norvavan.support.app.news.item.category.PostGroup;
import vn.norvavan.support.app.news.item.post.Post;
import vn.norvavan.support.app.news.screen.main.NewsMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Runs after every test; ScriptAdManager is reached through getInstance, so without release
     * its banner state would carry into the next test run in the same process.
     */
    @After
    public void tearDown() throws Exception {
        ScriptAdManager.getInstance().release();
        StandIns.stopAll();
        TestSupport.forgetDatabases();
    }

    /**
     * TestSupport.openMain returns a broader type; the cast throws ClassCastException if the
     * launched screen is not a MainActivity.
     */
    private static MainActivity openMain() throws Exception {
        return (MainActivity) TestSupport.openMain();
    }

    /**
     * J2: the home tab shows the hot posts as a group, then the latest posts; scrolling to the end
     * loads the second page. A tap on a hot post opens it in the detail screen.
     */
    @Test
    public void homeListsHotAndLatestPostsAndLoadsTheNextPage() throws Exception {
        final JsonObject content = JsonParser.parseString(TestSupport.sampleContent()).getAsJsonObject();
        final JsonArray posts = content.getAsJsonArray("posts");
        // Adds twelve posts n1 to n12 in category c2, each postTime one lower than the last, so n1
        // is the newest added post; with the sample posts p1 to p8 this gives 20 posts, exactly
        // two pages of 10.
        for (int i = 1; i <= 12; i++) {
            posts.add(JsonParser.parseString("{\"id\":\"n" + i + "\",\"category\":\"c2\",\"title\":\"Old " + i
                    + "\",\"postTime\":" + (1700000000000L - i) + "}"));
        }
        TestSupport.startServers(content.toString());
        final MainActivity main = openMain();
        final HotNewsFragment home = Screens.fragment(main, HotNewsFragment.class);
        // Page 1 holds 10 posts: the expected ids are n1, n2 and p1 to p8.
        TestSupport.waitFor("page 1", () -> Screens.posts(home).size() == 10);
        final PostGroup hot = (PostGroup) Screens.items(home).get(0);
        assertEquals(main.getString(R.string.hot), hot.getTitle());
        // Compared as sets, since only which posts form the hot group is checked, not their order.
        assertEquals(new HashSet<>(Arrays.asList("p1", "p2", "p3", "p5", "p7")), ids(hot.getPosts()));
        // Sorted before comparing because display order depends on post times; natural string
        // order puts n1 and n2 ahead of the p ids.
        assertEquals(Arrays.asList("n1", "n2", "p1", "p2", "p3", "p4", "p5", "p6", "p7", "p8"), sorted(Screens.ids(home)));

        final RecyclerView list = home.getView().findViewById(R.id.recycler_view);
        // Scrolling to the last adapter item is what triggers loading the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.waitFor("page 2", () -> Screens.posts(home).size() == 20);
        // Twenty distinct ids show that page 2 added ten new posts rather than repeating page 1.
        assertEquals(20, new HashSet<>(Screens.ids(home)).size());

        // Scrolling back to the top lays out the hot group row again, so its inner list has view
        // holders to click.
        list.scrollToPosition(0);
        final RecyclerView hotRow = Screens.holder(home, hot).itemView.findViewById(R.id.rv_posts);
        // Clicks the second hot post; the detail intent must carry that same post first in its
        // list.
        hotRow.findViewHolderForAdapterPosition(1).itemView.performClick();
        final Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        final List<Post> opened = detail.getParcelableArrayListExtra(Constant.INTENT_DATA_POSTS);
        assertEquals(hot.getPosts().get(1).getId(), opened.get(0).getId());
    }

    /**
     * J2 errors: an answer without posts shows the empty item with its message; once a page has
     * loaded, a refresh that fails (server down) shows that page again from the cache.
     */
    @Test
    public void emptyAnswerShowsEmptyItemAndFailedReloadKeepsTheCachedPage() throws Exception {
        // The answer is read from this file, so the test can change it between refreshes;
        // deleteOnExit removes it when the JVM exits.
        final File file = File.createTempFile("content", ".json");
        file.deleteOnExit();
        final JsonObject content = JsonParser.parseString(TestSupport.sampleContent()).getAsJsonObject();
        // An empty posts array makes the first load return no posts, which must produce the
        // NoDataItem with the empty message.
        content.add("posts", new JsonArray());
        Files.write(file.toPath(), content.toString().getBytes(StandardCharsets.UTF_8));
        StandIns.startAll(file);
        final MainActivity main = openMain();
        final HotNewsFragment home = Screens.fragment(main, HotNewsFragment.class);
        TestSupport.waitFor("the empty item", () -> !Screens.items(home).isEmpty());
        assertTrue(Screens.items(home).get(0) instanceof NoDataItem);
        assertTrue(Screens.texts(home.getView()).contains(main.getString(R.string.msg_empty)));

        // Restoring the sample content lets the refresh load its 8 posts.
        Files.write(file.toPath(), TestSupport.sampleContent().getBytes(StandardCharsets.UTF_8));
        home.refresh();
        TestSupport.waitFor("page 1", () -> Screens.posts(home).size() == 8);
        // With the servers stopped the next refresh fails; the wait requires 8 posts and a
        // PostGroup first, so showing the empty item instead would fail the test.
        StandIns.stopAll();
        home.refresh();
        TestSupport.waitFor("the cached page", () -> Screens.posts(home).size() == 8
                && Screens.items(home).get(0) instanceof PostGroup);
    }

    /**
     * J19 (display): each page carries a native ad row after its third post row and a 90 dp banner
     * row after its eighth; the banner row shows the banner ScriptAdManager preloaded, and stays
     * collapsed while it has none. J22: a click in the banner opens the external browser.
     */
    @Test
    public void listPagesCarryAdRowsShowingThePreloadedBanner() throws Exception {
        // Null content uses the sample content, whose first page has 8 posts.
        TestSupport.startServers(null);
        final MainActivity main = openMain();
        final HotNewsFragment home = Screens.fragment(main, HotNewsFragment.class);
        TestSupport.waitFor("page 1", () -> Screens.posts(home).size() == 8);
        final List<IFlexItem> items = Screens.items(home);
        // Index 3 follows three rows; the banner at index 9 follows five more, the eighth row.
        assertTrue(items.get(3) instanceof NativeItem);
        assertTrue(items.get(9) instanceof AntsAdBanner90PItem);
        final AntsBannerAdViewDynamicHeightHolder row =
                (AntsBannerAdViewDynamicHeightHolder) Screens.holder(home, items.get(9));
        // Height 0 means the banner row stays collapsed because no banner has loaded yet.
        assertEquals(0, row.itemView.getLayoutParams().height);

        // Reads the private list of weak references to banners still loading, so the test can wait
        // for them and deliver their pages.
        final Field field = ScriptAdManager.class.getDeclaredField("mPendingAds");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        final List<WeakReference<BannerAdView>> pending = (List<WeakReference<BannerAdView>>) field.get(ScriptAdManager.getInstance());
        TestSupport.waitFor("three banners loading", () -> pending.size() == 3);
        // Iterates over a copy because each delivery removes its banner from the pending list,
        // which must end empty.
        for (WeakReference<BannerAdView> banner : new ArrayList<>(pending)) {
            WebAdTest.requestDelivery(WebAdTest.loadingPage(banner.get()));
        }
        TestSupport.waitFor("every banner loaded", pending::isEmpty);
        System.gc(); // the loaded banners must outlive a collection until the row asks for one

        Screens.holder(home, items.get(0));
        final AntsBannerAdViewDynamicHeightHolder shown =
                (AntsBannerAdViewDynamicHeightHolder) Screens.holder(home, items.get(9));
        // The row must hold the very banner instance getAd returns for BANNER_320x90, as its first
        // child.
        assertSame(ScriptAdManager.getInstance().getAd(ScriptAdManager.BANNER_320x90),
                ((ViewGroup) shown.itemView).getChildAt(0));
        // The row grows to 90 dp in pixels, for example 90 px at density 1.0 or 270 px at 3.0,
        // with one pixel of tolerance for rounding.
        assertEquals(90 * main.getResources().getDisplayMetrics().density, shown.itemView.getLayoutParams().height, 1);

        // The banner view's first child is its WebView, whose client handles link clicks.
        final WebView page = (WebView) ((ViewGroup) ((ViewGroup) shown.itemView).getChildAt(0)).getChildAt(0);
        final String click = "http://d.adnetwork.example/click?zoneid=1003";
        // True means the WebView does not load the link itself; the client instead starts an
        // ACTION_VIEW intent carrying that URL.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, click));
        final Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(click, browser.getDataString());
    }

    /**
     * J4: other_tab_id names the stand-in's Sports category, so an extra tab lists its posts.
     */
    @Test
    public void extraTabListsThePostsOfItsCategory() throws Exception {
        TestSupport.startServers(null);
        final MainActivity main = openMain();
        final ExtraNewsByCategoryFragment extra = Screens.fragment(main, ExtraNewsByCategoryFragment.class);
        TestSupport.waitFor("the Sports posts", () -> !Screens.posts(extra).isEmpty());
        // A list, so both the ids and their order are checked.
        assertEquals(Arrays.asList("p7", "p8"), Screens.ids(extra));
    }

    /**
     * J13: back on the main screen at the task root asks before leaving: cancel stays, OK exits.
     * The start loads the app's info: the installed version shows nothing; a newer one shows the
     * update message, naming the app and both versions, whose OK opens the store.
     */
    @Test
    public void backAtRootAsksToExitAndANewerVersionOffersTheStore() throws Exception {
        final JsonObject content = JsonParser.parseString(TestSupport.sampleContent()).getAsJsonObject();
        // Version 1 and name 1.0 describe the installed app, so no update message may appear.
        content.add("app", JsonParser.parseString("{\"version\":\"1\",\"versionName\":\"1.0\"}"));
        TestSupport.startServers(content.toString());
        final MainActivity main = openMain();
        // Waits for the private app info task to finish, so the missing dialog below is not just a
        // load still running.
        final Field loader = NewsMainActivity.class.getDeclaredField("mAppInfoLoader");
        loader.setAccessible(true);
        TestSupport.waitFor("the app info", () -> ((AsyncTask<?, ?, ?>) loader.get(main)).getStatus() == AsyncTask.Status.FINISHED);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.msg_confirm_exit_app), shadowOf(dialog).getMessage().toString());
        // Negative is the cancel button; idling the main looper runs posted work before
        // isFinishing is checked.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());

        // A second start with version 2 must show the update message; resetting the shadow makes
        // getLatestAlertDialog refer only to dialogs from the new screen.
        StandIns.stopAll();
        content.getAsJsonObject("app").addProperty("version", "2");
        content.getAsJsonObject("app").addProperty("versionName", "2.0");
        TestSupport.startServers(content.toString());
        ShadowAlertDialog.reset();
        final MainActivity next = openMain();
        final String store = "market://details?id=" + next.getPackageName();
        // Registers a handler for the store intent in the shadow package manager, so that intent
        // has an activity to resolve to.
        shadowOf(next.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)),
                OtherFragmentTest.handler());
        TestSupport.waitFor("the update message", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        final AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        // The message names the app and both version names, the newer first.
        assertEquals("A new version of News is available: 2.0 (you have v1.0).", shadowOf(update).getMessage().toString());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(store, shadowOf(next).getNextStartedActivity().getDataString());
    }

    /**
     * Collects post ids into a set; duplicate ids collapse into one entry.
     */
    private static HashSet<String> ids(List<? extends Post> posts) {
        final HashSet<String> ids = new HashSet<>();
        for (Post post : posts) {
            ids.add(post.getId());
        }
        return ids;
    }

    /**
     * Sorts a copy, so the caller's list keeps its display order; string order puts n10 before n2.
     */
    private static List<String> sorted(List<String> ids) {
        final List<String> result = new ArrayList<>(ids);
        java.util.Collections.sort(result);
        return result;
    }
}
