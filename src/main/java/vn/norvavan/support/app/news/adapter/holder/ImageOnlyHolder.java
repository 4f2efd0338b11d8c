package vn.norvavan.support.app.news.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.item.ImageItem;
import vn.norvavan.support.loader.image.ImageLoader;

/**
 * One image of a post's content (view type 1020), as wide as the row. With a known size its height
 * keeps the image's ratio before the image arrives. A tap reaches the click listener.
 */
public class ImageOnlyHolder extends BaseViewHolder {

    private ImageView mIvImage;

    public ImageOnlyHolder(OnHolderClickedListener defaultClickListener, View itemView) {
        super(defaultClickListener, itemView);
    }

    @Override
    protected void initView() {
        super.initView();
        mIvImage = (ImageView) findViewById(R.id.iv_image);
    }

    @Override
    public void setData(IFlexItem itemData) {
        super.setData(itemData);
        if (itemData instanceof ImageItem) {
            ImageItem item = (ImageItem) itemData;
            ViewGroup.LayoutParams params = mIvImage.getLayoutParams();
            if (item.getWidth() > 0 && item.getHeight() > 0) {
                int width = itemView.getResources().getDisplayMetrics().widthPixels;
                params.height = width * item.getHeight() / item.getWidth();
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mIvImage.setLayoutParams(params);
            ImageLoader.getInstance().startFor(mIvImage).setLink(item.getLink()).ok();
        }
    }
}
