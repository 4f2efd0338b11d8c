/*
 * Category tab whose list comes straight from the CategoryManager singleton rather than from a
 * network link, which is why getAPILink returns null. Tapping a category opens the category screen
 * with that category's sub-categories and logs a navigation event. Selecting the tab logs a
 * separate event.
 */
package vn.norvavan.app.news.screen.main.fragment;

import android.view.View;

import java.util.List;

import vn.norvavan.app.news.manager.CategoryManager;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.holder.BaseViewHolder;
import vn.norvavan.support.app.news.adapter.holder.CategoryHolder;
import vn.norvavan.support.app.news.item.category.Category;
import vn.norvavan.support.app.news.screen.main.fragment.content.list.CategoryListFragment;

public class CategoryFragment extends CategoryListFragment {
    @Override
    protected String getAPILink() {
        return null;
    }

    /**
     * Starts the category activity for a clicked category item.
     */
    @Override
    public void onClicked(final View view, final BaseViewHolder holder) {
        if (holder instanceof CategoryHolder) {
            // Clicks on holders other than CategoryHolder do nothing, not even base handling.
            startCategoryActivity(CategoryManager.getInstance().subCategoriesFrom((Category) holder.getItemData()));
            trackAIEvent("nav", "tabCategory");
        }
    }

    @Override
    protected List<? extends IFlexItem> onLoadItems() {
        return CategoryManager.getInstance().getCategories();
    }

    @Override
    public void onSelected () {
        trackAIEvent("nav", "home:tabCategory");
    }
}
