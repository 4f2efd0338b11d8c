/*
 * Recently read list that shows its own empty-state text and builds each item's analytics event
 * through DataUtil, like the other bookmark tabs.
 */
package vn.norvavan.app.news.screen.bookmark.fragment;

import vn.norvavan.app.news.R;
import vn.norvavan.app.news.util.DataUtil;
import vn.norvavan.insight.TrackHelper;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.item.NoDataItem;

@vn.norvavan.app.support.news.auto.annotation.RecentNewsFragment(jsonKey = "mDetailPost")
public class RecentNewsFragment extends vn.norvavan.support.app.news.screen.bookmark.fragment.RecentNewsFragment {

    @Override
    protected NoDataItem createEmptyItem() {
        // The base item is reused, so only the description differs from the default.
        NoDataItem item = super.createEmptyItem();
        item.setDesc(getString(R.string.msg_recently_read_empty));
        return item;
    }

    @Override
    protected TrackHelper.EventBuilder buildFlexItemForAntsInsightItem(TrackHelper.EventBuilder eventBuilder, IFlexItem item, int position) {
        return DataUtil.buildFlexItemForAntsInsightItem(eventBuilder, item, position);
    }
}
