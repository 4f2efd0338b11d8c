package vn.norvavan.support.app.news.ad.strategies;

import java.util.List;

import vn.norvavan.support.app.news.adapter.IFlexItem;

/**
 * Two ads per page: a small native ad after the page's third item and a web ad after its eighth.
 * A short page gets only the ads that fit.
 */
public class Native100AndWeb250Ad extends AdStrategy {

    private static final int NATIVE_AD_AFTER = 3;
    private static final int WEB_AD_AFTER = 8;

    /**
     * Every page gets the same ads, so requestPageIndex is not used.
     */
    public Native100AndWeb250Ad(int requestPageIndex, int adGroupId) {
        super(adGroupId);
    }

    /**
     * The later ad goes in first, so the earlier one's position still counts page items only.
     */
    @Override
    protected void placeAds(List<IFlexItem> items, AdCreator creator) {
        int pageSize = items.size();
        if (pageSize >= WEB_AD_AFTER) {
            items.add(WEB_AD_AFTER, creator.createAdItem(mAdGroupId));
        }
        if (pageSize >= NATIVE_AD_AFTER) {
            items.add(NATIVE_AD_AFTER, creator.createNativeAdItem(mAdGroupId));
        }
    }
}
