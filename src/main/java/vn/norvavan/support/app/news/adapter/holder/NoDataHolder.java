/*
 * Binds the empty-list placeholder row. On each bind the text view takes the description of a
 * NoDataItem, and any other item leaves it unchanged.
 */
package vn.norvavan.support.app.news.adapter.holder;

import android.view.View;
import android.widget.TextView;

import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.item.NoDataItem;

/**
 * Shows the message of a NoDataItem.
 */
public class NoDataHolder extends BaseViewHolder {
    private TextView mTvContent;

    public NoDataHolder(OnHolderClickedListener defaultClickListener, View itemView) {
        super(defaultClickListener, itemView);
    }

    @Override
    protected void initView() {
        mTvContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    public void setData(IFlexItem itemData) {
        super.setData(itemData);
        if (itemData instanceof NoDataItem) {
            // A null description shows an empty text, but the row itself stays visible.
            mTvContent.setText(((NoDataItem) itemData).getDesc());
        }
    }
}
