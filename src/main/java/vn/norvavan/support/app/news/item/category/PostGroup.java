package vn.norvavan.support.app.news.item.category;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.support.app.news.adapter.BaseFlexItem;
import vn.norvavan.support.app.news.item.post.Post;

/**
 * A row holding several posts (e.g. the hot posts); its holder shows each with the child view type. The
 * event name and location are used when the group's posts are tracked.
 */
public class PostGroup extends BaseFlexItem {
    private String mId;
    private String mTitle;
    private List<Post> mPosts;
    private int mChildViewType;
    private String mEventName;
    private String mEventLocation;

    /**
     * postsPerPage is the page size of the list the group sits in; the group has no use for it.
     */
    public PostGroup(int postsPerPage) {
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

    public List<Post> getPosts() {
        return mPosts;
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the group.
     */
    public void setPosts(List<? extends Post> posts) {
        this.mPosts = posts != null ? new ArrayList<Post>(posts) : null;
    }

    public int getChildViewType() {
        return mChildViewType;
    }

    public void setChildViewType(int childViewType) {
        this.mChildViewType = childViewType;
    }


    public String getEventName() {
        return mEventName;
    }

    public void setEventName(String eventName) {
        this.mEventName = eventName;
    }

    public String getEventLocation() {
        return mEventLocation;
    }

    public void setEventLocation(String eventLocation) {
        this.mEventLocation = eventLocation;
    }
}
