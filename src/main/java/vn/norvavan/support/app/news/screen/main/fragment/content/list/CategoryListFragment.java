package vn.norvavan.support.app.news.screen.main.fragment.content.list;

import java.util.List;

import vn.norvavan.support.app.news.adapter.FlexAdapter;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.item.category.Category;

/**
 * A list of categories, shown as CategoryHolder rows, in one page without ads.
 */
public abstract class CategoryListFragment extends ListContentFragment {

    /**
     * Categories without a view type of their own get the category row.
     */
    @Override
    protected List<? extends IFlexItem> restoreItemsFromCache(List<? extends IFlexItem> items) {
        if (items != null) {
            for (final IFlexItem item : items) {
                if (item instanceof Category && item.getViewType() == 0) {
                    ((Category) item).setViewType(FlexAdapter.VIEW_TYPE_CATEGORY);
                }
            }
        }
        return super.restoreItemsFromCache(items);
    }

    @Override
    protected boolean supportListAds() {
        return false;
    }

    /**
     * The categories come in one page.
     */
    @Override
    protected boolean canLoadMore() {
        return false;
    }
}
