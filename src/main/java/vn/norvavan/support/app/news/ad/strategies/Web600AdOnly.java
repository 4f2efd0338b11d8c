package vn.norvavan.support.app.news.ad.strategies;

import java.util.List;

import vn.norvavan.support.app.news.adapter.IFlexItem;

/**
 * One web ad per page, in the middle of the page's items; an empty page gets none.
 */
public class Web600AdOnly extends AdStrategy {

    /**
     * Every page gets the same ads, so requestPageIndex is not used.
     */
    public Web600AdOnly(int requestPageIndex, int adGroupId) {
        super(adGroupId);
    }

    @Override
    protected void placeAds(List<IFlexItem> items, AdCreator creator) {
        if (!items.isEmpty()) {
            items.add(items.size() / 2, creator.createAdItem(mAdGroupId));
        }
    }
}
