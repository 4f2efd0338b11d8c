/*
 * Detail-screen data that wraps one Post built from a TempDetailPostData. copyFrom creates a fresh
 * Post from the data and passes the image list to the base class. getPostId and hasContent depend
 * on that Post being set. extractImageLinks gathers the medium thumbnail first, then every image
 * link found by parsing the post's HTML content against the domain path.
 */
package vn.norvavan.app.news.item.post;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.app.news.common.Constant;
import vn.norvavan.app.news.item.temp.TempDetailPostData;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.item.ImageItem;
import vn.norvavan.support.app.news.item.data.BaseDetailPostData;
import vn.norvavan.support.app.news.parser.HtmlToTextParser;
import vn.norvavan.support.util.Util;

@vn.norvavan.app.support.news.auto.annotation.DetailPostData
public class DetailPostData extends BaseDetailPostData {
    private Post mDetailPost;

    public DetailPostData() {
        super();
    }

    public void copyFrom(TempDetailPostData data) {
        // A null argument throws NullPointerException when data.images is read, even though
        // Post.copyFrom accepts null.
        this.mDetailPost = new Post();
        mDetailPost.copyFrom(data);
        this.setImages(data.images);
    }

    @Override
    public String getPostId() {
        return mDetailPost != null ? mDetailPost.getId() : null;
    }

    public Post getDetailPost() {
        return mDetailPost;
    }

    public void setDetailPost(Post post) {
        this.mDetailPost = post;
    }

    @Override
    public boolean hasContent() {
        return mDetailPost != null;
    }

    @Override
    public List<String> extractImageLinks() {
        // Null when no post is set; otherwise the list starts with the medium thumb, which may
        // itself be null, followed by content images in parse order.
        List<String> images = null;
        if (mDetailPost != null) {
            images = new ArrayList<>();
            // add thumb medium
            if (mDetailPost != null) {
                images.add(mDetailPost.getThumbMedium());
            }
            // parser image in content
            HtmlToTextParser htmlToTextParser = new HtmlToTextParser("img");
            // The parser is limited to img tags; any item that is not an ImageItem is skipped
            // below.
            List<IFlexItem> flexItems = htmlToTextParser.parse(Constant.DOMAIN_PATH, mDetailPost.getContent());
            if (Util.isListValid(flexItems)) {
                for (IFlexItem flexItem : flexItems) {
                    if (flexItem instanceof ImageItem) {
                        images.add(((ImageItem) flexItem).getLink());
                    }
                }
            }
        }
        return images;
    }

    @Override
    public List<? extends IFlexItem> toDetailItems() {
        return super.toDetailItems();
    }

    @Override
    public Class toClass() {
        // Reports this concrete class to the base code.
        return DetailPostData.class;
    }
}
