/*
 * Category subtype for a news event that also holds its hint posts, filled from a TempEvent by
 * copyFrom. Only inherited category state crosses a Parcel, because writeToParcel and the Parcel
 * constructor add nothing. After unparceling, mPosts is null and getHintCount returns 0.
 */
package vn.norvavan.app.news.item.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import vn.norvavan.app.news.adapter.ViewType;
import vn.norvavan.app.news.item.category.Category;
import vn.norvavan.app.news.item.post.Post;
import vn.norvavan.app.news.item.temp.TempEvent;
import vn.norvavan.app.news.util.DataUtil;
import vn.norvavan.support.util.Util;

public class Event extends Category {

    private List<Post> mPosts;

    public Event() {
        super();
    }

    protected Event(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    public void copyFrom(TempEvent tempEvent) {
        // A null TempEvent leaves every field unchanged.
        if (tempEvent != null) {
            this.setId(tempEvent.id);
            this.setTitle(tempEvent.title);
            this.setDesc(tempEvent.description);
            // Uses time when it is positive, otherwise createdDate; e.g. time 0 and createdDate
            // 1700 set the created date to 1700.
            if (tempEvent.time > 0) {
                this.setCreatedDate(tempEvent.time);
            } else {
                this.setCreatedDate(tempEvent.createdDate);
            }
            this.setUpdatedDate(tempEvent.lastModifyDate);
            this.setCount(tempEvent.articleNumber);

            // Replaces mPosts with whatever convertToPostList returns for the hints.
            this.mPosts = DataUtil.convertToPostList(tempEvent.hints);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public List<Post> getPosts() {
        return mPosts;
    }

    public void setPosts(List<Post> posts) {
        this.mPosts = posts;
    }

    @Override
    public int getViewType() {
        // A positive mViewType wins; otherwise EVENT.
        return mViewType > 0 ? mViewType : ViewType.EVENT;
    }

    public int getHintCount() {
        // 0 when mPosts is null or rejected by Util.isListValid.
        return Util.isListValid(mPosts) ? mPosts.size() : 0;
    }
}
