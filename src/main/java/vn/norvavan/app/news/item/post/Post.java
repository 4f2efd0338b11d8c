/*
 * App-level news post model that adds a post type, a category, HTML content, related posts and a
 * hot flag to the support Post. It is filled from TempPost and TempDetailPostData objects.
 * copyFrom(TempPost) divides timestamps by 1000, looks up the category in CategoryManager by id,
 * uses one image for all three thumbnail sizes and turns tag strings into tag categories; the
 * detail overload also sets the content. The Parcel constructor reads the added fields after the
 * superclass data, in the order writeToParcel writes them. The post type picks the item icon.
 */
package vn.norvavan.app.news.item.post;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.app.news.R;
import vn.norvavan.app.news.item.category.Category;
import vn.norvavan.app.news.item.temp.TempDetailPostData;
import vn.norvavan.app.news.item.temp.TempPost;
import vn.norvavan.app.news.manager.CategoryManager;
import vn.norvavan.app.news.util.DataUtil;
import vn.norvavan.support.util.Formatter;
import vn.norvavan.support.util.Util;

@vn.norvavan.app.support.news.auto.annotation.Post
public class Post extends vn.norvavan.support.app.news.item.post.Post {
    /**
     * Type codes read by getItemTypeDrawableId; any other value, including 0, shows no type icon.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_PICTURE = 2;
    public static final int TYPE_VIDEO = -1;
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
    private int mPostType;
    private List<Post> mRelatedPosts;
    private Category mCategory;
    private String mContent;
    private boolean mIsHot;

    public Post() {
        super();
    }

    /**
     * Must mirror writeToParcel: category, type, content, related posts, then the hot flag as a
     * byte.
     */
    protected Post(Parcel in) {
        super(in);
        this.mCategory = in.readParcelable(Category.class.getClassLoader());
        this.mPostType = in.readInt();
        this.mContent = in.readString();
        this.mRelatedPosts = in.createTypedArrayList(Post.CREATOR);
        this.mIsHot = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Copies the core fields, but created date, related posts and the hot flag stay as they were.
     */
    public void copyFrom(Post post) {
        if (post != null) {
            setId(post.getId());
            setTitle(post.getTitle());
            setDesc(post.getDesc());
            setUpdatedDate(post.getUpdatedDate());
            setCategory(post.getCategory());
            setCategoryName(post.getCategoryName());

            setThumbBig(post.getThumbBig());
            setThumbMedium(post.getThumbMedium());
            setThumbSmall(post.getThumbSmall());
            setPostType(post.getPostType());
            setTags(post.getTags());
            setSource(post.getSource());
            setContent(post.getContent());
        }
    }

    public void copyFrom(TempPost tempPost) {
        if (tempPost != null) {
            setId(tempPost.id);
            setTitle(Formatter.stripHtml(tempPost.title));
            setDesc(Formatter.stripHtml(tempPost.description));
            // Both timestamps are divided by 1000; e.g. 1500000 gives 1500.
            setUpdatedDate(tempPost.postTime / 1000);
            setCreatedDate(tempPost.createdDate / 1000);
            if (tempPost.category != null) {
                // If CategoryManager has no category with that id, the category and its name stay
                // as they were.
                Category category = (Category) CategoryManager.getInstance().findCategoryById(tempPost.category.id);
                if (category != null) {
                    setCategory(category);
                    setCategoryName(category.getTitle());
                }
            }
            // One image link fills all three thumbnail sizes.
            setThumbBig(tempPost.postImage);
            setThumbMedium(tempPost.postImage);
            setThumbSmall(tempPost.postImage);
            setStringTags(tempPost.extractStringTags());
            setRelatedPosts(DataUtil.convertToPostList(tempPost.relateds));
            setSource(tempPost.originalLink);
        }
    }

    public void copyFrom(TempDetailPostData data) {
        if (data != null) {
            // The cast selects the TempPost overload instead of calling this one again, which
            // would never end.
            this.copyFrom((TempPost) data);
            // Set content to post
            setContent(data.content);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mCategory, flags);
        dest.writeInt(mPostType);
        dest.writeString(mContent);
        dest.writeTypedList(mRelatedPosts);
        dest.writeByte((byte) (mIsHot ? 1 : 0));
    }

    public List<Post> getRelatedPosts() {
        return mRelatedPosts;
    }

    public void setRelatedPosts(List<Post> relatedPosts) {
        this.mRelatedPosts = relatedPosts;
    }

    public int getPostType() {
        return mPostType;
    }

    public void setPostType(int postType) {
        this.mPostType = postType;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public Category getCategory() {
        return mCategory;
    }

    public void setCategory(Category category) {
        this.mCategory = category;
    }

    public String getCategoryId() {
        return mCategory != null ? mCategory.getId() : null;
    }

    // Turns plain tag names into tag categories
    public void setStringTags(List<String> stringTags) {
        // A null or invalid list leaves the current tags as they are; each new tag's id is its
        // name passed through Formatter.stripMark.
        if (Util.isListValid(stringTags)) {
            List tags = new ArrayList<>();
            for (String stringTag : stringTags) {
                vn.norvavan.support.app.news.item.category.Category tag = new Category();
                tag.setUseDefaultAction(true);
                tag.setTitle(stringTag);
                tag.setId(Formatter.stripMark(stringTag));
                tag.setTag(true);
                tags.add(tag);
            }
            setTags(tags);
        }
    }

    @Override
    public String toString() {
        return String.format("[%1$s][%2$s]", getId(), getTitle());
    }

    public void setHot(boolean hot) {
        this.mIsHot = hot;
    }

    public boolean isHot() {
        return mIsHot;
    }

    @Override
    public int getItemTypeDrawableId() {
        // TYPE_VIDEO gives the play icon, TYPE_PICTURE the photo icon, and TYPE_NORMAL or any
        // other value gives 0.
        int drawId = 0;
        if (TYPE_VIDEO == mPostType) {
            drawId = R.drawable.ic_play;
        } else if (TYPE_PICTURE == mPostType) {
            drawId = R.drawable.ic_photo;
        }
        return drawId;
    }

    @Override
    public void stripDetailContent() {
        // Clears only the HTML body; every other field stays set.
        mContent = null;
    }

    @Override
    public List<? extends vn.norvavan.support.app.news.item.category.Category> extractCategories() {
        Category category = extractCategory();
        // Null when the post has no category.
        return category != null ? CategoryManager.getInstance().subCategoriesFrom(category) : null;
    }

    @Override
    public Category extractCategory() {
        return this.mCategory;
    }
}
