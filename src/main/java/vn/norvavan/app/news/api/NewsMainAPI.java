/*
 * Fetches news data for the app's screens and converts the server's objects into display items.
 * Each request is built with DataLoader.Builder and sends the app id string as the X_AUTH request
 * property. The response is parsed into Temp* types through a class or TypeToken, then copied into
 * the app's item types. The INewsAPI entry points unpack PARAM_BUNDLE (and sometimes
 * INTENT_BUNDLE) from the load bundle and delegate to overloads that take plain values. Offline
 * download chains these methods: it pages through loadOfflineNews, fetches each post's detail with
 * loadDetailPostDataById, prefetches the post's images and hands the detail to a callback to
 * store.
 */
package vn.norvavan.app.news.api;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vn.norvavan.app.news.R;
import vn.norvavan.app.news.helper.NewsChecker;
import vn.norvavan.app.news.item.category.Category;
import vn.norvavan.app.news.item.post.DetailPostData;
import vn.norvavan.app.news.item.temp.TempCategory;
import vn.norvavan.app.news.item.temp.TempDetailPostData;
import vn.norvavan.app.news.item.temp.TempPost;
import vn.norvavan.app.news.util.DataUtil;
import vn.norvavan.app.news.util.Params;
import vn.norvavan.support.app.news.NewsApplication;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.api.INewsAPI;
import vn.norvavan.support.app.news.config.AbstractConfig;
import vn.norvavan.support.app.news.item.data.BaseDetailPostData;
import vn.norvavan.support.app.news.item.post.Post;
import vn.norvavan.support.app.news.offline.DownloadOfflineCallback;
import vn.norvavan.support.app.news.offline.DownloadOfflineManager;
import vn.norvavan.support.app.news.offline.DownloadOfflineResult;
import vn.norvavan.support.builder.UrlBuilder;
import vn.norvavan.support.loader.DataLoader;
import vn.norvavan.support.loader.image.ImageLoader;
import vn.norvavan.support.util.Util;

public class NewsMainAPI implements INewsAPI {


    /**
     * Downloading offline
     *
     * @param loadBundle params will be use for checking download
     * @return Download result
     */
    @Override
    @NonNull
    public DownloadOfflineResult downloadOffline(Context context, Bundle loadBundle, DownloadOfflineCallback callback) {
        // loadBundle must be non-null, but either inner bundle may be null and is passed on
        // without checks.
        Bundle intentBundle = loadBundle.getBundle(INTENT_BUNDLE);
        Bundle paramBundle = loadBundle.getBundle(PARAM_BUNDLE);
        return downloadOfflineNews(context, intentBundle, paramBundle, callback);
    }

    /**
     * Loads pages of posts until one of three things happens: a page comes back null or empty, the
     * running post count reaches the config's maximum, or the download manager reports a cancel.
     * Every load call returns its result directly, so the whole loop blocks the calling thread
     * until it ends.
     */
    @NonNull
    public DownloadOfflineResult downloadOfflineNews(Context context, Bundle intentBundle, Bundle paramsBundle, DownloadOfflineCallback callback) {
        boolean isEnd = false;
        //page of post
        int currentPage = 1;
        //count downloaded post
        int postCount = 0;
        //save status in case isEnd == true
        int statusIsEnd = 0;
        //get config
        NewsApplication newsApp = (NewsApplication) context.getApplicationContext();
        AbstractConfig config = newsApp.getConfig();
        DownloadOfflineResult result;
        // Without a config there is no maximum to bound the loop, so the method returns
        // STATUS_NO_CONFIG before making any request.
        if (config != null) {
            int maxDownloadNews = config.getMaxDownloadOfflineNews();
            int savedCount = 0;
            DownloadOfflineManager downloadManager = DownloadOfflineManager.getInstance();
            // The limit is checked only between pages and whole pages are counted, so the total
            // can overshoot. With a maximum of 50 and 20 posts per page, pages 1 to 3 run,
            // postCount ends at 60 and the loop stops.
            while (!isEnd && postCount < maxDownloadNews) {
                // Cancel is checked only at the start of a page, so a page already in progress
                // finishes all its posts first.
                if (downloadManager.isCanceled()) {
                    //stop now
                    statusIsEnd = -30;
                    break;
                } else {
                    //init
                    isEnd = true;
                    //start download each page
                    List<? extends Post> postList = loadOfflineNews(context, currentPage);
                    // isEnd was set to true just before the load, so a null or empty page falls
                    // through here and ends the loop. Only a non-empty page resets isEnd to false.
                    if (postList != null) {
                        if (postList.size() >= 1) {
                            // The whole page is counted before any detail loads, so posts whose
                            // detail fails or that the callback rejects still count as downloaded.
                            postCount += postList.size();
                            //download each item thumb in list
                            for (Post p : postList) {
                                // Each post costs one more request. A null detail skips both the
                                // image prefetch and the callback for that post.
                                BaseDetailPostData detailPost = loadDetailPostDataById(context, p.getId());
                                if (detailPost != null) {
                                    //get all image link
                                    List<String> imagesLink = detailPost.extractImageLinks();
                                    if (Util.isListValid(imagesLink)) {
                                        // Links are fetched one by one in the order
                                        // extractImageLinks returns them. A list that
                                        // Util.isListValid rejects skips this step.
                                        for (String link : imagesLink) {
                                            //load only, save to cache file only
                                            ImageLoader.getInstance()
                                                    .loadOnly()
                                                    .setLink(link)
                                                    .ok();
                                        }
                                    }
                                    // With no callback nothing is stored, so savedCount stays 0
                                    // while postCount keeps growing. savedCount counts only the
                                    // posts for which onOfflineDataLoaded returns true.
                                    if (callback != null) {
                                        boolean isSuccess = callback.onOfflineDataLoaded(detailPost);
                                        if (isSuccess) {
                                            savedCount++;
                                        }
                                        Log.e("kkk", String.format("Saved %1$s/%2$s tin", savedCount, postCount));
                                    }
                                }
                            }
                            // currentPage ends one past the last non-empty page and is reported as
                            // it is. For example, if pages 1 and 2 had posts and page 3 was empty,
                            // it ends at 3.
                            currentPage++;
                            isEnd = false;
                        }//end size >= 1
                    }//end is post list valid
                }//else
            }//end while
            // The status is 0 when the loop ends on an empty page or on the limit, and the cancel
            // value when it stopped on a cancel.
            result = new DownloadOfflineResult(statusIsEnd);
            result.setDownloaded(postCount);
            result.setSaved(savedCount);
            result.setCurrentPage(currentPage);
        } else {
            //stop
            result = new DownloadOfflineResult(DownloadOfflineResult.STATUS_NO_CONFIG);
        }
        return result;
    }

    /**
     * Only builds the link, with page 1 and a limit of 1, so it addresses just the newest post; no
     * request is made here.
     */
    @Override
    public String getNewestNewsAPILink(Context context) {
        //build link
        HashMap<String, String> map = new HashMap<>();
        map.put(Params.PAGE, "1");
        map.put(Params.LIMIT, "1");
        return new UrlBuilder().build(context, R.string.api_base, R.string.api_news, map);
    }

    /**
     * Returns null when the load bundle has no PARAM_BUNDLE. A missing KEY_LINK reaches the loader
     * as a null link.
     */
    @Override
    public List<? extends IFlexItem> loadAllCategories(Context context, Bundle loadBundle) {
        List<? extends IFlexItem> categoryList = null;
        Bundle paramBundle = loadBundle.getBundle(PARAM_BUNDLE);
        if (paramBundle != null) {
            String link = paramBundle.getString(KEY_LINK);
            categoryList = loadAllCategories(context, link);
        }
        return categoryList;
    }

    /**
     * Returns null, not an empty list, when the loader gives no usable list. Otherwise it returns
     * one Category per TempCategory, in the server's order.
     */
    public List<? extends IFlexItem> loadAllCategories(Context context, String link) {
        List<IFlexItem> result;
        // The anonymous TypeToken subclass keeps the generic List<TempCategory> type at runtime,
        // which a plain class literal would lose to erasure. The same pattern is used below for
        // List<TempPost>.
        Type listType = new TypeToken<List<TempCategory>>() {
        }.getType();
        DataLoader.Builder<List<TempCategory>> builder = new DataLoader.Builder<>();
        builder.setObjectType(listType);
        builder.setLink(link);
        //add extra
        builder.addRequestProperty(Params.X_AUTH, context.getString(R.string.app_id));
        //load temp object from link
        List<TempCategory> tempCategoryList = builder.ok();
        if (!Util.isListValid(tempCategoryList)) {
            result = null;
        } else {
            result = new ArrayList<>();
            for (TempCategory tempCategory : tempCategoryList) {
                Category category = new Category();
                category.copyFrom(tempCategory);
                result.add(category);
            }
        }
        return result;
    }

    /**
     * Fetches one post detail by id with the cache turned off, so each call goes to the server.
     * Returns null if the loader yields nothing, and a null id goes into the query map as it is.
     */
    public BaseDetailPostData loadDetailPostDataById(Context context, String id) {
        DetailPostData result;
        //generate link
        HashMap<String, String> map = new HashMap<>();
        map.put(Params.ID, id);
        String detailLink = new UrlBuilder().build(context, R.string.api_base, R.string.api_post_detail, map);
        DataLoader.Builder<TempDetailPostData> builder = new DataLoader.Builder<>();
        builder.setLink(detailLink)
                .setUseCache(false)
                .setObjectType(TempDetailPostData.class);
        //add extra
        builder.addRequestProperty(Params.X_AUTH, context.getString(R.string.app_id));
        TempDetailPostData tempDetailPostData = builder.ok();
        if (tempDetailPostData != null) {
            result = new DetailPostData();
            result.copyFrom(tempDetailPostData);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * paramsBundle must be non-null. Missing PAGE or LIMIT keys read as 0 from Bundle.getInt.
     */
    private List<? extends IFlexItem> loadHomeNews(Context context, Bundle intentBundle, Bundle paramsBundle) {
        return loadHomeNews(context,
                paramsBundle.getString(KEY_LINK),
                paramsBundle.getString(Params.KEY_HOME_FEATURE_LINK),
                paramsBundle.getInt(Params.PAGE),
                paramsBundle.getInt(Params.LIMIT));
    }

    /**
     * Never returns null. Feature posts, converted to hot-post items, come first and the newest
     * news from requestLink follows. Either part is simply left out when its load gives no valid
     * list.
     */
    public List<? extends IFlexItem> loadHomeNews(Context context, String requestLink, String featureLink, int page, int size) {
        List<IFlexItem> result = new ArrayList<>();
        //first get feature
        if (!TextUtils.isEmpty(featureLink)) {
            DataLoader.Builder<List<TempPost>> builder = new DataLoader.Builder<>();
            builder.setLink(featureLink)
                    .setObjectType(new TypeToken<List<TempPost>>() {
                    }.getType())
                    .setUseCache(false);
            //add extra
            builder.addRequestProperty(Params.X_AUTH, context.getString(R.string.app_id));
            List<TempPost> tempPostList = builder.ok();
            if (Util.isListValid(tempPostList)) {
                result.addAll(DataUtil.convertToHotPostList(tempPostList));
            }
        }
        //then load home news
        List<? extends IFlexItem> newsList = new NewsChecker(null).loadNewestNews(requestLink);
        if (Util.isListValid(newsList)) {
            result.addAll(newsList);
        }
        return result;
    }

    /**
     * Picks the loader by screen type. An unknown type or a missing PARAM_BUNDLE gives null, and
     * INTENT_BUNDLE may be null and is passed on without a check.
     */
    @Override
    public List<? extends IFlexItem> loadNews(Context context, int screenType, Bundle bundle) {
        List<? extends IFlexItem> result = null;
        Bundle paramBundle = bundle.getBundle(PARAM_BUNDLE);
        if (paramBundle != null) {
            switch (screenType) {
                case TYPE_NEWS_HOME:
                    result = loadHomeNews(context, bundle.getBundle(INTENT_BUNDLE), paramBundle);
                    break;
                case TYPE_NEWS_CATEGORY:
                    result = loadNewsByCategory(context, bundle.getBundle(INTENT_BUNDLE), paramBundle);
                    break;
                case TYPE_NEWS_SEARCH:
                    result = searchNews(context, bundle.getBundle(INTENT_BUNDLE), paramBundle);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Unlike the home loader, a missing PAGE defaults to 1 here, while LIMIT still defaults to 0.
     * The CATE parcelable is cast to the support library's Category type, so a parcelable of
     * another type throws ClassCastException.
     */
    public List<? extends IFlexItem> loadNewsByCategory(Context context, Bundle intentBundle, Bundle paramsBundle) {
        return loadNewsByCategory(context,
                paramsBundle.getString(KEY_LINK),
                (vn.norvavan.support.app.news.item.category.Category) paramsBundle.getParcelable(Params.CATE),
                paramsBundle.getInt(Params.PAGE, 1),
                paramsBundle.getInt(Params.LIMIT));
    }

    /**
     * Returns an empty list rather than null when the load or the conversion gives no valid list,
     * so a failed request looks the same as an empty category.
     */
    public List<? extends IFlexItem> loadNewsByCategory(Context context, String requestLink,
                                                        vn.norvavan.support.app.news.item.category.Category category,
                                                        int page, int size) {
        List<IFlexItem> result = new ArrayList<>();
        DataLoader.Builder<List<TempPost>> builder = new DataLoader.Builder<>();
        builder.setLink(requestLink)
                .setObjectType(new TypeToken<List<TempPost>>() {
                }.getType())
                .setUseCache(false);
        //add extra
        builder.addRequestProperty(Params.X_AUTH, context.getString(R.string.app_id));
        List<TempPost> tempPostList = builder.ok();
        if (Util.isListValid(tempPostList)) {
            List<vn.norvavan.app.news.item.post.Post> newPostList = DataUtil.convertToPostList(tempPostList);
            if (Util.isListValid(newPostList)) {
                result.addAll(newPostList);
            }
        }
        return result;
    }

    /**
     * Returns null when PARAM_BUNDLE is missing.
     */
    @Override
    public <T extends BaseDetailPostData> T loadNewsDetail(Context context, Bundle loadBundle) {
        T result = null;
        Bundle paramBundle = loadBundle.getBundle(PARAM_BUNDLE);
        if (paramBundle != null) {
            // The cast to T is unchecked: the object is always a DetailPostData or null. A caller
            // asking for an incompatible T gets the ClassCastException where it uses the result,
            // not here.
            result = (T) loadDetailPostDataById(context, paramBundle.getString(Params.ID));
        }
        return result;
    }

    /**
     * Loads one page of the news list with the cache off and no limit parameter, so the page size
     * is left to the server. Returns null for a missing or empty list, which downloadOfflineNews
     * takes as the last page.
     */
    public List<? extends Post> loadOfflineNews(Context context, int page) {
        //generate link
        HashMap<String, String> map = new HashMap<>();
        map.put(Params.PAGE, String.valueOf(page));
        String link = new UrlBuilder().build(context, R.string.api_base, R.string.api_news, map);
        //load
        DataLoader.Builder<List<TempPost>> builder = new DataLoader.Builder<>();
        builder.setLink(link)
                .setUseCache(false)
                .setObjectType(new TypeToken<List<TempPost>>() {
                }.getType());
        //add extra
        builder.addRequestProperty(Params.X_AUTH, context.getString(R.string.app_id));
        List<TempPost> tempPostList = builder.ok();
        //convert
        if (Util.isListValid(tempPostList)) {
            return DataUtil.convertToPostList(tempPostList);
        }
        return null;
    }

    /**
     * A missing Q reads as an empty string and a missing PAGE as 1.
     */
    public List<? extends IFlexItem> searchNews(Context context, Bundle intentBundle, Bundle paramsBundle) {
        return searchNews(context,
                paramsBundle.getString(KEY_LINK),
                paramsBundle.getString(Params.Q, ""),
                paramsBundle.getInt(Params.PAGE, 1),
                paramsBundle.getInt(Params.LIMIT));
    }

    /**
     * Posts that pass the Post instanceof check get view type 20 before the list is returned.
     */
    public List<? extends IFlexItem> searchNews(Context context, String requestLink, String query, int page, int size) {
        List<IFlexItem> result = new ArrayList<>();
        //load
        DataLoader.Builder<List<TempPost>> builder = new DataLoader.Builder<>();
        builder.setLink(requestLink)
                .setObjectType(new TypeToken<List<TempPost>>() {
                }.getType())
                .setUseCache(false);
        //add extra
        builder.addRequestProperty(Params.X_AUTH, context.getString(R.string.app_id));
        List<TempPost> tempPostList = builder.ok();
        if (Util.isListValid(tempPostList)) {
            List<vn.norvavan.app.news.item.post.Post> newList = DataUtil.convertToPostList(tempPostList);
            if (Util.isListValid(newList)) {
                result.addAll(newList);
            }
        }
        //mark loaded posts with the search view type
        if (Util.isListValid(result)) {
            for (IFlexItem flexItem : result) {
                if (flexItem instanceof Post) {
                    Post post = (Post) flexItem;
                    post.setViewType(20);//set search view type
                }
            }
        } else {
            // Returns null, not an empty list, when nothing loads, unlike loadNewsByCategory.
            result = null;
        }
        return result;
    }
}
