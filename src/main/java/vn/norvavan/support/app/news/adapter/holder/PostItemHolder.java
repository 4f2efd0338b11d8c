/*
 * Binds a Post into a row whose layout may lack the category or description view. Views found in
 * initView are filled, and missing ones, null from findViewById, are skipped. The thumbnail
 * prefers the big link and falls back to the medium one, loading through ImageLoader. When the row
 * is recycled, any load still pending for the thumb is cancelled.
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
 * A post row: thumbnail, title and, where the layout has them, category name and description. Used
 * for the big list row and for the posts inside a group.
 */
public class PostItemHolder extends OpenableDetailActivityHolder {
    private ImageView mIvThumb;
    private TextView mTvTitle;
    private TextView mTvCategoryName;
    private TextView mTvDesc;

    public PostItemHolder(OnHolderClickedListener defaultClickListener, View itemView) {
        super(defaultClickListener, itemView);
    }

    @Override
    protected void initView() {
        super.initView();
        mIvThumb = (ImageView) findViewById(R.id.iv_thumb);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvCategoryName = (TextView) findViewById(R.id.tv_category_name);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
    }

    @Override
    public void setData(IFlexItem itemData) {
        super.setData(itemData);
        if (itemData instanceof Post) {
            final Post post = (Post) itemData;
            mTvTitle.setText(post.getTitle());
            // Null when the inflated layout has no tv_category_name, so the guard is needed for
            // every layout that omits it.
            if (mTvCategoryName != null) {
                mTvCategoryName.setText(post.getCategoryName());
            }
            if (mTvDesc != null) {
                mTvDesc.setText(post.getDesc());
            }
            // Reversed from ItemSmallHolder, which prefers the smallest thumb. For example, a null
            // big link with a medium link set picks the medium one.
            final String thumb = TextUtils.isEmpty(post.getThumbBig()) ? post.getThumbMedium() : post.getThumbBig();
            if (!TextUtils.isEmpty(thumb)) {
                ImageLoader.getInstance().startFor(mIvThumb).setLink(thumb).ok();
            } else {
                // Clears the old image so a recycled row never shows the previous post's picture.
                // The view stays visible, keeping the row's layout.
                mIvThumb.setImageDrawable(null);
            }
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Stops a load still running for this view once the row is recycled.
        ImageLoader.getInstance().cancel(mIvThumb);
    }
}
