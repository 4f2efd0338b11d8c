package vn.norvavan.support.app.news.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.support.app.news.NewsApplication;
import vn.norvavan.support.app.news.adapter.IFlexItem;

/**
 * List helpers and change notices.
 */
public class DataUtil {
    /**
     * The data passed to requestSyncData when the bookmarks change.
     */
    public static final String SYNC_BOOKMARK_CHANGED = "bookmark_changed";

    /**
     * The items that are instances of the class, in order; never null.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getItems(List<? extends IFlexItem> items, Class<T> clazz) {
        List<T> result = new ArrayList<>();
        if (items != null) {
            for (IFlexItem item : items) {
                if (clazz.isInstance(item)) {
                    result.add((T) item);
                }
            }
        }
        return result;
    }

    /**
     * Tells the open bookmark screens (the config's bookmark activity class) that the bookmarks
     * changed, through NewsApplication.requestSyncData with SYNC_BOOKMARK_CHANGED.
     */
    public static void markBookmarkChanged(Activity activity) {
        if (activity != null && activity.getApplication() instanceof NewsApplication) {
            NewsApplication app = (NewsApplication) activity.getApplication();
            Class bookmarkActivity = app.getConfig() != null ? app.getConfig().getBookmarkActivityClass() : null;
            if (bookmarkActivity != null) {
                app.requestSyncData(SYNC_BOOKMARK_CHANGED, bookmarkActivity);
            }
        }
    }
}
