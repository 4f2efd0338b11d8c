/*
 * Offline news list that sets its own empty-state message, reports both list and click events
 * under the location "offline", and hands item analytics to DataUtil.
 */
package vn.norvavan.app.news.screen.bookmark.fragment;

import vn.norvavan.app.news.R;
import vn.norvavan.app.news.util.DataUtil;
import vn.norvavan.insight.TrackHelper;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.item.NoDataItem;
import vn.norvavan.support.app.news.screen.bookmark.fragment.OfflineNewsFragment;

@vn.norvavan.app.support.news.auto.annotation.OfflineFragment(jsonKey = "mDetailPost")
public class OfflineFragment extends OfflineNewsFragment {

    @Override
    protected NoDataItem createEmptyItem() {
        // Only the description is replaced; the other fields come from the base empty item.
        NoDataItem item = super.createEmptyItem();
        item.setDesc(getString(R.string.msg_offline_empty));
        return item;
    }

    @Override
    protected String getListItemEventLocation() {
        // The same label is used for listing and for clicking, so both event kinds group under one
        // location.
        return "offline";
    }

    @Override
    protected String getClickItemEventLocation() {
        return "offline";
    }

    @Override
    protected TrackHelper.EventBuilder buildFlexItemForAntsInsightItem(TrackHelper.EventBuilder eventBuilder, IFlexItem item, int position) {
        return DataUtil.buildFlexItemForAntsInsightItem(eventBuilder, item, position);
    }
}
