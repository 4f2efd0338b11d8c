package vn.norvavan.support.app.news.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import vn.norvavan.support.app.news.adapter.decoration.FlexItemDecorator;

/**
 * Parcelable base for list items: a view type and an optional decorator. Items without a title or
 * a date report null and 0.
 */
public class BaseFlexItem implements IFlexItem, Parcelable {
    protected int mViewType;
    protected FlexItemDecorator mItemDecorator;

    public BaseFlexItem() {
    }

    /**
     * Reads the view type, then the decorator, as writeToParcel writes them.
     */
    protected BaseFlexItem(Parcel in) {
        mViewType = in.readInt();
        mItemDecorator = in.readParcelable(FlexItemDecorator.class.getClassLoader());
    }

    @Override
    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int viewType) {
        this.mViewType = viewType;
    }

    @Override
    public FlexItemDecorator getItemDecorator() {
        return mItemDecorator;
    }

    public void setItemDecorator(FlexItemDecorator itemDecorator) {
        this.mItemDecorator = itemDecorator;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public long getCreatedDate() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mViewType);
        dest.writeParcelable(mItemDecorator, flags);
    }
}
