package vn.norvavan.support.app.news.adapter.item;

import android.text.TextUtils;

import vn.norvavan.support.app.news.adapter.BaseFlexItem;

/**
 * An image of a post's content (view type 1020). Two items are equal when their links are equal,
 * which is how the gallery drops duplicates. Width and height are 0 until
 * ImageItemHelper.resolveImageItemInfoFromSources fills them.
 */
public class ImageItem extends BaseFlexItem {

    private String mLink;
    private int mWidth;
    private int mHeight;

    public ImageItem() {
        super();
        setViewType(1020);
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        this.mLink = link;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && TextUtils.equals(mLink, ((ImageItem) o).mLink);
    }

    @Override
    public int hashCode() {
        return mLink != null ? mLink.hashCode() : 0;
    }
}
