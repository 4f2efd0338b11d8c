package vn.norvavan.support.app.news.adapter.item;

import vn.norvavan.support.app.news.adapter.BaseFlexItem;

/**
 * A progress row, shown while more items load.
 */
public class LoadingItem extends BaseFlexItem {
    public static final int VIEW_TYPE = 1705;

    public LoadingItem() {
        setViewType(VIEW_TYPE);
    }
}
