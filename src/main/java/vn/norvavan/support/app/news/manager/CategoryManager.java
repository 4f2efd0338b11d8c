package vn.norvavan.support.app.news.manager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.WorkerThread;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.support.app.news.NewsApplication;
import vn.norvavan.support.app.news.api.INewsAPI;
import vn.norvavan.support.app.news.item.category.Category;
import vn.norvavan.support.util.Util;

/**
 * Process-wide holder of the app's categories in memory. Apps subclass it to say where categories
 * are stored locally and how they are synced from the server.
 */
public class CategoryManager<T extends Category> {
    private static CategoryManager sInstance;

    private List<? extends T> mCategories;
    private List<? extends T> mStoredCategories;

    public static void set(CategoryManager manager) {
        sInstance = manager;
    }

    /**
     * The manager the config created; null before set.
     */
    public static CategoryManager getInstance() {
        return sInstance;
    }

    /**
     * Loads the categories from local storage, then syncs them from the server and reloads them
     * when the sync reports that the stored categories are no longer equal to the loaded ones; then
     * loads every stored category for the lookups.
     */
    @WorkerThread
    public void init(Context context) {
        mCategories = loadMenuCategories(context);
        boolean equal = syncCategoriesFromServer(context);
        if (!equal) {
            mCategories = loadMenuCategories(context);
        }
        mStoredCategories = loadStoredCategories(context);
    }

    public boolean hasCategory() {
        return Util.isListValid(mCategories);
    }

    public List<? extends T> getCategories() {
        return mCategories;
    }

    /**
     * The stored category with this id, or null.
     */
    public T findCategoryById(String id) {
        if (id != null && mStoredCategories != null) {
            for (T category : mStoredCategories) {
                if (id.equals(category.getId())) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * The category followed by the stored categories whose parent it is.
     */
    public List<? extends Category> subCategoriesFrom(Category category) {
        List<Category> result = new ArrayList<>();
        result.add(category);
        if (category.getId() != null && mStoredCategories != null) {
            for (T child : mStoredCategories) {
                if (category.getId().equals(child.getParentId())) {
                    result.add(child);
                }
            }
        }
        return result;
    }

    /**
     * All categories from the server through the config's INewsAPI, with the params of
     * buildParamsBundle; null when the load fails.
     */
    @WorkerThread
    @SuppressWarnings("unchecked")
    public List<? extends T> loadAllCategories(Context context) {
        NewsApplication app = (NewsApplication) context.getApplicationContext();
        INewsAPI api = app.getConfig().createNewsAPI();
        Bundle bundle = new Bundle();
        bundle.putBundle(INewsAPI.PARAM_BUNDLE, buildParamsBundle(context));
        return (List<? extends T>) api.loadAllCategories(context, bundle);
    }

    /**
     * Params for loadAllCategories (e.g. INewsAPI.KEY_LINK); none by default.
     */
    protected Bundle buildParamsBundle(Context context) {
        return new Bundle();
    }

    /**
     * Stores the server's categories locally. Returns true when the stored categories equal the
     * loaded ones, so init keeps them. Nothing to sync by default.
     */
    @WorkerThread
    public boolean syncCategoriesFromServer(Context context) {
        return true;
    }

    /**
     * The categories to show, from local storage; none by default.
     */
    @WorkerThread
    public List<? extends T> loadMenuCategories(Context context) {
        return null;
    }

    /**
     * Every stored category, sub-categories included, for the lookups; the menu categories by default.
     */
    @WorkerThread
    public List<? extends T> loadStoredCategories(Context context) {
        return mCategories;
    }
}
