/*
 * Fills the head of a detail screen from a Post. The title is always set, while category, summary
 * and time are each hidden when empty. The big thumbnail is loaded through ImageLoader or hidden.
 * Because the holder is the thumb's click listener, a thumb tap passes through the holder's
 * onClick with mIvThumb as the view, not itemView.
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
import vn.norvavan.support.util.Formatter;

/**
 * The head of a post's detail (view type 1000): title, category, time, summary and the big thumb.
 * A tap on the thumb reaches the click listener with the iv_thumb view.
 */
public class PostDetailHeaderHolder extends BaseViewHolder {

    private TextView mTvTitle;
    private TextView mTvCategoryName;
    private TextView mTvTime;
    private TextView mTvDesc;
    private ImageView mIvThumb;

    public PostDetailHeaderHolder(OnHolderClickedListener defaultClickListener, View itemView) {
        super(defaultClickListener, itemView);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvCategoryName = (TextView) findViewById(R.id.tv_category_name);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        mIvThumb = (ImageView) findViewById(R.id.iv_thumb);
        // Without this, taps on the thumb would not reach the holder's onClick at all.
        mIvThumb.setOnClickListener(this);
    }

    @Override
    public void setData(IFlexItem itemData) {
        super.setData(itemData);
        if (itemData instanceof Post) {
            Post post = (Post) itemData;
            // The title is set with no hiding, so an empty title still keeps its space.
            mTvTitle.setText(post.getTitle());
            setTextOrHide(mTvCategoryName, post.getCategoryName());
            setTextOrHide(mTvDesc, post.getDesc());
            // Post times are in seconds.
            setTextOrHide(mTvTime, post.getUpdatedDate() > 0
                    ? Formatter.formatDate(post.getUpdatedDate() * 1000, "HH:mm dd/MM/yyyy") : null);

            // Only the big link is used; unlike the list rows, there is no fallback to a smaller
            // thumb.
            if (TextUtils.isEmpty(post.getThumbBig())) {
                mIvThumb.setVisibility(View.GONE);
            } else {
                mIvThumb.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().startFor(mIvThumb).setLink(post.getThumbBig()).ok();
            }
        }
    }

    /**
     * Keeps text and visibility in step, so a recycled header never shows a field from the
     * previous post. For example, an updated date of 0 passes null and hides mTvTime, while
     * 1500000000 seconds becomes 1500000000000 ms (a long, so no overflow) before formatting.
     */
    private static void setTextOrHide(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
