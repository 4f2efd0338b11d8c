/*
 * Bookmark list that replaces the base empty-state text with the bookmark message and builds
 * analytics events for list items through the shared DataUtil helper, as the offline and recent
 * lists do.
 */
package vn.norvavan.app.news.screen.bookmark.fragment;

import vn.norvavan.app.news.R;
import vn.norvavan.app.news.util.DataUtil;
import vn.norvavan.insight.TrackHelper;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.item.NoDataItem;

@vn.norvavan.app.support.news.auto.annotation.BookmarkFragment(jsonKey = "mDetailPost")
public class BookmarkFragment extends vn.norvavan.support.app.news.screen.bookmark.fragment.BookmarkFragment {

    @Override
    protected NoDataItem createEmptyItem() {
        // Keeps everything the base item sets up and changes only its description.
        NoDataItem item = super.createEmptyItem();
        item.setDesc(getString(R.string.msg_bookmark_empty));
        return item;
    }

    @Override
    protected TrackHelper.EventBuilder buildFlexItemForAntsInsightItem(TrackHelper.EventBuilder eventBuilder, IFlexItem item, int position) {
        return DataUtil.buildFlexItemForAntsInsightItem(eventBuilder, item, position);
    }
}
