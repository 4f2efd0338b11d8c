package vn.norvavan.support.app.news.ad.holder;

import android.view.View;
import android.view.ViewGroup;

import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.holder.BaseViewHolder;

/**
 * A holder whose content view is kept by the adapter per position, so a row bound again shows the
 * same view (e.g. an ad that already loaded) instead of building a new one. itemView must be a
 * ViewGroup; the content view is its only child.
 */
public abstract class CacheableViewHolder extends BaseViewHolder {

    private View mCachedView;

    public CacheableViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Binds the item and shows cachedView, the view kept from an earlier bind at this position;
     * without one, createContentView makes it.
     */
    public void setData(IFlexItem itemData, View cachedView) {
        super.setData(itemData);
        mCachedView = cachedView != null ? cachedView : createContentView(itemData);
        ViewGroup container = (ViewGroup) itemView;
        if (mCachedView.getParent() != container) {
            if (mCachedView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mCachedView.getParent()).removeView(mCachedView);
            }
            container.removeAllViews();
            container.addView(mCachedView);
        }
    }

    /**
     * The view shown now; the adapter keeps it for this position.
     */
    public View getCachedView() {
        return mCachedView;
    }

    /**
     * Builds the content view for an item bound at a position with no kept view.
     */
    protected abstract View createContentView(IFlexItem itemData);
}
