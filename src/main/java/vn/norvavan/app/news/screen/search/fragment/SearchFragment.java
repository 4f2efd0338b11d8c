/*
 * Search results list that turns the current keyword into paged requests. getAPILink builds a URL
 * from the api_base and api_search resources with title, page and size values. buildParamBundle
 * carries the keyword and the same paging values under q, page and size. Both read mKeyword,
 * getNextPage and getPostPerPage, so they describe the same page while those stay unchanged
 * between calls. Tracking of listed and clicked items goes to DataUtil under the location
 * "search:result".
 */
package vn.norvavan.app.news.screen.search.fragment;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

import vn.norvavan.app.news.R;
import vn.norvavan.app.news.util.DataUtil;
import vn.norvavan.app.news.util.Params;
import vn.norvavan.insight.TrackHelper;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.screen.simpleimp.SimpleSearchFragment;
import vn.norvavan.support.builder.UrlBuilder;

public class SearchFragment extends SimpleSearchFragment {

    @Override
    protected TrackHelper.EventBuilder buildFlexItemForAntsInsightItem(TrackHelper.EventBuilder eventBuilder, IFlexItem item, int position) {
        return DataUtil.buildFlexItemForAntsInsightItem(eventBuilder, item, position);
    }

    @Override
    protected Bundle buildParamBundle() {
        Bundle params = super.buildParamBundle();
        // The base may return null, so a fresh bundle is used in that case and the keyword and
        // paging keys are always set.
        if (params == null) {
            params = new Bundle();
        }
        params.putString(Params.Q, mKeyword);
        params.putInt(Params.PAGE, getNextPage());
        params.putInt(Params.LIMIT, getPostPerPage());
        return params;
    }

    @Override
    protected String getAPILink() {
        // With no keyword there is nothing to search for, so no URL is built.
        if (mKeyword == null) {
            return null;
        }
        UrlBuilder builder = new UrlBuilder();

        // LinkedHashMap keeps insertion order, so the builder receives title, page and size in
        // that order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put(Params.TITLE, mKeyword);
        params.put(Params.PAGE, String.valueOf(getNextPage()));
        params.put(Params.LIMIT, String.valueOf(getPostPerPage()));
        return builder.build(getActivity(),
                R.string.api_base,
                R.string.api_search,
                params);
    }

    @Override
    protected String getClickItemEventLocation() {
        return "search:result";
    }

    @Override
    protected String getListItemEventLocation() {
        return "search:result";
    }

    @Override
    protected int getPostPerPage() {
        // Ten results per request, from Params.DEF_POST_PER_PAGE.
        return Params.DEF_POST_PER_PAGE;
    }

    @Override
    public int getToleranceCount() {
        return 1;
    }

    @Override
    protected void resolveEmptyResult() {
        if (mAdapter != null) {
            mAdapter.clear();
        }
    }

    @Override
    protected void setupAdapter() {
        // super.setupAdapter() must create mAdapter first, because the next line dereferences it
        // to remove the empty item.
        super.setupAdapter();
        mAdapter.setEmptyItem(null);
    }

}
