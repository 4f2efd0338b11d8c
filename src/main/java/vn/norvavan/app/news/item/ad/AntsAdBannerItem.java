/*
 * Flex list item for a banner ad. It carries a preferred zone string and sets its view type to the
 * dynamic-height banner type when constructed.
 */
package vn.norvavan.app.news.item.ad;

import vn.norvavan.app.news.adapter.ViewType;
import vn.norvavan.support.app.news.adapter.BaseFlexItem;

public class AntsAdBannerItem extends BaseFlexItem {
    private String mPreferZone;

    public AntsAdBannerItem(String preferZone) {
        // The zone is stored as given, including null; subclasses pass fixed size strings.
        mPreferZone = preferZone;
        mViewType = ViewType.ANTS_AD_BANNER_DYNAMIC_HEIGHT;
    }

    public String getPreferZone() {
        return mPreferZone;
    }

    public void setPreferZone(String preferZone) {
        this.mPreferZone = preferZone;
    }


}
