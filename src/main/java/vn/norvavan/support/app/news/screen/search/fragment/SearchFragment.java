package vn.norvavan.support.app.news.screen.search.fragment;

import vn.norvavan.support.app.news.item.data.ContentData;
import vn.norvavan.support.app.news.screen.main.fragment.content.list.ListContentFragment;

/**
 * Lists the posts found for the keyword the search screen hands over. Before any keyword the list
 * stays empty.
 */
public abstract class SearchFragment extends ListContentFragment {

    /**
     * The keyword being listed; null before the first search.
     */
    protected String mKeyword;

    /**
     * Lists the results of this keyword from the first page.
     */
    public void search(String keyword) {
        mKeyword = keyword;
        refresh();
    }

    /**
     * A keyword that finds nothing: what is left of the previous results goes, then the empty
     * message shows.
     */
    @Override
    protected void fillLayout(ContentData data) {
        super.fillLayout(data);
        // An empty load leaves the page count unchanged, so the next page still being 1 means the
        // first page came back empty.
        if (mKeyword != null && !data.hasData() && getNextPage() == 1) {
            resolveEmptyResult();
            mAdapter.setEmptyItem(createEmptyItem());
            mAdapter.showEmptyItem();
        }
    }

    /**
     * Removes the rows of an earlier search.
     */
    protected void resolveEmptyResult() {
        mAdapter.clear();
    }
}
