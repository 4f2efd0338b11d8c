/*
 * Row view for one Post in an event list. It inflates layout_event_post_view into itself, shows
 * the post's title, category name and medium thumbnail, and hides itself when given no post. Taps
 * on the category name are passed to an optional OnItemClicked listener, with the tapped view as
 * source. Owners that recycle rows call setViewRecycled before binding again. They can show or
 * hide the divider line with showLine and hideLine.
 */
package vn.norvavan.app.news.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.norvavan.app.news.R;
import vn.norvavan.app.news.item.post.Post;
import vn.norvavan.support.loader.image.ImageLoader;

public class EventPostView extends RelativeLayout implements View.OnClickListener {

    /**
     * The callback receives the tapped child view, not this row; getPost on the row gives the
     * bound post.
     */
    public interface OnItemClicked {
        void onClicked(View source);
    }

    private TextView mTvTitle;
    private TextView mTvCategoryName;

    private ImageView mIvThumb;
    private View mViewLine;
    private Post mPost;
    /**
     * May be null, and taps are then ignored.
     */
    private OnItemClicked mOnItemClicked;

    public EventPostView(Context context) {
        super(context);
        init();
    }

    public EventPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EventPostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EventPostView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflating with this as parent attaches the layout's views to this RelativeLayout, so the
     * lookups below search them. Each id must exist in the layout, or later setText and
     * setVisibility calls throw.
     */
    private void init() {
        View root = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_event_post_view, this);

        mTvTitle = (TextView) root.findViewById(R.id.tv_title);
        mTvCategoryName = (TextView) root.findViewById(R.id.tv_category_name);
        mIvThumb = (ImageView) root.findViewById(R.id.iv_icon);
        mViewLine = root.findViewById(R.id.view_line);

        // Only the category name is wired to onClick; taps on the title or thumbnail do not reach
        // the listener.
        mTvCategoryName.setOnClickListener(this);
    }

    public OnItemClicked getOnItemClicked() {
        return mOnItemClicked;
    }

    public Post getPost() {
        return mPost;
    }

    /**
     * Visibility is changed only here; setPost never sets it back to VISIBLE.
     */
    public void hide() {
        mTvCategoryName.setText(null);
        mTvTitle.setText(null);
        mTvCategoryName.setText(null);
        mIvThumb.setImageBitmap(null);

        setVisibility(GONE);
    }

    public void hideLine() {
        mViewLine.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClicked != null) {
            mOnItemClicked.onClicked(v);
        }
    }

    public void setOnItemClicked(OnItemClicked onItemClicked) {
        mOnItemClicked = onItemClicked;
    }

    /**
     * A null post hides the row. Otherwise the texts are set and the thumbnail is requested as a
     * square of img_event_holder_size pixels per side, for example 96 by 96 for a 48dp dimension
     * on a 2x screen.
     */
    public void setPost(Post post) {
        mPost = post;
        if (mPost == null) {
            hide();
        } else {
            mTvTitle.setText(mPost.getTitle());
            mTvCategoryName.setText(mPost.getCategoryName());
            int imgSize = getResources().getDimensionPixelSize(R.dimen.img_event_holder_size);
            ImageLoader.getInstance()
                    .startFor(mIvThumb)
                    .setLink(mPost.getThumbMedium())
                    .specificSize(imgSize, imgSize)
                    .ok();
        }
    }

    /**
     * Cancels any pending thumbnail load for mIvThumb. Call it when the row is recycled, before
     * binding a new post.
     */
    public void setViewRecycled() {
        ImageLoader.getInstance().cancel(mIvThumb);
    }

    public void showLine() {
        mViewLine.setVisibility(VISIBLE);
    }
}
