/*
 * Keeps the category tree in the local CategoryDB. syncCategoriesFromServer takes all categories,
 * flattens each one with its descendants into one list and hands it to the database. It then
 * reloads the top-level categories and compares them with those held in memory. Menu and stored
 * categories are read straight from the database, and every database read yields null when
 * DBAccess has no CategoryDB.
 */
package vn.norvavan.app.news.manager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.WorkerThread;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.app.news.R;
import vn.norvavan.app.news.db.CategoryDB;
import vn.norvavan.app.news.db.DBAccess;
import vn.norvavan.app.news.item.category.Category;
import vn.norvavan.support.app.news.api.INewsAPI;
import vn.norvavan.support.app.news.util.Util;
import vn.norvavan.support.builder.UrlBuilder;

public class CategoryManager extends vn.norvavan.support.app.news.manager.CategoryManager<Category> {

    @Override
    protected Bundle buildParamsBundle(Context context) {
        // The request carries only the link, built from the base and category API strings with no
        // query parameters.
        Bundle b = new Bundle();
        b.putString(INewsAPI.KEY_LINK, new UrlBuilder()
                .build(context, R.string.api_base,
                        R.string.api_category, null));
        return b;
    }

    @WorkerThread
    private List<Category> getParentCategoriesFromLocal() {
        CategoryDB categoryDB = DBAccess.getInstance().getCategoryDB();
        // Null rather than an empty list when the database is not available, so callers must check
        // for both.
        return categoryDB != null ? categoryDB.loadParentCategories() : null;
    }

    @Override
    public List<? extends Category> getCategories() {
        return super.getCategories();
    }

    @Override
    public boolean syncCategoriesFromServer(Context context) {
        List<? extends Category> categories = loadAllCategories(context);
        // Stays false when no CategoryDB exists, so nothing is written or compared.
        boolean isEqual = false;
        CategoryDB categoryDB = DBAccess.getInstance().getCategoryDB();
        if (categoryDB != null) {
            // Flattening before the write means nested children are stored too, not only the top
            // level.
            categoryDB.syncCategory(withChildren(categories));
            List<Category> categoriesAfterSync = getParentCategoriesFromLocal();
            // return true if previous and current result equal (compare by categoryId)
            isEqual = !Util.compareLists(getCategories(), categoriesAfterSync);
        }
        return isEqual;
    }

    @Override
    public List<? extends Category> loadMenuCategories(Context context) {
        return getParentCategoriesFromLocal();
    }

    @Override
    public List<? extends Category> loadStoredCategories(Context context) {
        CategoryDB categoryDB = DBAccess.getInstance().getCategoryDB();
        return categoryDB != null ? categoryDB.loadAllCategories() : null;
    }

    /**
     * The categories, each followed by its children (and theirs), as rows of one table.
     */
    private static List<Category> withChildren(List<? extends Category> categories) {
        List<Category> all = new ArrayList<>();
        if (categories != null) {
            for (Category category : categories) {
                all.add(category);
                // Depth-first, so each category is followed by its whole subtree before its next
                // sibling; e.g. A with children B (which has child C) and D gives A, B, C, D.
                all.addAll(withChildren(category.getChildren()));
            }
        }
        return all;
    }
}
