/*
 * App-level category model that adds a slug, display order, child categories and home/menu flags
 * to the support Category. copyFrom fills it from a TempCategory and recurses into the children.
 * The Parcel constructor reads the added fields after the superclass data, in the order
 * writeToParcel writes them. Two categories are equal when their ids match ignoring case, and
 * getParentId reports "0" when no parent id is set.
 */
package vn.norvavan.app.news.item.category;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.app.news.item.temp.TempCategory;
import vn.norvavan.support.util.Util;

public class Category extends vn.norvavan.support.app.news.item.category.Category {

    private String mSlug;
    private int mOrder;
    private List<Category> mChildren;
    private int mShowOnHome;
    private int mShowOnMenu;

    public Category() {
        super();
    }

    /**
     * Must mirror writeToParcel: slug, order, children, showOnHome, showOnMenu; a change of order
     * on either side garbles the unparceled object.
     */
    protected Category(Parcel in) {
        super(in);
        mSlug = in.readString();
        this.mOrder = in.readInt();
        this.mChildren = in.createTypedArrayList(Category.CREATOR);
        this.mShowOnHome = in.readInt();
        this.mShowOnMenu = in.readInt();
    }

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

    /**
     * A null argument leaves this object as it was. mChildren is replaced only when the source has
     * a valid children list; otherwise any earlier children stay.
     */
    public void copyFrom(TempCategory tempCategory) {
        if (tempCategory != null) {
            this.setId(tempCategory.id);
            this.setTitle(tempCategory.displayName);
            this.setSlug(tempCategory.name);
            this.setOrder(tempCategory.displayOrder);
            this.setThumbSmall(tempCategory.smallThumbLink);
            this.setThumbMedium(tempCategory.mediumThumbLink);
            this.setThumbBig(tempCategory.bigThumbLink);

            // copy children list
            if (Util.isListValid(tempCategory.children)) {
                mChildren = new ArrayList<>();
                for (TempCategory subTemp : tempCategory.children) {
                    Category subCategory = new Category();
                    subCategory.copyFrom(subTemp);
                    // Each child gets its source's id as parent id; e.g. source id 5 with two
                    // children yields two Categories given parent id 5.
                    subCategory.setParentId(tempCategory.id);
                    mChildren.add(subCategory);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<Category> getChildren() {
        return mChildren;
    }

    public void setChildren(List<Category> children) {
        this.mChildren = children;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        this.mOrder = order;
    }

    @Override
    public String getParentId() {
        // A null or empty mParentId means top level and maps to "0"; otherwise the superclass
        // value is returned.
        return TextUtils.isEmpty(mParentId) ? "0" : super.getParentId();
    }

    @Override
    public boolean equals(Object obj) {
        // Needs a non-null id on this side: a category with a null id equals nothing, itself
        // included.
        return obj instanceof Category
                && (this.getId() != null && this.getId().equalsIgnoreCase(((Category) obj).getId()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mSlug);
        dest.writeInt(mOrder);
        dest.writeTypedList(mChildren);
        dest.writeInt(mShowOnHome);
        dest.writeInt(mShowOnMenu);
    }

    public String getSlug() {
        return mSlug;
    }

    public void setSlug(String slug) {
        this.mSlug = slug;
    }

    public void setShowOnHome(int showOnHome) {
        this.mShowOnHome = showOnHome;
    }

    public void setShowOnMenu(int showOnMenu) {
        this.mShowOnMenu = showOnMenu;
    }

    public int getShowOnHome() {
        return mShowOnHome;
    }

    public int getShowOnMenu() {
        return mShowOnMenu;
    }
}
