/*
 * Binds a Post into a compact row. The title is always set, the category label shows only when it
 * has text, and a thumbnail is loaded through the shared ImageLoader from the small link or,
 * failing that, the medium one. Views found in initView are reused on each setData, and taps are
 * left to the parent's onClick.
 */
package vn.norvavan.support.app.news.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.item.post.Post;
import vn.norvavan.support.loader.image.ImageLoader;

/**
 * A small post row (view type 21): thumb, title and category. A tap opens the post through
 * OpenableDetailActivityHolder when the post uses the default action.
 */
public class ItemSmallHolder extends OpenableDetailActivityHolder {

    private ImageView mIvThumb;
    private TextView mTvTitle;
    private TextView mTvCategoryName;

    public ItemSmallHolder(OnHolderClickedListener defaultClickListener, View itemView) {
        super(defaultClickListener, itemView);
    }

    @Override
    protected void initView() {
        super.initView();
        mIvThumb = (ImageView) findViewById(R.id.iv_thumb);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvCategoryName = (TextView) findViewById(R.id.tv_category_name);
    }

    @Override
    public void setData(IFlexItem itemData) {
        // Called before the type check, so the base class sees every item, Post or not.
        super.setData(itemData);
        // An item that is not a Post leaves the views as the previous bind left them.
        if (itemData instanceof Post) {
            Post post = (Post) itemData;
            mTvTitle.setText(post.getTitle());
            mTvCategoryName.setText(post.getCategoryName());
            // The text is set even when it is empty, so a recycled row never keeps an older
            // category. Hiding uses GONE, so the label takes no space.
            mTvCategoryName.setVisibility(TextUtils.isEmpty(post.getCategoryName()) ? View.GONE : View.VISIBLE);
            // The smallest thumb that exists.
            String thumb = !TextUtils.isEmpty(post.getThumbSmall()) ? post.getThumbSmall() : post.getThumbMedium();
            // For example, a null small link with a medium link set picks the medium one. When
            // both are empty, nothing is loaded and the image is hidden.
            if (TextUtils.isEmpty(thumb)) {
                mIvThumb.setVisibility(View.GONE);
            } else {
                // Set again because a recycled row may have been hidden by an earlier post without
                // a thumb.
                mIvThumb.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().startFor(mIvThumb).setLink(thumb).ok();
            }
        }
    }
}
