package vn.norvavan.support.app.news.ad.strategies;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.support.app.news.adapter.IFlexItem;

/**
 * Where ads go in one loaded page of a list. The list asks its AdConfig for a strategy per page
 * and for an AdCreator, then shows the items insertAds returns.
 */
public abstract class AdStrategy {

    /**
     * The page this strategy is for (1-based, in load order).
     */
    protected final int mRequestPageIndex;
    /**
     * Passed to the creator with every ad item it is asked for.
     */
    protected final int mAdGroupId;

    protected AdStrategy(int requestPageIndex, int adGroupId) {
        mRequestPageIndex = requestPageIndex;
        mAdGroupId = adGroupId;
    }

    /**
     * A new list: the page's items with the creator's ad items placed where this strategy puts
     * them. A null creator, or a null item from it, adds nothing.
     */
    public List<IFlexItem> insertAds(List<? extends IFlexItem> pageItems, AdCreator creator) {
        List<IFlexItem> items = new ArrayList<IFlexItem>(pageItems);
        if (creator != null) {
            placeAds(items, creator);
        }
        return items;
    }

    /**
     * Inserts the ads into items, a copy of the page.
     */
    protected abstract void placeAds(List<IFlexItem> items, AdCreator creator);

    /**
     * Inserts item at index when index is within the list (the end included) and item is not
     * null.
     */
    protected static void insert(List<IFlexItem> items, int index, IFlexItem item) {
        if (item != null && index <= items.size()) {
            items.add(index, item);
        }
    }

    /**
     * Makes the ad items a strategy places.
     */
    public abstract static class AdCreator {

        /**
         * The main (web) ad item.
         */
        public abstract IFlexItem createAdItem(int adGroupId);

        /**
         * A native ad item; null (the default) when this creator has none.
         */
        public IFlexItem createNativeAdItem(int adGroupId) {
            return null;
        }
    }
}
