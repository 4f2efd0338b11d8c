package vn.norvavan.support.app.news.screen.search;

import android.widget.SearchView;

import vn.norvavan.support.app.news.BaseActivity;
import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.screen.search.fragment.SearchFragment;

/**
 * A search box above the result list. Each submitted keyword is handed to the search fragment.
 */
public class SearchActivity extends BaseActivity {

    protected SearchView mSearchView;
    protected SearchFragment mSearchFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        mSearchView = (SearchView) findViewById(R.id.search_view);
    }

    @Override
    protected void setupViews() {
        mSearchFragment = getSearchFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_search_content, mSearchFragment)
                .commit();
        // SearchView never submits an empty keyword. The listener consumes the submit, so no
        // search intent is sent.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mSearchView.clearFocus();
                mSearchFragment.search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    /**
     * The fragment that lists the results; the config's by default.
     */
    protected SearchFragment getSearchFragment() {
        return getConfig().newSearchFragment();
    }
}
