/*
 * Gives the shared AbstractConfig base the app's own screen, service and post-data classes, and
 * builds the three bookmark-style fragments on request. The Class getters only hand back class
 * objects and create nothing. The new* methods create a fresh fragment on every call. Each
 * fragment is returned as the support library's BookmarkFragment type, so the OfflineFragment and
 * RecentNewsFragment subclasses can be used anywhere the base type is expected.
 */
package vn.norvavan.app.support.auto.generated;

import vn.norvavan.app.news.screen.main.MainActivity;

import vn.norvavan.app.news.item.post.DetailPostData;
import vn.norvavan.app.news.item.post.Post;
import vn.norvavan.app.news.screen.SplashActivity;
import vn.norvavan.app.news.screen.bookmark.BookmarkActivity;
import vn.norvavan.app.news.screen.bookmark.fragment.BookmarkFragment;
import vn.norvavan.app.news.screen.bookmark.fragment.OfflineFragment;
import vn.norvavan.app.news.screen.bookmark.fragment.RecentNewsFragment;
import vn.norvavan.app.news.screen.category.CategoryActivity;
import vn.norvavan.app.news.screen.detail.DetailActivity;
import vn.norvavan.app.news.screen.search.SearchActivity;
import vn.norvavan.app.news.service.NewsService;
import vn.norvavan.support.app.news.config.AbstractConfig;

public class NewsConfig extends AbstractConfig {
    @Override
    public Class getBookmarkActivityClass() {
        return BookmarkActivity.class;
    }

    @Override
    public Class getBookmarkFragmentClass() {
        return BookmarkFragment.class;
    }

    /**
     * Returns a fixed field name as the JSON key. Any change here also changes the key that
     * callers of this getter look up.
     */
    @Override
    public String getBookmarkFragmentJsonKey() {
        return "mDetailPost";
    }

    @Override
    public Class getCategoryActivityClass() {
        return CategoryActivity.class;
    }

    @Override
    public Class getDetailActivityClass() {
        return DetailActivity.class;
    }

    @Override
    public Class getDetailPostDataClass() {
        return DetailPostData.class;
    }

    @Override
    public Class getMainActivityClass() {
        return MainActivity.class;
    }

    @Override
    public Class getNewsServiceClass() {
        return NewsService.class;
    }

    @Override
    public Class getOfflineFragmentClass() {
        return OfflineFragment.class;
    }

    @Override
    public Class getPostClass() {
        return Post.class;
    }

    @Override
    public Class getRecentNewsFragmentClass() {
        return RecentNewsFragment.class;
    }

    @Override
    public Class getSearchActivityClass() {
        return SearchActivity.class;
    }

    @Override
    public Class getSplashActivityClass() {
        return SplashActivity.class;
    }

    /**
     * Builds a new instance on each call and caches none, so two calls never share a fragment.
     */
    @Override
    public vn.norvavan.support.app.news.screen.bookmark.fragment.BookmarkFragment newBookmarkFragment() {
        return new BookmarkFragment();
    }

    /**
     * Creates an OfflineFragment and returns it as the base bookmark fragment type, a new instance
     * on each call.
     */
    @Override
    public vn.norvavan.support.app.news.screen.bookmark.fragment.BookmarkFragment newOfflineFragment() {
        return new OfflineFragment();
    }

    @Override
    public vn.norvavan.support.app.news.screen.bookmark.fragment.BookmarkFragment newRecentNewsFragment() {
        return new RecentNewsFragment();
    }
}
