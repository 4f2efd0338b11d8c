package vn.norvavan.support.app.news.ad.item;

import vn.norvavan.support.app.news.adapter.BaseFlexItem;

/**
 * A 300x250 web (script) ad slot inside content, view type 1658.
 */
public class Web250Item extends BaseFlexItem {

    public Web250Item() {
        mViewType = 1658;
    }
}
