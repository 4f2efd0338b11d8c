/*
 * Declares what a news backend must provide: lists of posts and categories, one post's detail, the
 * newest-news link, and an offline download that takes a callback. Each loader takes an Android
 * Context and a Bundle of request arguments. loadNews also takes one of the TYPE_NEWS_ screen-type
 * constants declared here.
 */
package vn.norvavan.support.app.news.api;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.List;

import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.item.data.BaseDetailPostData;
import vn.norvavan.support.app.news.offline.DownloadOfflineCallback;
import vn.norvavan.support.app.news.offline.DownloadOfflineResult;

public interface INewsAPI {

    // Start Constants
    String KEY_LINK = "key_link";

    String PARAM_BUNDLE = "param_bundle";

    String INTENT_BUNDLE = "intent_bundle";

    /**
     * The screen types are plain ints spaced by 100, so each value must stay distinct or two
     * screens would be handled the same way.
     */
    int TYPE_NEWS_HOME = 100;

    int TYPE_NEWS_CATEGORY = 200;

    int TYPE_NEWS_SEARCH = 300;

    int TYPE_NEWS_DOWNLOAD_OFFLINE = 400;
    // End Constants

    @Deprecated
    List<? extends IFlexItem> loadAllCategories(final Context context,
                                                final Bundle bundle);

    <T extends BaseDetailPostData> T loadNewsDetail(final Context context,
                                                    final Bundle bundle);

    String getNewestNewsAPILink(final Context context);

    @Deprecated
    List<? extends IFlexItem> loadNews(final Context context,
                                       final int newsScreenType, final Bundle bundle);

    /**
     * The annotation promises callers a non-null result, so an implementation must return a
     * DownloadOfflineResult even when the download cannot start.
     */
    @NonNull
    DownloadOfflineResult downloadOffline(final Context context,
                                          final Bundle bundle,
                                          final DownloadOfflineCallback downloadOfflineCallback);
}
