package vn.norvavan.support.app.news.adapter.holder;

import android.view.View;
import android.widget.TextView;

import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.item.MultiMediaItem;

/**
 * A media link of a post's content (view type 1030), shown as its link with a play sign. A tap
 * reaches the click listener, which decides how to open it.
 */
public class MultiMediaHolder extends BaseViewHolder {

    private TextView mTvContent;

    public MultiMediaHolder(OnHolderClickedListener defaultClickListener, View itemView) {
        super(defaultClickListener, itemView);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    public void setData(IFlexItem itemData) {
        super.setData(itemData);
        if (itemData instanceof MultiMediaItem) {
            mTvContent.setText(((MultiMediaItem) itemData).getLink());
        }
    }
}
