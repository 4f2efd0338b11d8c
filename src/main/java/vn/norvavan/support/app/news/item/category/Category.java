/*
 * Holds a category's id, title, description, parent id, three thumbnail links, count, two dates
 * and two flags, and carries them through a Parcel as a BaseFlexItem row. The parcel constructor
 * and writeToParcel handle the same fields in the same order, after the base class's own data, and
 * CREATOR rebuilds instances from that stream.
 */
package vn.norvavan.support.app.news.item.category;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import vn.norvavan.support.app.news.adapter.BaseFlexItem;

/**
 * A news category, also used for tags (isTag) and by apps for events.
 */
public class Category extends BaseFlexItem {
    /**
     * Always builds a plain Category, so a subclass without a CREATOR of its own unparcels as a
     * Category.
     */
    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    private String mId;
    private String mTitle;
    private String mDesc;
    /**
     * Holds the id of the parent category; CategoryManager.subCategoriesFrom matches children by
     * this value. It is protected, so subclasses can write it directly.
     */
    protected String mParentId;
    private String mThumbSmall;
    private String mThumbMedium;
    private String mThumbBig;
    private int mCount;
    private long mCreatedDate;
    private long mUpdatedDate;
    private boolean mUseDefaultAction;
    private boolean mIsTag;

    public Category() {
        super();
    }

    /**
     * Read order must match writeToParcel.
     */
    protected Category(Parcel in) {
        // The base class reads its data first, because writeToParcel writes the base data first.
        super(in);
        mId = in.readString();
        mTitle = in.readString();
        mDesc = in.readString();
        mParentId = in.readString();
        mThumbSmall = in.readString();
        mThumbMedium = in.readString();
        mThumbBig = in.readString();
        mCount = in.readInt();
        mCreatedDate = in.readLong();
        mUpdatedDate = in.readLong();
        // Each boolean travels as one byte, and any nonzero byte reads as true.
        mUseDefaultAction = in.readByte() != 0;
        mIsTag = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added here needs its read at the same position in the parcel constructor;
        // otherwise every later field is read from the wrong bytes.
        super.writeToParcel(dest, flags);
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mDesc);
        dest.writeString(mParentId);
        dest.writeString(mThumbSmall);
        dest.writeString(mThumbMedium);
        dest.writeString(mThumbBig);
        dest.writeInt(mCount);
        dest.writeLong(mCreatedDate);
        dest.writeLong(mUpdatedDate);
        dest.writeByte((byte) (mUseDefaultAction ? 1 : 0));
        dest.writeByte((byte) (mIsTag ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * True when the title is not empty.
     */
    public boolean hasName() {
        // A null title and an empty one both count as no name, but a title of only spaces counts
        // as a name.
        return !TextUtils.isEmpty(mTitle);
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public String getParentId() {
        return mParentId;
    }

    public void setParentId(String parentId) {
        this.mParentId = parentId;
    }

    public String getThumbSmall() {
        return mThumbSmall;
    }

    public void setThumbSmall(String thumbSmall) {
        this.mThumbSmall = thumbSmall;
    }

    public void setThumbMedium(String thumbMedium) {
        this.mThumbMedium = thumbMedium;
    }

    public void setThumbBig(String thumbBig) {
        this.mThumbBig = thumbBig;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    @Override
    public long getCreatedDate() {
        return mCreatedDate;
    }

    public void setCreatedDate(long createdDate) {
        this.mCreatedDate = createdDate;
    }

    public void setUpdatedDate(long updatedDate) {
        this.mUpdatedDate = updatedDate;
    }

    public boolean isUseDefaultAction() {
        return mUseDefaultAction;
    }

    public void setUseDefaultAction(boolean useDefaultAction) {
        this.mUseDefaultAction = useDefaultAction;
    }

    public boolean isTag() {
        return mIsTag;
    }

    /**
     * Sets the isTag flag only; it has nothing to do with view tags.
     */
    public void setTag(boolean tag) {
        this.mIsTag = tag;
    }
}
