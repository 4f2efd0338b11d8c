/*
 * Tests the detail screen against the StandIns servers: its pager of posts, each page's
 * RecyclerView rows, inner links, share, offline copies, the interstitial, and video with its
 * pre-roll. Tests reach detail either from the main screen's home list or by starting
 * DetailActivity directly with the extras open builds. The helpers build on one another. page
 * waits for the pager's child fragment showing a post, and loaded then waits for that fragment's
 * adapter to hold content. holderAt scrolls a row into view so its ViewHolder exists, and holder,
 * texts and tapLink use holderAt to find rows by item type or content.
 */
package vn.norvavan.app.news.screen.detail;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import standin.StandIns;
import vn.norvavan.app.news.R;
import vn.norvavan.app.news.Screens;
import vn.norvavan.app.news.TestSupport;
import vn.norvavan.app.news.ad.ScriptAdManager;
import vn.norvavan.app.news.item.category.NewsTagsItem;
import vn.norvavan.app.news.item.post.Post;
import vn.norvavan.app.news.screen.category.NewsByCategoryFragment;
import vn.norvavan.app.news.screen.detail.fragment.DetailPostNormalFragment;
import vn.norvavan.app.news.screen.main.fragment.HotNewsFragment;
import vn.norvavan.sdk.adx.WebAdTest;
import vn.norvavan.support.app.news.NewsApplication;
import vn.norvavan.support.app.news.adapter.FlexAdapter;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.holder.VideoHolder;
import vn.norvavan.support.app.news.adapter.item.ImageItem;
import vn.norvavan.support.app.news.adapter.item.TextItem;
import vn.norvavan.support.app.news.adapter.item.VideoItem;
import vn.norvavan.support.app.news.constant.Constant;
import vn.norvavan.support.app.news.item.category.Category;
import vn.norvavan.support.app.news.screen.detail.fragment.DetailContentItemNativeListFragment;
import vn.norvavan.support.app.news.screen.detail.fragment.DetailPagerFragment;
import vn.norvavan.support.app.news.screen.image.ImageViewerActivity;
import vn.norvavan.support.view.video.web.VideoWeb;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail screen (J5, J6, J21 detail part, J23, J25) on the stand-in news server. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @After
    public void tearDown() throws Exception {
        ScriptAdManager.getInstance().release();
        StandIns.stopAll();
        TestSupport.forgetDatabases();
    }

    /** J5: a post tapped in the home list shows its content; hand-free scrolls; image, tag and related post open. */
    @Test
    public void postFromTheListShowsItsContentAndOpensImageTagAndRelatedPost() throws Exception {
        final FragmentActivity main = startMain();
        final HotNewsFragment home = Screens.fragment(main, HotNewsFragment.class);
        TestSupport.waitFor("home posts", () -> !Screens.posts(home).isEmpty());
        Screens.click(home, Screens.posts(home).get(0));
        final FragmentActivity detail = (FragmentActivity) TestSupport.followNext(main).get();
        // p1 is the first post of the home list, so detail opens on it.
        final DetailPostNormalFragment page = loaded(detail, "p1");

        final View handFree = page.getView().findViewById(R.id.ib_hand_free);
        // Hand-free mode scrolls the list by itself, so after two seconds of looper time the
        // offset must be above zero. The second tap must turn the mode off.
        handFree.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(list(page).computeVerticalScrollOffset() > 0);
        handFree.performClick();
        assertFalse(page.isHandFreeMode());

        // texts scrolls through every row top to bottom, so the category, title, paragraphs, tags
        // and related-post titles must all be shown rows.
        assertTrue(texts(page).containsAll(asList("World", "Leaders meet to talk about river water sharing",
                "Delegations from four countries met on Monday to talk about how the river's water is shared.",
                "A joint statement is expected at the end of the week.", "rivers", "diplomacy", "Related posts",
                "Monsoon arrives early along the coast", "Satellite maps river deltas in new detail")));

        final RecyclerView.ViewHolder image = holder(page, item -> item instanceof ImageItem);
        image.itemView.performClick();
        final Intent viewer = next(detail);
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the page's image list and the index of the tapped image, and the link at
        // that index must be the tapped ImageItem's link. The -1 default makes a missing index
        // fail inside get.
        assertEquals(((ImageItem) items(page).get(image.getAdapterPosition())).getLink(),
                viewer.getStringArrayListExtra(ImageViewerActivity.INTENT_DATA_IMAGES)
                        .get(viewer.getIntExtra(ImageViewerActivity.INTENT_DATA_INDEX, -1)));

        // The row of view type 2100 holds a NewsTagsItem. Writing it to a Parcel and reading it
        // back through CREATOR checks that the tags keep their titles and their tag flag; a '?'
        // would mark a category that lost the flag.
        final RecyclerView.ViewHolder tags = holder(page, item -> item.getViewType() == 2100);
        final Parcel parcel = Parcel.obtain();
        ((NewsTagsItem) items(page).get(tags.getAdapterPosition())).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        final List<String> restored = new ArrayList<>();
        for (Category tag : NewsTagsItem.CREATOR.createFromParcel(parcel).getTags()) {
            restored.add(tag.getTitle() + (tag.isTag() ? "" : "?"));
        }
        assertEquals(asList("rivers", "diplomacy"), restored);
        ((ViewGroup) tags.itemView.findViewById(R.id.layout_tag_content)).getChildAt(0).performClick();
        // Tapping the first tag, rivers, opens a screen whose NewsByCategoryFragment lists the
        // posts tagged rivers: p1, p2 and p5.
        final FragmentActivity tag = (FragmentActivity) TestSupport.followNext(detail).get();
        final NewsByCategoryFragment tagged = Screens.fragment(tag, NewsByCategoryFragment.class);
        TestSupport.waitFor("the posts tagged rivers", () -> Screens.ids(tagged).equals(asList("p1", "p2", "p5")));

        // The first row of view type 21 must open detail for p2.
        holder(page, item -> item.getViewType() == 21).itemView.performClick();
        assertEquals("p2", opened(next(detail)).getId());
    }

    /**
     * J5: a swipe shows the next post. J21: the first page, opened once the app's interstitial interval
     * has passed, shows the interstitial; the next page, within the interval, requests none.
     */
    @Test
    public void swipeShowsTheNextPost() throws Exception {
        TestSupport.startServers(null);
        // Advancing the looper clock by the app's interstitial interval puts the first page past
        // that interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.interstitial_ad_interval_millis)));
        final FragmentActivity detail = open(post("p1"), post("p2"));
        // mInterstitialAdView is read by reflection: it is set on p1's page, where the ad is due,
        // and must stay null on p2's page, which opens within the interval.
        final Field ad = DetailContentItemNativeListFragment.class.getDeclaredField("mInterstitialAdView");
        ad.setAccessible(true);
        // WebAdTest drives the ad's loading page until it delivers. The interstitial activity must
        // then start with ACTIVITY_TYPE set to INTERSTITIAL.
        WebAdTest.requestDelivery(WebAdTest.loadingPage((ViewGroup) ad.get(loaded(detail, "p1"))));
        assertEquals("INTERSTITIAL", TestSupport.followNext(detail).get().getIntent().getStringExtra("ACTIVITY_TYPE"));
        final ViewPager pager = detail.findViewById(R.id.vp_detail);
        pager.beginFakeDrag();
        // A drag to the left by three quarters of the page width, then a second of looper time,
        // must settle the pager on page 1.
        pager.fakeDragBy(-pager.getWidth() * 0.75f);
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, pager.getCurrentItem());
        final DetailPostNormalFragment next = loaded(detail, "p2");
        assertTrue(texts(next).contains("The monsoon reached the coast ten days early this year."));
        assertNull(ad.get(next));
    }

    /** J5: a post read before shows from PostDB with the server down; one that cannot load shows the error. */
    @Test
    public void storedCopyShowsOfflineAndAFailedLoadShowsTheError() throws Exception {
        TestSupport.startServers(null);
        // The first open, with the server up, stores p4. The second runs with every server
        // stopped, so its text can come only from PostDB.
        loaded(open(post("p4")), "p4");
        StandIns.stopAll();
        assertTrue(texts(loaded(open(post("p4")), "p4")).contains("The central bank left its main rate where it was."));

        // page is used rather than loaded because p9's content never arrives. The error text
        // shows, along with the title the intent's Post carried.
        final DetailPostNormalFragment page = page(open(post("p9")), "p9");
        final String error = page.getString(R.string.text_load_post_detail_error);
        TestSupport.waitFor("the error", () -> texts(page).contains(error));
        assertTrue(texts(page).contains("Title of p9"));
    }

    /** J5: inner links: mp4 to the video player, a portal link with a numeric id as that post, web links to the browser. */
    @Test
    public void innerLinksOpenAsHandleInnerLinkSays() throws Exception {
        // replace turns single quotes into double quotes only in the first literal, since the
        // method call binds before the concatenation. The later literals already escape their
        // quotes for JSON, and the bare clip's href keeps its single quotes. The links are a
        // relative mp4, a bare mp4 file name, a portal story with the numeric id 42, a web page
        // and an ftp link.
        TestSupport.startServers("{'categories':[],'posts':[{'id':'p1','title':'Links','content':'"
                .replace('\'', '"') + "<p><a href=\\\"video/clip.mp4\\\">clip</a></p><p><a href='clip.mp4'>bare clip</a></p>"
                + "<p><a href=\\\"http://newsportal.example/world/42/story.html\\\">story</a></p>"
                + "<p><a href=\\\"http://elsewhere.example/page\\\">page</a></p><p><a href=\\\"ftp://files.example/x\\\">file</a></p>\"}]}");
        final ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        final ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.View");
        packages.addActivityIfNotPresent(viewer);
        final IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_DEFAULT);
        browser.addDataScheme("http");
        packages.addIntentFilterForActivity(viewer, browser);
        final IntentFilter player = new IntentFilter(browser);
        player.addDataType("video/*");
        packages.addIntentFilterForActivity(viewer, player);
        final FragmentActivity detail = open(post("p1"));
        final DetailPostNormalFragment page = loaded(detail, "p1");

        tapLink(page, "clip");
        final Intent video = next(detail);
        assertEquals("video/*", video.getType());
        assertEquals("http://localhost:18080/video/clip.mp4", video.getDataString());
        tapLink(page, "bare clip");
        // A bare mp4 file name is not resolved against the news server; it goes to the media host
        // shown here.
        assertEquals("http://media28.cdn2.newsportal.example/vod/clip.mp4", next(detail).getDataString());
        tapLink(page, "story");
        // A portal link with a numeric path segment opens detail for that post, 42.
        assertEquals("42", opened(next(detail)).getId());
        tapLink(page, "page");
        assertEquals("http://elsewhere.example/page", next(detail).getDataString());
        tapLink(page, "file");
        // The ftp link starts nothing and shows msg_link_invalid.
        assertNull(next(detail));
        assertEquals(page.getString(R.string.msg_link_invalid), ShadowToast.getTextOfLatestToast());
    }

    /** J6: share sends the link through the system chooser with no share app, else to the app chosen in the popup. */
    @Test
    public void shareSendsTheLinkToTheChooserOrTheChosenApp() throws Exception {
        TestSupport.startServers(null);
        final FragmentActivity detail = open(post("p1"));
        final View share = loaded(detail, "p1").getView().findViewById(R.id.lo_container_share);
        final String link = "http://news.example/world/p1.html";
        share.performClick();
        // With no app registered for text/plain SEND, share sends an ACTION_CHOOSER that wraps the
        // post's link as EXTRA_TEXT.
        final Intent chooser = next(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        final ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.Share";
        chat.nonLocalizedLabel = "Chat";
        // Once one app, labelled Chat, resolves text/plain SEND, the share button shows a popup
        // list instead of the chooser.
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        share.performClick();
        final ListView apps = (ListView) Screens.latestPopup().getContentView();
        // Idling lets the ListView lay out its rows before their texts are read and the first row
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("Chat"), Screens.texts(apps));
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        final Intent sent = next(detail);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The chosen app is targeted directly through the intent's component, with the same link.
        assertEquals(new ComponentName("com.example.chat", "com.example.chat.Share"), sent.getComponent());
        assertEquals(link, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * J23, J25: the video loads in its VideoHolder row, which hears it play; the ad server's pre-roll pauses it until
     * the ad completes. Full screen on request stops paging; back leaves full screen, and the next back closes the screen.
     */
    @Test
    public void videoPlaysAfterThePreRollGoesFullScreenAndBackLeavesIt() throws Exception {
        TestSupport.startServers(null);
        final FragmentActivity detail = open(post("p2"));
        final VideoHolder holder = (VideoHolder) holder(loaded(detail, "p2"), item -> item instanceof VideoItem);
        final VideoWeb web = holder.itemView.findViewById(R.id.video_web);
        // The video's page is loaded as Base64 data, and once decoded it must name the clip on the
        // news server.
        assertTrue(new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT))
                .contains("http://localhost:18080/video/monsoon-clip"));
        // An error for a request whose methods all answer false, so it is not for the main frame,
        // must not fire the page error callback once the page finishes.
        final boolean[] pageError = new boolean[1];
        web.setOnPageErrorCallback(() -> pageError[0] = true);
        // An image of the page fails to load.
        shadowOf(web).getWebViewClient().onReceivedError(web, (WebResourceRequest) Proxy.newProxyInstance(
                WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false), null);
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        assertFalse(pageError[0]);
        ((VideoWeb.OnVideoEventListenerJavascriptInterface) shadowOf(web).getJavascriptInterface("_OnVideoEventListener")).onVideoPlay();
        // The page's JavaScript interface reports play, and the holder must hear it once the
        // looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(holder.isPlaying());
        TestSupport.waitFor("the pre-roll", () -> !holder.isLoadingAd());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("_video.pause()"));
        // The ad view is the second child of the video container, and its first child is the ad's
        // WebView.
        final ViewGroup adView = (ViewGroup) ((ViewGroup) holder.itemView.findViewById(R.id.lo_video_container)).getChildAt(1);
        final WebView ad = (WebView) adView.getChildAt(0);
        assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("media/1005.mp4"));
        shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "adx://complete");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("_video.play()"));
        assertEquals(0, adView.getChildCount());

        // The orientation is saved first so the value restored after full screen can be compared
        // with it.
        final int orientation = detail.getRequestedOrientation();
        final View video = new View(detail);
        shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> { });
        // Full screen puts the custom view on the decor view, forces landscape and disables
        // paging. The first back must undo all three and keep the screen open; only the second
        // back finishes it.
        assertSame(detail.getWindow().getDecorView(), video.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        assertFalse(detail.findViewById(R.id.vp_detail).isEnabled());
        detail.onBackPressed();
        assertNull(video.getParent());
        assertEquals(orientation, detail.getRequestedOrientation());
        assertTrue(detail.findViewById(R.id.vp_detail).isEnabled());
        assertFalse(detail.isFinishing());
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    private static FragmentActivity startMain() throws Exception {
        TestSupport.startServers(null);
        return TestSupport.openMain();
    }

    /**
     * Only the id and the title "Title of <id>" are set. That title is what a page shows when its
     * detail cannot load.
     */
    private static Post post(String id) {
        final Post post = new Post();
        post.setId(id);
        post.setTitle("Title of " + id);
        return post;
    }

    /** The detail screen with the extras startDetailActivity sends, after makeSureAppValid (as a push start does). */
    private static FragmentActivity open(Post... posts) throws Exception {
        ((NewsApplication) RuntimeEnvironment.getApplication()).makeSureAppValid();
        // The same extras startDetailActivity sends: the posts for the pager, and position 0 as
        // the page to open first.
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putParcelableArrayListExtra(Constant.INTENT_DATA_POSTS, new ArrayList<>(asList(posts)))
                .putExtra(DetailPagerFragment.INTENT_DATA_POSITION, 0);
        return (FragmentActivity) TestSupport.start(intent).get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next start, or
     * null when there is none.
     */
    private static Intent next(FragmentActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Fails unless the intent targets DetailActivity, then returns the first post it carries.
     */
    private static Post opened(Intent intent) {
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        return (Post) intent.getParcelableArrayListExtra(Constant.INTENT_DATA_POSTS).get(0);
    }

    /**
     * Polls the pager fragment's children for the page whose detail item has this id. The page's
     * view must exist too, because callers look up views in it. Every child is cast to
     * DetailPostNormalFragment, and if several pages share the id, the last one wins.
     */
    private static DetailPostNormalFragment page(FragmentActivity detail, String postId) {
        final Fragment pager = detail.getSupportFragmentManager().findFragmentById(R.id.lo_detail_container);
        final DetailPostNormalFragment[] page = new DetailPostNormalFragment[1];
        TestSupport.waitFor("the page of " + postId, () -> {
            for (Fragment fragment : pager.getChildFragmentManager().getFragments()) {
                if (((Post) ((DetailPostNormalFragment) fragment).getDetailItem()).getId().equals(postId)) {
                    page[0] = (DetailPostNormalFragment) fragment;
                }
            }
            return page[0] != null && page[0].getView() != null;
        });
        return page[0];
    }

    /** The page once its detail is in (the native ad row follows the content). */
    private static DetailPostNormalFragment loaded(FragmentActivity detail, String postId) {
        // Callers that read rows or fields of the page go through here, so they see the content
        // rows built.
        final DetailPostNormalFragment page = page(detail, postId);
        TestSupport.waitFor("the detail of " + postId, () -> ((FlexAdapter) list(page).getAdapter()).getItemCount(1656) > 0);
        return page;
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.rv_detail);
    }

    private static List<IFlexItem> items(Fragment page) {
        return ((FlexAdapter) list(page).getAdapter()).getItems();
    }

    /** The row at the position, scrolled into view. */
    private static RecyclerView.ViewHolder holderAt(Fragment page, int position) {
        // Scrolling alone does not bind the row. Each poll advances the looper by 20 ms so layout
        // runs, until a ViewHolder exists for the position.
        final RecyclerView list = list(page);
        list.scrollToPosition(position);
        TestSupport.waitFor("row " + position, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Returns the row of the first item that matches, scrolled into view. If no item matches, it
     * throws an AssertionError.
     */
    private static RecyclerView.ViewHolder holder(Fragment page, Predicate<IFlexItem> which) {
        for (int i = 0; i < items(page).size(); i++) {
            if (which.test(items(page).get(i))) {
                return holderAt(page, i);
            }
        }
        throw new AssertionError("no such row");
    }

    /** The texts the rows show, top to bottom. */
    private static List<String> texts(Fragment page) {
        final List<String> texts = new ArrayList<>();
        for (int i = 0; i < items(page).size(); i++) {
            for (String text : Screens.texts(holderAt(page, i).itemView)) {
                texts.add(text.trim());
            }
        }
        return texts;
    }

    /** Taps the first character of the text row whose link shows the text. */
    private static void tapLink(Fragment page, String text) {
        // The search for ">" + text + "<" matches the text only as a whole element text: ">clip<"
        // finds the clip link but not ">bare clip<". The down and up events land one pixel inside
        // the padding, on the row's first character, so the link must begin its row's text.
        final View link = holder(page, item -> item instanceof TextItem
                && String.valueOf(((TextItem) item).getContent()).contains(">" + text + "<")).itemView.findViewById(R.id.tv_content);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            link.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, link.getPaddingLeft() + 1, link.getPaddingTop() + 1, 0));
        }
    }
}
