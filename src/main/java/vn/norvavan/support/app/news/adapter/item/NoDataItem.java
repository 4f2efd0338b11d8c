package vn.norvavan.support.app.news.adapter.item;

import vn.norvavan.support.app.news.adapter.BaseFlexItem;

/**
 * The row a list shows when it has nothing to show, with a message.
 */
public class NoDataItem extends BaseFlexItem {
    public static final int VIEW_TYPE = 1710;

    private String mDesc;

    public NoDataItem() {
        setViewType(VIEW_TYPE);
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }
}
