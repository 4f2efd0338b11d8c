package vn.norvavan.support.app.news.adapter.item;

import vn.norvavan.support.app.news.adapter.BaseFlexItem;

/**
 * A media link inside a post's content (view type 1030), shown by MultiMediaHolder.
 */
public class MultiMediaItem extends BaseFlexItem {

    private String mLink;

    public MultiMediaItem() {
        super();
        setViewType(1030);
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        this.mLink = link;
    }

    /**
     * True when the link points at a YouTube page; the detail screen opens those outside the app.
     */
    public boolean isYoutubeVideo() {
        return mLink != null && (mLink.contains("youtube.com/") || mLink.contains("youtu.be/"));
    }
}
