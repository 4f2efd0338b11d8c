/*
 * Process-wide, single-slot hand-off for a batch of list items. setItems replaces the contents
 * with at most MAX_CACHE_ITEM items, and getItems returns a copy and empties the cache, so each
 * stored batch can be read once.
 */
package vn.norvavan.support.app.news.helper;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.util.Util;

public class PostRamCacheHelper {
    private static final PostRamCacheHelper sInstance = new PostRamCacheHelper();
    /**
     * Upper bound on stored items; for example, 150 items passed to setItems keep only the first
     * 100.
     */
    static final int MAX_CACHE_ITEM = 100;
    private List<IFlexItem> mItems;

    public static PostRamCacheHelper getInstance(){
        return sInstance;
    }

    public void clear(){
        if(Util.isListValid(mItems)){
            mItems.clear();
        }
    }
    /**
     * After being called, the cache will be cleared
     */
    @Nullable
    public List<? extends IFlexItem> getItems(){
        // null, not an empty list, is returned whenever Util.isListValid rejects the stored list,
        // including a second read of the same batch.
        List<IFlexItem> posts = null;

        if(Util.isListValid(mItems)){
            // The items are copied before clearing; returning mItems itself would hand back a list
            // that the next line empties.
            posts = new ArrayList<>();
            posts.addAll(mItems);
            mItems.clear();
        }

        return posts;
    }

    public void setItems(@Nullable List<? extends IFlexItem> items){
        // Earlier contents are always discarded, even when items is null or empty, so
        // setItems(null) empties the cache.
        if(mItems == null){
            mItems = new ArrayList<>();
        }else{
            mItems.clear();
        }
        if(Util.isListValid(items)){
            // Acceptance check
            if(items.size() > MAX_CACHE_ITEM){
                //noinspection unchecked
                items = items.subList(0, MAX_CACHE_ITEM);
            }

            mItems.addAll(items);
        }
    }
}
