/*
 * Supplies the default, overridable settings and factories for the news app: activity, fragment
 * and post classes, the news API, ad and offline-download managers, and paging rules. Many
 * factories and class getters return null here, so an app subclass must override the ones its
 * screens use. The ad config, offline manager, activity verifier, content data, post classes and
 * offline limit do have concrete defaults.
 */
package vn.norvavan.support.app.news.config;

import java.util.List;

import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.ViewType;
import vn.norvavan.support.app.news.api.INewsAPI;
import vn.norvavan.support.app.news.item.category.PostGroup;
import vn.norvavan.support.app.news.item.data.ContentData;
import vn.norvavan.support.app.news.item.post.Post;
import vn.norvavan.support.app.news.manager.CategoryManager;
import vn.norvavan.support.app.news.offline.DownloadOfflineManager;
import vn.norvavan.support.app.news.screen.bookmark.fragment.BookmarkFragment;
import vn.norvavan.support.app.news.screen.main.fragment.content.ContentFragment;
import vn.norvavan.support.app.news.screen.main.fragment.content.list.ListContentFragment;
import vn.norvavan.support.app.news.screen.search.fragment.SearchFragment;
import vn.norvavan.support.app.news.util.ActivityVerifier;

public class AbstractConfig {

    /**
     * This is the default cap returned by getMaxDownloadOfflineNews. Override that method to
     * change the limit for one app, since callers reading the method see the override while this
     * constant stays fixed.
     */
    public static final int MAX_OFFLINE_POST = 100;

    /**
     * The default ignores the fragment and behaves like the deprecated overload. Both pass
     * Post.class to ViewType, so only this overload lets a subclass pick a layout per screen.
     */
    public void applyViewTypeForPostListItem(final ListContentFragment contentFragment,
                                             final List<? extends IFlexItem> data) {
        ViewType.applyBigSmallViewTypeFor(data, Post.class);
    }

    /*
    Applies the list view type (big/small)
    to the content data after load.
   */
    @Deprecated
    public void applyViewTypeForPostListItem(final List<? extends IFlexItem> data) {
        ViewType.applyBigSmallViewTypeFor(data, Post.class);
    }

    @SuppressWarnings("deprecation")
    public ContentData newContentData() {
        return new ContentData();
    }

    /**
     * The default is null, so any caller taking the API from here needs a subclass override or it
     * gets null.
     */
    public INewsAPI createNewsAPI() {
        return null;
    }

    /**
     * Like the other Class getters returning null below, this must be overridden before any code
     * uses it to start an activity.
     */
    public Class getDetailActivityClass() {
        return null;
    }

    public Class getMainActivityClass() {
        return null;
    }

    public Class getSplashActivityClass() {
        return null;
    }

    public AdConfig createAdConfig() {
        return new AdConfig();
    }

    public CategoryManager createCategoryManager() {
        return null;
    }

    /**
     * Override if you has special options when download offline
     *
     * @return DownloadOfflineManager
     */
    public DownloadOfflineManager createDownloadOfflineManager() {
        return new DownloadOfflineManager();
    }

    public Class getCategoryActivityClass() {
        return null;
    }

    /**
     * Key get bookmark post list when store a content fragment to bundle
     *
     * @return key for get post in bundle
     */
    public String getBookmarkFragmentJsonKey() {
        // The default is null, so a bookmark fragment stored to a Bundle has no key unless a
        // subclass supplies one.
        return null;
    }

    public BookmarkFragment newBookmarkFragment() {
        return null;
    }

    public BookmarkFragment newOfflineFragment() {
        return null;
    }

    public BookmarkFragment newRecentNewsFragment() {
        return null;
    }

    public SearchFragment newSearchFragment() {
        return null;
    }

    public ActivityVerifier newActivityVerifier() {
        return new ActivityVerifier();
    }

    public Class getBookmarkActivityClass() {
        return null;
    }

    public Class getPostClass() {
        return Post.class;
    }

    public Class getPostGroupClass() {
        return PostGroup.class;
    }

    public Class getDetailPostDataClass() {
        return null;
    }

    public Class getRecentNewsFragmentClass() {
        return null;
    }

    public Class getSearchActivityClass() {
        return null;
    }

    public Class getOfflineFragmentClass() {
        return null;
    }

    public Class getBookmarkFragmentClass() {
        return null;
    }

    public Class getNewsServiceClass() {
        return null;
    }

    public int getMaxDownloadOfflineNews() {
        return MAX_OFFLINE_POST;
    }

    /**
     * Returns true only when there is already data, and either the current count has reached the
     * limit or the requested page index is still within requestPageSize. The fragment is ignored
     * by default. For example, 20 items with a limit of 20 gives true. 5 items, a limit of 20,
     * page 3 and a page size of 10 also gives true, because 3 <= 10. A null or empty currentData
     * always gives false.
     */
    public boolean shouldLoadMore(final ContentFragment contentFragment,
                                  final ContentData currentData,
                                  final int limit,
                                  final int requestPageIndex,
                                  final int requestPageSize) {
        return currentData != null && currentData.hasData() &&
                (currentData.getCount() >= limit || requestPageIndex <= requestPageSize);
    }
}
