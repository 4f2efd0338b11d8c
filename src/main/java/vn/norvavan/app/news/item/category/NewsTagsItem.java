/*
 * Flex list item that holds tag categories for display. It uses the single-line tags view type
 * unless a positive view type is set. The list constructor copies the given tags into a new list,
 * so later changes to the caller's list do not show here.
 */
package vn.norvavan.app.news.item.category;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.app.news.adapter.ViewType;
import vn.norvavan.support.app.news.adapter.BaseFlexItem;
import vn.norvavan.support.util.Util;

public class NewsTagsItem extends BaseFlexItem {
    private List<vn.norvavan.support.app.news.item.category.Category> mTags;

    /**
     * Tags are read after the superclass fields, matching writeToParcel, each with its own class, so
     * app subclasses of Category come back whole.
     */
    protected NewsTagsItem(Parcel in) {
        super(in);
        this.mTags = new ArrayList<>();
        in.readList(mTags, vn.norvavan.support.app.news.item.category.Category.class.getClassLoader());
    }

    public static final Parcelable.Creator<NewsTagsItem> CREATOR = new Parcelable.Creator<NewsTagsItem>() {
        @Override
        public NewsTagsItem createFromParcel(Parcel in) {
            return new NewsTagsItem(in);
        }

        @Override
        public NewsTagsItem[] newArray(int size) {
            return new NewsTagsItem[size];
        }
    };

    public NewsTagsItem(List<? extends vn.norvavan.support.app.news.item.category.Category> tags) {
        // A null or invalid list gives an empty list, never null.
        mTags = new ArrayList<>();
        if (Util.isListValid(tags)) {
            mTags.addAll(tags);
        }
    }

    public List<vn.norvavan.support.app.news.item.category.Category> getTags() {
        return mTags;
    }

    public void setTags(List<vn.norvavan.support.app.news.item.category.Category> tags) {
        // Stores the reference as given, so null is possible after this call.
        this.mTags = tags;
    }

    @Override
    public int getViewType() {
        // A positive mViewType wins; zero or a negative value falls back to NEWS_TAGS_SINGLE_LINE.
        return mViewType > 0 ? mViewType : ViewType.NEWS_TAGS_SINGLE_LINE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(mTags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
