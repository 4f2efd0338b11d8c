/*
 * Home tab: a paged news list. On the first page or on a refresh, it also passes the hot-news feed
 * link to the base class through the parameter bundle. Cached items are regrouped so all hot posts
 * form one leading group. Tracking of shown items is extended to each post group, using that
 * group's own event name and location. The refresh position is the first top-level row that holds
 * a non-hot post.
 */
package vn.norvavan.app.news.screen.main.fragment;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import vn.norvavan.app.news.R;
import vn.norvavan.app.news.adapter.NewsAdapter;
import vn.norvavan.app.news.common.Constant;
import vn.norvavan.app.news.item.post.Post;
import vn.norvavan.app.news.util.DataUtil;
import vn.norvavan.app.news.util.Params;
import vn.norvavan.insight.TrackHelper;
import vn.norvavan.support.app.news.adapter.FlexAdapter;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.item.NoDataItem;
import vn.norvavan.support.app.news.item.category.PostGroup;
import vn.norvavan.support.app.news.screen.simpleimp.SimpleHotNewsFragment;
import vn.norvavan.support.builder.UrlBuilder;
import vn.norvavan.support.util.Util;

/**
 * This fragment displays hot news followed by the normal news list.
 */
public class HotNewsFragment extends SimpleHotNewsFragment {

    @Override
    protected TrackHelper.EventBuilder buildFlexItemForAntsInsightItem (final TrackHelper.EventBuilder builder,
                                                                        final IFlexItem item, final int position) {
        return DataUtil.buildFlexItemForAntsInsightItem(builder, item, position);
    }

    @Override
    protected Bundle buildParamBundle () {
        // The base bundle may be null; a new one ensures the keys below can be stored.
        Bundle params = super.buildParamBundle();
        if (params == null) {
            params = new Bundle();
        }

        // The hot-news link goes in only on a refresh or on page 1. Later pages carry only page
        // and limit, so hot items are requested only at the top.
        if (mIsRefresh || getNextPage() == 1) {
            // building home_feature_link
            params.putString(Params.KEY_HOME_FEATURE_LINK, getHotNewsAPILink());
        }

        params.putInt(Params.PAGE, getNextPage());
        params.putInt(Params.LIMIT, getPostPerPage());

        return params;
    }

    @Override
    protected FlexAdapter createAdapter() {
        return new NewsAdapter();
    }

    @Override
    protected NoDataItem createEmptyItem() {
        final NoDataItem item = super.createEmptyItem();
        item.setDesc(getString(R.string.msg_empty));
        return item;
    }

    @Override
    protected String getAPILink() {
        final Map<String, String> map = new LinkedHashMap<>();
        map.put(Params.PAGE, String.valueOf(getNextPage()));
        map.put(Params.LIMIT, String.valueOf(getPostPerPage()));
        return new UrlBuilder().build(getActivity(), R.string.api_base, R.string.api_news, map);
    }

    @Override
    protected String getClickItemFromGroupEventLocation(final PostGroup group) {
        // Group ids are strings, so the numeric constants are converted before comparing. Other
        // groups get a null location.
        if (String.valueOf(Constant.FEATURE_POST_GROUP).equals(group.getId())) {
            return "tabArticle:Feature";
        } else if (String.valueOf(Constant.HOT_POST_GROUP).equals(group.getId())){
            return "tabArticle:Hot";
        }
        return null;
    }
    /**
     * Returns the API link corresponds to hot news.
     * @return The API link of hot news.
     */
    protected String getHotNewsAPILink(){
        // Only the limit is set here, using the fixed hot-news default.
        Map<String, String> map = new HashMap<>();
        map.put(Params.LIMIT, String.valueOf(Params.HOT_NEWS_LIMIT_DEFAULT));
        UrlBuilder builder = new UrlBuilder();
        return builder.build(getActivity(), R.string.api_base, R.string.api_hot_news, map);
    }

    @Override
    public int getPositionForRefreshContent() {
        return findFirstNormalPost();
    }

    /**
     * Walks the adapter items in order. A plain Post matches if it is not hot; a PostGroup matches
     * if any app Post inside it is not hot. For example, [group of only hot posts, normal post]
     * gives 1. No match or an invalid list gives 0.
     */
    private int findFirstNormalPost () {
        final List<IFlexItem> items = mAdapter.getItems();
        int pos = 0;
        if (Util.isListValid(items)) {
            for (final IFlexItem item : items) {
                if (item instanceof Post) {
                    if (!((Post) item).isHot()) {
                        return pos;
                    }
                } else if (item instanceof PostGroup) {
                    final List<vn.norvavan.support.app.news.item.post.Post> posts = ((PostGroup) item).getPosts();
                    if (Util.isListValid(posts)) {
                        for (final vn.norvavan.support.app.news.item.post.Post post : posts) {
                            if (post instanceof Post) {
                                if (!((Post) post).isHot()) {
                                    return pos;
                                }
                            }
                        }
                    }
                }
                // pos advances for every top-level item, including other types, so it stays equal
                // to the adapter index.
                pos++;
            }
        }
        return 0;
    }

    @Override
    protected List<? extends IFlexItem> restoreItemsFromCache(final List<? extends IFlexItem> items) {
        List<? extends IFlexItem> result;
        // Hot Posts are pulled into one group; everything else keeps its order after it. For
        // example, [hotA, n1, hotB, n2] becomes [group(hotA, hotB), n1, n2].
        if (Util.isListValid(items)) {
            final List<IFlexItem> nonHotItems = new ArrayList<>();
            final List<Post> hotItems = new ArrayList<>();
            for (final IFlexItem item : items) {
                if (item instanceof Post && ((Post) item).isHot()) {
                    hotItems.add((Post) item);
                } else {
                    nonHotItems.add(item);
                }
            }
            final List<IFlexItem> grouped = new ArrayList<>();
            if (Util.isListValid(hotItems)) {
                // gather hot items to a group
                final PostGroup group = groupPost(String.valueOf(Constant.HOT_POST_GROUP), hotItems, getString(R.string.hot),
                        1400, 1402);
                // The name and location stored on the group are read back by trackListItemShown.
                group.setEventName("show");
                group.setEventLocation("tabArticle:Hot");
                grouped.add(group);
            }

            if (Util.isListValid(nonHotItems)) {
                // View types are applied only to the non-hot items, which are then appended after
                // the group.
                getConfig().applyViewTypeForPostListItem(nonHotItems);
                grouped.addAll(nonHotItems);
            }
            result = grouped;
        } else {
            // An invalid list falls back to the base restoration.
            result = super.restoreItemsFromCache(items);
        }
        return result;
    }

    @Override
    protected void trackListItemShown (final int position, final List<? extends IFlexItem> group) {
        super.trackListItemShown(position, group);
        // After the base tracking, each PostGroup among the shown items reports its posts with the
        // group's stored event name and location.
        final List<PostGroup> groups = vn.norvavan.support.app.news.util.DataUtil.getItems(group, PostGroup.class);
        if (Util.isListValid(groups)) {
            for (final PostGroup postGroup : groups) {
                    trackShowFeaturePosts(postGroup.getPosts(), postGroup.getEventName(), postGroup.getEventLocation());
            }
        }
    }
}
