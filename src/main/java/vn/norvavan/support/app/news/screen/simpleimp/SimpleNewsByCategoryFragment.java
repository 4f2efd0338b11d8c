/*
 * Lists the news of one category, read once in onCreate from the fragment arguments, with pull to
 * refresh enabled. The screen id is derived from the category, so analytics can tell categories
 * apart.
 */
package vn.norvavan.support.app.news.screen.simpleimp;

import android.os.Bundle;

import java.util.List;

import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.api.INewsAPI;
import vn.norvavan.support.app.news.constant.Constant;
import vn.norvavan.support.app.news.item.category.Category;
import vn.norvavan.support.app.news.screen.main.fragment.content.list.ListContentFragment;

/**
 * The news of one category (INewsAPI.TYPE_NEWS_CATEGORY). The category is the argument
 * Constant.INTENT_DATA_CATEGORY.
 */
public abstract class SimpleNewsByCategoryFragment extends ListContentFragment {

    protected Category mCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments mCategory stays null, and getScreenId then returns null.
        if (getArguments() != null) {
            mCategory = getArguments().getParcelable(Constant.INTENT_DATA_CATEGORY);
        }
    }

    @Override
    protected List<? extends IFlexItem> onLoadItems() {
        return loadNews(INewsAPI.TYPE_NEWS_CATEGORY);
    }

    @Override
    protected boolean canSwipeToRefresh() {
        return true;
    }

    @Override
    protected String getScreenId() {
        // A category with id 7 gives "category_7".
        return mCategory != null ? "category_" + mCategory.getId() : null;
    }
}
