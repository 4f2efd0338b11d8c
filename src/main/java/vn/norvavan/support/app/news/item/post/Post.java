/*
 * Holds a list post's id, title, description, category name, three thumbnail links, source, two
 * dates, tags and two flags, and carries them through a Parcel as a BaseFlexItem row. The parcel
 * constructor and writeToParcel form one fixed byte order, base data first. The last four methods
 * are hooks whose defaults return 0 or null or do nothing.
 */
package vn.norvavan.support.app.news.item.post;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.support.app.news.adapter.BaseFlexItem;
import vn.norvavan.support.app.news.item.category.Category;

/**
 * A news post as shown in lists. Dates are whatever unit the app stores (the app's Post keeps
 * seconds). Apps subclass it and override the type icon and category hooks.
 */
public class Post extends BaseFlexItem {
    /**
     * Always builds a plain Post, so a subclass without a CREATOR of its own unparcels as a Post.
     */
    public static final Parcelable.Creator<Post> CREATOR = new Parcelable.Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    private String mId;
    private String mTitle;
    private String mDesc;
    private String mCategoryName;
    private String mThumbBig;
    private String mThumbMedium;
    private String mThumbSmall;
    private String mSource;
    /**
     * NewsChecker compares this value between two loads; only a strictly larger value makes a post
     * count as new.
     */
    private long mUpdatedDate;
    private long mCreatedDate;
    /**
     * Null and empty stay apart in a parcel: null comes back as null and an empty list comes back
     * as an empty list.
     */
    private List<Category> mTags;
    private boolean mUseDefaultAction;
    private boolean mCanCount;

    public Post() {
        super();
    }

    /**
     * Read order must match writeToParcel. Tags are read with their own classes, so app
     * subclasses of Category come back whole.
     */
    protected Post(Parcel in) {
        // The base class reads first, mirroring the write order.
        super(in);
        mId = in.readString();
        mTitle = in.readString();
        mDesc = in.readString();
        mCategoryName = in.readString();
        mThumbBig = in.readString();
        mThumbMedium = in.readString();
        mThumbSmall = in.readString();
        mSource = in.readString();
        mUpdatedDate = in.readLong();
        mCreatedDate = in.readLong();
        // A presence byte comes before the list. A 0 byte leaves mTags null; any other value
        // creates a list and fills it.
        if (in.readByte() != 0) {
            mTags = new ArrayList<>();
            // The class loader given here is the one used to load the class named with each
            // element.
            in.readList(mTags, Category.class.getClassLoader());
        }
        mUseDefaultAction = in.readByte() != 0;
        mCanCount = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mDesc);
        dest.writeString(mCategoryName);
        dest.writeString(mThumbBig);
        dest.writeString(mThumbMedium);
        dest.writeString(mThumbSmall);
        dest.writeString(mSource);
        dest.writeLong(mUpdatedDate);
        dest.writeLong(mCreatedDate);
        // For example, null tags write the single byte 0 and skip the list; two tags write the
        // byte 1 and then a list of size 2.
        dest.writeByte((byte) (mTags != null ? 1 : 0));
        if (mTags != null) {
            // writeList writes each Category as a Parcelable together with its class name, which
            // is how the reader rebuilds subclasses.
            dest.writeList(mTags);
        }
        dest.writeByte((byte) (mUseDefaultAction ? 1 : 0));
        dest.writeByte((byte) (mCanCount ? 1 : 0));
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

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        this.mCategoryName = categoryName;
    }

    public String getThumbBig() {
        return mThumbBig;
    }

    public void setThumbBig(String thumbBig) {
        this.mThumbBig = thumbBig;
    }

    public String getThumbMedium() {
        return mThumbMedium;
    }

    public void setThumbMedium(String thumbMedium) {
        this.mThumbMedium = thumbMedium;
    }

    public String getThumbSmall() {
        return mThumbSmall;
    }

    public void setThumbSmall(String thumbSmall) {
        this.mThumbSmall = thumbSmall;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    public long getUpdatedDate() {
        return mUpdatedDate;
    }

    public void setUpdatedDate(long updatedDate) {
        this.mUpdatedDate = updatedDate;
    }

    @Override
    public long getCreatedDate() {
        return mCreatedDate;
    }

    public void setCreatedDate(long createdDate) {
        this.mCreatedDate = createdDate;
    }

    public List<Category> getTags() {
        // Returns the held list itself, so changes made through it reach this post.
        return mTags;
    }

    public void setTags(List<Category> tags) {
        // Keeps the caller's list as given, without the copy that PostGroup.setPosts makes.
        this.mTags = tags;
    }

    public boolean isUseDefaultAction() {
        return mUseDefaultAction;
    }

    public void setUseDefaultAction(boolean useDefaultAction) {
        this.mUseDefaultAction = useDefaultAction;
    }

    public void setCanCount(boolean canCount) {
        this.mCanCount = canCount;
    }

    /**
     * Drawable of the small type icon; 0 means no icon.
     */
    public int getItemTypeDrawableId() {
        // Returns 0, which callers read as no icon.
        return 0;
    }

    /**
     * Drops detail-only data before the post is kept in a list. Nothing to drop here.
     */
    public void stripDetailContent() {
    }

    /**
     * Categories to open from this post; none by default.
     */
    public List<? extends Category> extractCategories() {
        // The default gives callers null rather than an empty list.
        return null;
    }

    /**
     * The post's own category; none by default.
     */
    public Category extractCategory() {
        return null;
    }
}
