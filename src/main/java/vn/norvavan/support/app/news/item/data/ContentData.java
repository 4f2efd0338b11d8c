package vn.norvavan.support.app.news.item.data;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.support.app.news.adapter.IFlexItem;

/**
 * The items one list load produced.
 */
public class ContentData {
    private final List<IFlexItem> mItems = new ArrayList<>();

    /**
     * @deprecated create it through AbstractConfig.newContentData so apps can supply their own.
     */
    @Deprecated
    public ContentData() {
    }

    /**
     * Appends the items; null adds nothing.
     */
    public void addItems(List<? extends IFlexItem> items) {
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public List<IFlexItem> getItems() {
        return mItems;
    }

    public boolean hasData() {
        return !mItems.isEmpty();
    }

    public int getCount() {
        return mItems.size();
    }
}
