package vn.norvavan.support.app.news.ad.item;

import vn.norvavan.support.app.news.adapter.BaseFlexItem;

/**
 * A native ad row. It carries only its view type: the holder requests the ad when bound. View
 * types used: 1655 small native ad, 1656 native ad in a list or detail, 1657 native ad in a page.
 */
public class NativeItem extends BaseFlexItem {

    /**
     * A list native ad row (1656).
     */
    public NativeItem() {
        this(1656);
    }

    public NativeItem(int viewType) {
        mViewType = viewType;
    }

    /**
     * Native rows show the SDK's sponsor mark until the loaded ad decides (a Facebook ad brings
     * its own AdChoices).
     */
    public boolean isUseAntsAdChoice() {
        return true;
    }
}
