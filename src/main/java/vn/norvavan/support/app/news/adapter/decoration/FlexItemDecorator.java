/*
 * Holds one list row's margins and a drawable id. The adapter reads the margins on bind and puts
 * them into the row's layout params. Objects travel inside a BaseFlexItem through Parcel. The
 * Parcel constructor reads five ints in the same order writeToParcel writes them: left, top,
 * right, bottom, drawable.
 */
package vn.norvavan.support.app.news.adapter.decoration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Margins in pixels around an item's row, plus a drawable id (0 means none).
 */
public class FlexItemDecorator implements Parcelable {
    private int mMarginLeft;
    private int mMarginTop;
    private int mMarginRight;
    private int mMarginBottom;
    /**
     * Only the Parcel constructor sets this field, so a decorator built in code keeps 0.
     */
    private int mDrawableId;

    /**
     * All margins start at 0, which applies zero margins rather than leaving them unset.
     */
    public FlexItemDecorator() {
    }

    public FlexItemDecorator(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.mMarginLeft = marginLeft;
        this.mMarginTop = marginTop;
        this.mMarginRight = marginRight;
        this.mMarginBottom = marginBottom;
    }

    /**
     * Must read in exactly the order writeToParcel writes, or the values shift fields.
     */
    protected FlexItemDecorator(Parcel in) {
        mMarginLeft = in.readInt();
        mMarginTop = in.readInt();
        mMarginRight = in.readInt();
        mMarginBottom = in.readInt();
        mDrawableId = in.readInt();
    }

    /**
     * Used by Parcel.readParcelable, for example from BaseFlexItem, to build objects of this class
     * again.
     */
    public static final Creator<FlexItemDecorator> CREATOR = new Creator<FlexItemDecorator>() {
        @Override
        public FlexItemDecorator createFromParcel(Parcel in) {
            return new FlexItemDecorator(in);
        }

        @Override
        public FlexItemDecorator[] newArray(int size) {
            return new FlexItemDecorator[size];
        }
    };

    public int getMarginLeft() {
        return mMarginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.mMarginLeft = marginLeft;
    }

    public int getMarginTop() {
        return mMarginTop;
    }

    public int getMarginRight() {
        return mMarginRight;
    }

    public void setMarginRight(int marginRight) {
        this.mMarginRight = marginRight;
    }

    public int getMarginBottom() {
        return mMarginBottom;
    }

    public int getDrawableId() {
        return mDrawableId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order means changing the Parcel constructor to match.
        dest.writeInt(mMarginLeft);
        dest.writeInt(mMarginTop);
        dest.writeInt(mMarginRight);
        dest.writeInt(mMarginBottom);
        dest.writeInt(mDrawableId);
    }
}
