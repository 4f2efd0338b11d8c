/*
 * Keeps a flex list adapter that builds holders for three app view types and lets ad-style holders
 * reuse a view kept per adapter position. Callers register views with addPreCacheView, either by
 * position or by item, and the position is checked against the current item list. When a
 * CacheableViewHolder is bound, it gets its item plus the view cached at that position, and the
 * view it hands back replaces that cache entry. Every other holder goes through the base bind
 * path.
 */
package vn.norvavan.app.news.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.norvavan.app.news.R;
import vn.norvavan.app.news.adapter.holder.AntsBannerAdViewDynamicHeightHolder;
import vn.norvavan.app.news.adapter.holder.EventHolder;
import vn.norvavan.app.news.adapter.holder.NewsTagsSingleLineHolder;
import vn.norvavan.support.app.news.ad.holder.CacheableViewHolder;
import vn.norvavan.support.app.news.adapter.FlexAdapter;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.holder.BaseViewHolder;
import vn.norvavan.support.util.Util;

public class NewsAdapter extends FlexAdapter {
    /**
     * Maps adapter position to a cached view. Entries stay keyed by position, so they do not move
     * when items are inserted or removed.
     */
    private SparseArray<View> mPreCacheViews = new SparseArray<>();

    /**
     * Add a view to reuse when item bind
     */
    public void addPreCacheView(int index, View view) {
        if (mPreCacheViews == null)
            mPreCacheViews = new SparseArray<>();

        // Stores only when the item list is valid and the index is a real position. With 5 items,
        // indexes 0 to 4 are kept, while 5 or -1 are dropped silently.
        if (Util.isListValid(getItems()) && index >= 0 && index <= getItemCount() - 1) {
            mPreCacheViews.put(index, view);
        }
    }

    /**
     * Add a view to reuse when item bind
     */
    public void addPreCacheView(IFlexItem item, View view) {
        // Resolves the item to its position first. A negative result from findItem is dropped by
        // the range check in the other overload.
        addPreCacheView(findItem(item), view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The get returns null when nothing is cached at this position, so the holder must handle
        // a null view. Writing its cached view back means the next bind at the same position
        // reuses that view.
        if (holder instanceof CacheableViewHolder) {
            ((CacheableViewHolder) holder).setData(getItem(position), mPreCacheViews.get(position));
            mPreCacheViews.put(position, ((CacheableViewHolder) holder).getCachedView());
            // onViewBound is called here because the early return skips the base class's bind
            // path.
            holder.onViewBound();
            return;
        }

        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;

        // Any viewType not matched below leaves the holder null and returns it as is.
        switch (viewType) {
            case ViewType.EVENT:
                baseViewHolder = new EventHolder(getOnHolderClickedListener(), LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.holder_event, parent, false));
                break;
            case ViewType.NEWS_TAGS_SINGLE_LINE:
                baseViewHolder = new NewsTagsSingleLineHolder(getOnHolderClickedListener(), LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.holder_news_tags_single_line, parent, false));
                break;
            case ViewType.ANTS_AD_BANNER_DYNAMIC_HEIGHT:
                baseViewHolder = new AntsBannerAdViewDynamicHeightHolder(getOnHolderClickedListener(), LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.holder_ants_ad_dynamic_height, parent, false));
                break;
        }

        return baseViewHolder;
    }
}
