/*
 * Search screen that plugs this app's SearchFragment into the shared search activity. After the
 * base has set up its views, it binds the search view to the searchable configuration registered
 * for this component.
 */
package vn.norvavan.app.news.screen.search;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;

import vn.norvavan.support.app.news.screen.search.fragment.SearchFragment;

@vn.norvavan.app.support.news.auto.annotation.SearchActivity
public class SearchActivity extends vn.norvavan.support.app.news.screen.search.SearchActivity {

    @Override
    protected SearchFragment getSearchFragment() {
        // Hands a new fragment instance to the base each time it asks.
        return new vn.norvavan.app.news.screen.search.fragment.SearchFragment();
    }

    @Override
    protected void initViews() {
        // The base setup runs first. The checks below then leave the search view unbound if the
        // view, the search service or this component's searchable info is missing.
        super.initViews();
        if (mSearchView != null) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            if (searchManager != null) {
                SearchableInfo searchableInfo = searchManager.getSearchableInfo(getComponentName());
                if (searchableInfo != null) {
                    mSearchView.setSearchableInfo(searchableInfo);
                }
            }
        }
    }

}
