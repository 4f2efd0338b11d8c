package vn.norvavan.support.app.news.screen.simpleimp;

import java.util.List;

import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.api.INewsAPI;
import vn.norvavan.support.app.news.screen.search.fragment.SearchFragment;

/**
 * Search results from the config's news API (INewsAPI.TYPE_NEWS_SEARCH).
 */
public abstract class SimpleSearchFragment extends SearchFragment {

    /**
     * Without a keyword nothing is requested and the page is empty.
     */
    @Override
    protected List<? extends IFlexItem> onLoadItems() {
        if (mKeyword == null) {
            return null;
        }
        return loadNews(INewsAPI.TYPE_NEWS_SEARCH);
    }
}
