package vn.norvavan.support.app.news.adapter;

import vn.norvavan.support.app.news.adapter.decoration.FlexItemDecorator;

/**
 * An item shown by the flexible list adapter. The view type picks the holder.
 */
public interface IFlexItem {

    int getViewType();

    /**
     * Margins (and an optional drawable) for the item's row; null means none.
     */
    FlexItemDecorator getItemDecorator();

    String getTitle();

    long getCreatedDate();
}
