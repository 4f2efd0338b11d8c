/*
 * Tests the support library's network layer against the StandIns servers. INewsAPI, created from
 * the application's config, loads categories, category lists, search results and post detail.
 * PostDB stores a detail for offline reading, CategoryManager follows category changes on the
 * server, and ALoader hands answers to its callbacks. Requests are built the way the app builds
 * them: link makes a URL from the API base and an endpoint, params puts that URL under KEY_LINK,
 * and bundle nests those params under PARAM_BUNDLE.
 */
package vn.norvavan.app.news.api;

import android.content.Context;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandIns;
import vn.norvavan.app.news.R;
import vn.norvavan.app.news.TestSupport;
import vn.norvavan.app.news.db.DBAccess;
import vn.norvavan.app.news.item.post.DetailPostData;
import vn.norvavan.support.app.news.NewsApplication;
import vn.norvavan.support.app.news.api.INewsAPI;
import vn.norvavan.support.app.news.db.PostDB;
import vn.norvavan.support.app.news.item.api.APIResponse;
import vn.norvavan.support.app.news.item.category.Category;
import vn.norvavan.support.app.news.item.data.BaseDetailPostData;
import vn.norvavan.support.app.news.item.post.Post;
import vn.norvavan.support.app.news.manager.CategoryManager;
import vn.norvavan.support.builder.UrlBuilder;
import vn.norvavan.support.loader.ALoader;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsMainAPITest {
    /**
     * Two top-level categories: World, with one child Asia, and Business. The string leaves the
     * categories array open so a test can append entries before closing it with ']'.
     */
    private static final String CATEGORIES = "'categories':[{'id':'w','displayName':'World','displayOrder':1,"
            + "'children':[{'id':'a','displayName':'Asia'}]},{'id':'b','displayName':'Business','displayOrder':2}";
    /**
     * p1 belongs to World's child a, has a later postTime (2000 against 1000) and carries a
     * relative main image plus a relative inline img. p2 belongs to Business.
     */
    private static final String POSTS = "'posts':[{'id':'p1','category':'a','postTime':2000,'title':'Rain in Asia',"
            + "'image':'img/60x40/112233.png','content':'<p>Wet</p><img src=\"img/60x40/445566.png\">'},"
            + "{'id':'p2','category':'b','postTime':1000,'title':'Shops'}]";

    private final Context mApp = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        StandIns.stopAll();
        TestSupport.forgetDatabases();
    }

    @Test
    public void loadsCategoriesPostsSearchAndDetailThenNothingWhenServerStops() throws Exception {
        // The ']' closes the categories array before the posts follow, giving
        // {'categories':[...],'posts':[...]}.
        TestSupport.startServers("{" + CATEGORIES + "]," + POSTS + "}");
        INewsAPI api = ((NewsApplication) mApp).getConfig().createNewsAPI();
        // The app's own set-up: both databases, then the categories (CategoryManager.init).
        ((NewsApplication) mApp).makeSureAppValid();
        // Only top-level ids come back, in displayOrder: w (1) before b (2). Asia is a child, so
        // it is not listed.
        assertEquals(asList("w", "b"), ids(DBAccess.getInstance().getCategoryDB().loadParentCategories()));

        Bundle category = params(link(R.string.api_news, "page", "1", "size", "5", "catId", "w"));
        category.putParcelable("c", CategoryManager.getInstance().findCategoryById("w"));
        // Category w yields p1 even though p1 is filed under w's child a, so a category's list
        // takes in its sub-categories' posts.
        assertEquals(asList("p1"), ids(api.loadNews(mApp, INewsAPI.TYPE_NEWS_CATEGORY, bundle(category))));
        List<?> found = api.loadNews(mApp, INewsAPI.TYPE_NEWS_SEARCH, bundle(params(link(R.string.api_search, "title", "shop"))));
        // The search for "shop" must find only p2, titled Shops, and each search result must carry
        // view type 20.
        assertEquals(asList("p2"), ids(found));
        assertEquals(20, ((Post) found.get(0)).getViewType());

        Bundle detailParams = new Bundle();
        detailParams.putString("id", "p1");
        BaseDetailPostData detail = api.loadNewsDetail(mApp, bundle(detailParams));
        // Both relative image paths, the main image first and then the img in the content, come
        // back absolute on the news server at localhost:18080.
        assertEquals(asList("http://localhost:18080/img/60x40/112233.png", "http://localhost:18080/img/60x40/445566.png"),
                detail.extractImageLinks());
        PostDB postDB = vn.norvavan.support.app.news.db.DBAccess.getInstance().getPostDB();
        // Storing the detail as TYPE_OFFLINE makes p1 appear in loadOffline and lets
        // loadDetailData read it back as the app's DetailPostData.
        assertTrue(postDB.syncDetailData(detail, PostDB.TYPE_OFFLINE));
        assertEquals(asList("p1"), ids(postDB.loadOffline()));
        assertEquals("Rain in Asia", ((DetailPostData) postDB.loadDetailData("p1", DetailPostData.class)).getDetailPost().getTitle());

        // With the servers stopped, the calls fail in two forms callers must handle: categories,
        // search and detail return null, while a category list returns an empty list.
        StandIns.stopAll();
        assertNull(api.loadAllCategories(mApp, bundle(params(link(R.string.api_category)))));
        assertTrue(api.loadNews(mApp, INewsAPI.TYPE_NEWS_CATEGORY, bundle(category)).isEmpty());
        assertNull(api.loadNews(mApp, INewsAPI.TYPE_NEWS_SEARCH, bundle(params(link(R.string.api_search, "title", "shop")))));
        assertNull(api.loadNewsDetail(mApp, bundle(detailParams)));
    }

    /**
     * init shows the stored categories first; a server list that differs replaces them.
     */
    @Test
    public void categoryInitFollowsServerChanges() throws Exception {
        TestSupport.startServers("{" + CATEGORIES + "]}");
        ((NewsApplication) mApp).makeSureAppValid();
        // The first set-up stored w and b. This server adds s, and init must end with all three,
        // in server order.
        TestSupport.startServers("{" + CATEGORIES + ",{'id':'s','displayName':'Sports','displayOrder':3}]}");
        CategoryManager.getInstance().init(mApp);
        assertEquals(asList("w", "b", "s"), ids(CategoryManager.getInstance().getCategories()));
    }

    /**
     * ALoader: a POST builder hands the answer to its callback; a GET to a server that is down reports its
     * error once; a POST answered 201 is read.
     */
    @Test
    public void aLoaderHandsEachAnswerToTheCallbackOnce() throws Exception {
        TestSupport.startServers(null);
        final List<Object> got = new CopyOnWriteArrayList<>();
        ALoader.OnLoadCallback<APIResponse> callback = new ALoader.OnLoadCallback<APIResponse>() {
            public void onLoaded(APIResponse data) {
                got.add(data.getStatus());
            }

            public void onFailed(int errorCode) {
                got.add(errorCode);
            }
        };
        // The device registration URL on the app content base. The builder's POST, finished by ok,
        // answers on another thread, so the test waits for the callback.
        String devices = new UrlBuilder().build(mApp, R.string.api_app_content_base, R.string.api_app_registration, null);
        ALoader.getInstance().startFor(devices, APIResponse.class).setPayloadString("{\"registrationId\":\"r1\"}")
                .setCallback(callback).ok();
        TestSupport.waitFor("the POST answer", () -> !got.isEmpty());
        // The callback ran exactly once, with status 0 from the answer.
        assertEquals(asList(0), got);

        StandIns.stopAll();
        got.clear();
        ALoader.getInstance().loadData(devices, APIResponse.class, false, false, 0, null, null, callback, null);
        // The check follows the call with no wait, so loadData must report the failure before it
        // returns, and exactly once, as ERROR_IO.
        assertEquals(asList(ALoader.ERROR_IO), got);

        // A server on a free port (port 0) answers 201 with a 12-byte body, the exact length of
        // {"status":0}. postData must still read a body sent with this success code.
        HttpServer created = HttpServer.create(new InetSocketAddress(0), 0);
        created.createContext("/", exchange -> {
            exchange.sendResponseHeaders(201, 12);
            exchange.getResponseBody().write("{\"status\":0}".getBytes());
            exchange.close();
        });
        created.start();
        try {
            APIResponse answer = ALoader.postData("http://localhost:" + created.getAddress().getPort() + "/", null, "{}", APIResponse.class);
            assertEquals(0, answer.getStatus());
        } finally {
            // stop(0) closes the server at once without waiting for open exchanges.
            created.stop(0);
        }
    }

    /**
     * Reads keyValues in pairs, key then value. LinkedHashMap keeps them in that order, so the
     * query lists page, size and catId as given. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private String link(int endpoint, String... keyValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return new UrlBuilder().build(mApp, R.string.api_base, endpoint, map);
    }

    private static Bundle params(String link) {
        Bundle params = new Bundle();
        params.putString(INewsAPI.KEY_LINK, link);
        return params;
    }

    private static Bundle bundle(Bundle params) {
        Bundle bundle = new Bundle();
        bundle.putBundle(INewsAPI.PARAM_BUNDLE, params);
        return bundle;
    }

    /**
     * Anything that is not a Post is cast to Category, so a list of any other type fails with
     * ClassCastException.
     */
    private static List<String> ids(List<?> items) {
        List<String> ids = new ArrayList<>();
        for (Object item : items) {
            ids.add(item instanceof Post ? ((Post) item).getId() : ((Category) item).getId());
        }
        return ids;
    }
}
