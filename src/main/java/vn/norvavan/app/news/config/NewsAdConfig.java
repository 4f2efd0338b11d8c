/*
 * Supplies the app's ad setup. List screens use a Native100AndWeb250Ad strategy built from the
 * screen type and orientation, and the ad item for a list is chosen by the fragment that hosts it.
 */
package vn.norvavan.app.news.config;

import android.support.v4.app.Fragment;

import vn.norvavan.app.news.item.ad.AntsAdBanner250PItem;
import vn.norvavan.app.news.item.ad.AntsAdBanner90PItem;
import vn.norvavan.support.app.news.ad.strategies.AdStrategy;
import vn.norvavan.support.app.news.ad.strategies.Native100AndWeb250Ad;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.config.AdConfig;
import vn.norvavan.support.app.news.screen.detail.fragment.DetailContentListFragment;

public class NewsAdConfig extends AdConfig {

    @Override
    public AdStrategy createAdStrategyForListViewAd(Fragment fragment, int screenType, int orientation) {
        return new Native100AndWeb250Ad(screenType, orientation);
    }

    @Override
    public IFlexItem createListViewAdItem(Fragment fragment, int position) {
        // Detail content lists get the 250 banner item and every other fragment gets the 90 banner
        // item, as a new object on each call.
        if (fragment instanceof DetailContentListFragment) {
            //return banner 250 ad
            return new AntsAdBanner250PItem();
        } else {
            //else
            return new AntsAdBanner90PItem();
        }
    }
}
