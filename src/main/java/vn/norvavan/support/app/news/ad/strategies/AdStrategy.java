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
     * Passed to the creator with every ad item it is asked for.
     */
    protected final int mAdGroupId;

    protected AdStrategy(int adGroupId) {
        mAdGroupId = adGroupId;
    }

    /**
     * A new list: the page's items with the creator's ad items placed where this strategy puts
     * them.
     */
    public List<IFlexItem> insertAds(List<? extends IFlexItem> pageItems, AdCreator creator) {
        List<IFlexItem> items = new ArrayList<IFlexItem>(pageItems);
        placeAds(items, creator);
        return items;
    }

    /**
     * Inserts the ads into items, a copy of the page.
     */
    protected abstract void placeAds(List<IFlexItem> items, AdCreator creator);

    /**
     * Makes the ad items a strategy places.
     */
    public abstract static class AdCreator {

        /**
         * The main (web) ad item.
         */
        public abstract IFlexItem createAdItem(int adGroupId);

        /**
         * A native ad item. Not abstract: AdConfig's page view creator, whose strategy places no
         * native ad, does not supply it.
         */
        public IFlexItem createNativeAdItem(int adGroupId) {
            return null;
        }
    }
}
