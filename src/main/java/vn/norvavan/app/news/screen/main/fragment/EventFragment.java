/*
 * Event tab that pages event data from the API and converts the raw TempEvent list into Event rows
 * shown by NewsAdapter. Each event row has three fixed views mapped to its first three posts;
 * tapping one opens that post's detail and logs a click. A "show" event covering every post of
 * every event is sent once per visible period. Both fillLayout and onSelected try to send it,
 * mItemsTracked blocks repeats, and hiding the page resets the flag. mTopics keeps the last loaded
 * items so onSelected can track without a reload.
 */
package vn.norvavan.app.news.screen.main.fragment;

import android.view.View;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import vn.norvavan.app.news.R;
import vn.norvavan.app.news.adapter.NewsAdapter;
import vn.norvavan.app.news.item.event.Event;
import vn.norvavan.app.news.item.post.Post;
import vn.norvavan.app.news.item.temp.TempEvent;
import vn.norvavan.app.news.util.DataUtil;
import vn.norvavan.app.news.util.Params;
import vn.norvavan.insight.TrackHelper;
import vn.norvavan.support.app.news.adapter.FlexAdapter;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.holder.BaseViewHolder;
import vn.norvavan.support.app.news.adapter.item.NoDataItem;
import vn.norvavan.support.app.news.item.data.ContentData;
import vn.norvavan.support.app.news.screen.main.fragment.content.list.ListContentFragment;
import vn.norvavan.support.builder.UrlBuilder;
import vn.norvavan.support.loader.DataLoader;
import vn.norvavan.support.util.Util;

/**
 * Contains a list of events.
 */
public class EventFragment extends ListContentFragment {

    /**
     * Whether the shown event items have already been tracked.
     */
    private boolean mItemsTracked;
    /**
     * Copy of the items from the last non-null ContentData; null until the first fill.
     */
    private List<IFlexItem> mTopics;

    @Override
    protected boolean canTrackOnPostClicked() {
        return true;
    }
    @Override
    protected TrackHelper.EventBuilder buildFlexItemForAntsInsightItem (final TrackHelper.EventBuilder builder,
                                                                        final IFlexItem item, final int position) {
        return DataUtil.buildFlexItemForAntsInsightItem(builder, item, position);
    }

    @Override
    protected boolean canSwipeToRefresh() {
        return true;
    }

    @Override
    protected FlexAdapter createAdapter() {
        return new NewsAdapter();
    }

    @Override
    protected NoDataItem createEmptyItem() {
        final NoDataItem item = new NoDataItem();
        item.setDesc(getString(R.string.msg_empty));
        return item;
    }

    @Override
    protected void fillLayout(final ContentData data) {
        super.fillLayout(data);
        if (data != null) {
            mTopics = new ArrayList<>(data.getItems());
        }
        // Tracks here only when the page is selected. A page filled while off-screen is tracked
        // later by onSelected.
        if (!mItemsTracked && isPageSelected() && mTopics != null) {
            trackEventList(0, mTopics);
        }
    }

    @Override
    protected String getAPILink() {
        final Map<String, String> map = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, so page comes before limit when the builder reads
        // the map.
        map.put(Params.PAGE, String.valueOf(this.getNextPage()));
        map.put(Params.LIMIT, String.valueOf(this.getPostPerPage()));
        return new UrlBuilder().build(getActivity(), R.string.api_base, R.string.api_event, map);
    }

    @Override
    protected String getClickItemEventLocation() {
        return "tabEvent";
    }

    @Override
    protected String getClickItemEventName() {
        return "click";
    }

    @Override
    protected String getListItemEventLocation() {
        return "home:tabEvent";
    }

    @Override
    protected String getListItemEventName() {
        return "show";
    }

    @Override
    public int getToleranceCount () {
        return 1;
    }

    @Override
    public void onClicked(final View view, final BaseViewHolder holder) {
        final IFlexItem itemData = holder.getItemData();
        if (itemData instanceof Event) {
            // A tap on tv_content only logs navigation and returns without calling super, so no
            // detail screen opens.
            if (view.getId() == R.id.tv_content) {
                trackAIEvent("nav", "tabEvent");
                return;
            } else if (view.getId() == R.id.event_view_1) {
                // event_view_1 to event_view_3 map to posts 0 to 2. The event must hold that post,
                // or get throws IndexOutOfBoundsException.
                final Post post = ((Event) itemData).getPosts().get(0);
                openDetail(post);
                if (canTrackOnPostClicked()) {
                    // The tracked position is the adapter position plus the post's offset in the
                    // event. For example, the second post in row 4 is tracked as 5.
                    trackOnPostClicked(post, holder.getAdapterPosition());
                }
                return;
            } else if (view.getId() == R.id.event_view_2) {
                final Post post = ((Event) itemData).getPosts().get(1);
                openDetail(post);
                if (canTrackOnPostClicked()) {
                    trackOnPostClicked(post, holder.getAdapterPosition() + 1);
                }
                return;
            } else if (view.getId() == R.id.event_view_3) {
                final Post post = ((Event) itemData).getPosts().get(2);
                openDetail(post);
                if (canTrackOnPostClicked()) {
                    trackOnPostClicked(post, holder.getAdapterPosition() + 2);
                }
                return;
            }
        }
        // Other views and non-Event items fall through to the base list click handling.
        super.onClicked(view, holder);
    }

    @Override
    protected List<? extends IFlexItem> onLoadItems() {
        final List<IFlexItem> result = new ArrayList<>();

        final String link = getAPILink();
        List<TempEvent> tempEvents = null;
        // The loader is typed through a Gson TypeToken as List<TempEvent>, with caching off and
        // the app id sent under the auth header. ok() returns the parsed list.
        final DataLoader.Builder<List<TempEvent>> builder = new DataLoader.Builder<>();
        builder.setLink(link).setObjectType(new TypeToken<List<TempEvent>>() {
        }.getType()).setUseCache(false);
        builder.addRequestProperty(Params.X_AUTH, getString(R.string.app_id));
        tempEvents = builder.ok();
        // If either list fails Util.isListValid, an empty list is returned, not null.
        if (Util.isListValid(tempEvents)) {
            final List<Event> events = DataUtil.convertToEventList(tempEvents, true);
            if (Util.isListValid(events)) {
                result.addAll(events);
            }
        }
        return result;
    }

    private void openDetail(final Post post) {
        startDetailActivity(post);
    }

    @Override
    public void onSelected () {

        trackAIEvent("nav", "home:tabEvent");

        // Uses mTopics from the last fill, so nothing is tracked before the first load.
        if (!mItemsTracked && Util.isListValid(mTopics)) {
            trackEventList(0, mTopics);
        }
    }

    @Override
    public void setUserVisibleHint (final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Clearing the flag on hide lets the next showing of the page send a fresh list event.
        if (!isVisibleToUser) {
            mItemsTracked = false;
        }
    }

    protected void trackEventList (int position, final List<IFlexItem> items) {
        // The flag is set before building, so later calls in the same visible period skip. A null
        // event name disables list tracking entirely.
        if (!(getListItemEventName() == null || mItemsTracked)) {
            mItemsTracked = true;

            final TrackHelper.EventBuilder builder = new TrackHelper.EventBuilder()
                    .setEventName(getListItemEventName())
                    .setLocation(getListItemEventLocation());

            for (final IFlexItem item : items) {
                if (item instanceof Event) {
                    final Event event = (Event) item;
                    if (Util.isListValid(event.getPosts())) {
                        // position advances once per post across all events, giving flattened
                        // positions. For example, events with 3 and 2 posts give positions 0 to 4.
                        // Non-Event items do not advance it.
                        for (final Post post : event.getPosts()) {
                            buildFlexItemForAntsInsightItem(builder, post, position++);
                        }
                    }
                }
            }

            trackAIEvent(builder);
        }
    }

    /**
     * Sends one click event for a single post, using the click name, the click location and the
     * given position.
     */
    protected void trackOnPostClicked (final vn.norvavan.support.app.news.item.post.Post post, final int position) {
        final TrackHelper.EventBuilder builder = new TrackHelper.EventBuilder()
                .setEventName(getClickItemEventName())
                .setLocation(getClickItemEventLocation());
        buildFlexItemForAntsInsightItem(builder, post, position);
        trackAIEvent(builder);
    }
}
