/*
 * Builds the ad items and ad placement strategies for list and page screens. The
 * AdStrategy.AdCreator objects made here call back into the create...AdItem methods, so a subclass
 * that overrides one item factory changes what those creators produce. The fragment and ad group
 * id arguments go unused in these defaults and exist for overrides.
 */
package vn.norvavan.support.app.news.config;

import android.support.v4.app.Fragment;

import vn.norvavan.support.app.news.ad.item.NativeItem;
import vn.norvavan.support.app.news.ad.strategies.AdStrategy;
import vn.norvavan.support.app.news.ad.strategies.Native100AndWeb250Ad;
import vn.norvavan.support.app.news.ad.strategies.Web600AdOnly;
import vn.norvavan.support.app.news.adapter.IFlexItem;

public class AdConfig {
    /*
    Create view type

    For custom view, please set the view type at here
    */

    public IFlexItem createNativeSmallAdItem(final Fragment fragment, final int adGroupId) {
        // Unlike the two factories below, the number is passed to the NativeItem constructor
        // instead of being set through setViewType afterward.
        return new NativeItem(1655);
    }

    public IFlexItem createListViewAdItem(final Fragment fragment, final int adGroupId) {
        final NativeItem ignoreNativeItem = new NativeItem();
        ignoreNativeItem.setViewType(1656);
        return ignoreNativeItem;
    }

    public IFlexItem createPageViewAdItem(final Fragment fragment, final int adGroupId) {
        final NativeItem ignoreNativeItem = new NativeItem();
        ignoreNativeItem.setViewType(1657);
        return ignoreNativeItem;
    }

    /*
    Create ad strategies
    */

    public AdStrategy.AdCreator createAdCreatorForListViewAd(final Fragment fragment) {
        // The creator captures the fragment, so later calls that pass only an ad group id still
        // reach the fragment-aware factories.
        return new AdStrategy.AdCreator() {
            @Override
            public IFlexItem createAdItem(int adGroupId) {
                return createListViewAdItem(fragment, adGroupId);
            }

            @Override
            public IFlexItem createNativeAdItem(int adGroupId) {
                return createNativeSmallAdItem(fragment, adGroupId);
            }
        };
    }

    public AdStrategy.AdCreator createAdCreatorForPageViewAd(final Fragment fragment) {
        // Only createAdItem is supplied here, and it routes to the page-view item factory.
        return new AdStrategy.AdCreator() {
            @Override
            public IFlexItem createAdItem(int adGroupId) {
                return createPageViewAdItem(fragment, adGroupId);
            }
        };
    }

    /**
     * Each call builds a new strategy seeded with the requested page index and ad group id, so no
     * strategy state carries over between pages.
     */
    @SuppressWarnings("deprecated")
    public AdStrategy createAdStrategyForListViewAd(Fragment fragment, final int requestPageIndex, final int adGroupId) {
        /*
        You can change the strategy here
        */
        return new Native100AndWeb250Ad(requestPageIndex, adGroupId);
    }

    /**
     * This mirrors the list-view method but returns the page-view strategy with the same two
     * arguments.
     */
    public AdStrategy createAdStrategyForPageViewAd(Fragment fragment, final int requestPageIndex, final int adGroupId) {
        return new Web600AdOnly(requestPageIndex, adGroupId);
    }
}
