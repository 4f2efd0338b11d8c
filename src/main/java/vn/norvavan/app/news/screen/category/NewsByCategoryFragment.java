/*
 * News list for one category, tag or event. getAPILink picks the endpoint from the kind of
 * category and adds paging queries. buildParamBundle carries the same page, limit and category for
 * the base loader. Groups are capped at ten posts, and cached items get their view types from the
 * config again before being shown.
 */
package vn.norvavan.app.news.screen.category;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import vn.norvavan.app.news.R;
import vn.norvavan.app.news.adapter.NewsAdapter;
import vn.norvavan.app.news.item.event.Event;
import vn.norvavan.app.news.util.DataUtil;
import vn.norvavan.app.news.util.Params;
import vn.norvavan.insight.TrackHelper;
import vn.norvavan.support.app.news.adapter.FlexAdapter;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.item.category.PostGroup;
import vn.norvavan.support.app.news.item.post.Post;
import vn.norvavan.support.app.news.screen.simpleimp.SimpleNewsByCategoryFragment;
import vn.norvavan.support.builder.UrlBuilder;
import vn.norvavan.support.util.Util;

public class NewsByCategoryFragment extends SimpleNewsByCategoryFragment {

    /**
     * Upper bound on the posts kept in one group by groupPost.
     */
    static final int MAX_FEATURE_POST = 10;

    @Override
    protected FlexAdapter createAdapter() {
        return new NewsAdapter();
    }

    @Override
    protected String getAPILink() {
        // Without a category no link can be built, so null is returned.
        if (mCategory == null) return null;

        int apiId = R.string.api_news;
        // Insertion order is kept, so page and limit lead the query, followed by the id, tag or
        // category id.
        Map<String, String> queries = new LinkedHashMap<>();

        queries.put(Params.PAGE, String.valueOf(getNextPage()));
        queries.put(Params.LIMIT, String.valueOf(getPostPerPage()));

        // Events are checked first, so an Event is never treated as a tag: an Event uses
        // api_news_by_event with its id, a tag uses api_search with its title, and anything else
        // uses api_news with its category id.
        if (mCategory instanceof Event) {
            apiId = R.string.api_news_by_event;
            queries.put(Params.ID, mCategory.getId());
        } else {
            if (mCategory.isTag()) {
                apiId = R.string.api_search;
                queries.put(Params.TAG, mCategory.getTitle());
            } else {
                queries.put(Params.CAT_ID, mCategory.getId());
            }
        }

        return (new UrlBuilder()).build(getActivity(), R.string.api_base, apiId, queries);
    }

    @Override
    protected Bundle buildParamBundle() {
        Bundle bundle = super.buildParamBundle();
        // The base may return null, in which case a new bundle is used.
        bundle = bundle != null ? bundle : new Bundle();

        bundle.putInt(Params.PAGE, getNextPage());
        bundle.putInt(Params.LIMIT, getPostPerPage());
        bundle.putParcelable(Params.CATE, mCategory);

        return bundle;
    }

    @Override
    public int getToleranceCount() {
        return getPostPerPage();
    }

    @Override
    public PostGroup groupPost(String id, List<? extends Post> postItems, String title, int viewType, int childViewType) {
        // E.g. 15 posts leave the first 10; subList is a view backed by the caller's list, not a
        // copy.
        if (postItems.size() > MAX_FEATURE_POST) {
            postItems = postItems.subList(0, MAX_FEATURE_POST);
        }

        PostGroup group = new PostGroup(getItemsPerPage());
        group.setId(id);
        group.setTitle(title);
        group.setPosts(postItems);
        group.setViewType(viewType);
        group.setChildViewType(childViewType);
        return group;
    }

    @Override
    protected List<? extends IFlexItem> restoreItemsFromCache(List<? extends IFlexItem> previousData) {
        List<IFlexItem> data;

        if (Util.isListValid(previousData)) {
            data = new ArrayList<>();
            // Cached items get their view types reapplied from the config before reuse; an empty
            // or invalid cache falls back to the base restore.
            getConfig().applyViewTypeForPostListItem(previousData);
            data.addAll(previousData);
        } else {
            data = (List<IFlexItem>) super.restoreItemsFromCache(previousData);
        }

        return data;
    }

    @Override
    protected TrackHelper.EventBuilder buildFlexItemForAntsInsightItem(TrackHelper.EventBuilder eventBuilder, IFlexItem item, int position) {
        return DataUtil.buildFlexItemForAntsInsightItem(eventBuilder, item, position);
    }
}
