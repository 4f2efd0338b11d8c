package vn.norvavan.support.app.news.adapter.item;

/**
 * A video inside a post's content (view type 1035 unless the parser or config gives another),
 * played by VideoNativeHolder. The link is either a URL or the embed HTML of the video.
 */
public class VideoItem extends MultiMediaItem {

    private String mTitle;
    private long mLastPosition;

    public VideoItem() {
        super();
        setViewType(1035);
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * Where playback should resume, 0 for the start.
     */
    public long getLastPosition() {
        return mLastPosition;
    }
}
