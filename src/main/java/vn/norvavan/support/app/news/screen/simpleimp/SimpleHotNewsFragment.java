/*
 * Supplies the home list: each load fetches home news, pull to refresh is on, and the first page
 * is cached for offline use. mIsRefresh marks a running pull-to-refresh; refresh sets it and
 * fillLayout clears it when the result arrives. trackShowFeaturePosts sends one analytics event
 * that lists a group of posts with their positions.
 */
package vn.norvavan.support.app.news.screen.simpleimp;

import java.util.List;

import vn.norvavan.insight.TrackHelper;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.api.INewsAPI;
import vn.norvavan.support.app.news.constant.Constant;
import vn.norvavan.support.app.news.item.data.ContentData;
import vn.norvavan.support.app.news.item.post.Post;
import vn.norvavan.support.app.news.screen.main.fragment.content.list.ListContentFragment;

/**
 * The home list: the news API's home news (INewsAPI.TYPE_NEWS_HOME), with pull to refresh and its
 * first page kept for offline use.
 */
public abstract class SimpleHotNewsFragment extends ListContentFragment {

    /**
     * True while a pull-to-refresh load is running.
     */
    protected boolean mIsRefresh;

    @Override
    protected List<? extends IFlexItem> onLoadItems() {
        return loadNews(INewsAPI.TYPE_NEWS_HOME);
    }

    @Override
    public void refresh() {
        // Set before super.refresh so the flag is already true when the load starts.
        mIsRefresh = true;
        super.refresh();
    }

    @Override
    protected void fillLayout(ContentData data) {
        // Cleared before super.fillLayout, so the flag is already false while the result is drawn.
        mIsRefresh = false;
        super.fillLayout(data);
    }

    @Override
    protected boolean canSwipeToRefresh() {
        return true;
    }

    @Override
    protected boolean supportOfflineCaching() {
        return true;
    }

    @Override
    protected String getScreenId() {
        return Constant.SCREEN_HOT_NEWS_ID;
    }

    @Override
    protected String getClickItemEventLocation() {
        // Location used for item click events; list events use the longer "home:tabArticle".
        return "tabArticle";
    }

    @Override
    protected String getListItemEventLocation() {
        return "home:tabArticle";
    }

    /**
     * Tracks the posts of a feature group as shown.
     */
    protected void trackShowFeaturePosts(List<Post> posts, String eventName, String location) {
        // Without posts or an event name nothing is sent; a null location is passed on unchanged.
        if (posts == null || eventName == null) {
            return;
        }
        final TrackHelper.EventBuilder builder = new TrackHelper.EventBuilder()
                .setEventName(eventName)
                .setLocation(location);
        // Posts are numbered from 0 in list order, so three posts get positions 0, 1 and 2.
        int position = 0;
        for (final Post post : posts) {
            buildFlexItemForAntsInsightItem(builder, post, position++);
        }
        // All posts of the group go out in a single event.
        trackAIEvent(builder);
    }
}
