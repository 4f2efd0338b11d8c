package vn.norvavan.support.app.news.adapter.holder;

import android.view.View;

import vn.norvavan.support.app.news.BaseActivity;
import vn.norvavan.support.app.news.item.category.Category;
import vn.norvavan.support.app.news.item.post.Post;

/**
 * A row that opens its post in the detail screen on a tap when the post uses the default action,
 * after the listener has been told.
 */
public class OpenableDetailActivityHolder extends BaseViewHolder {

    public OpenableDetailActivityHolder(View itemView) {
        super(itemView);
    }

    public OpenableDetailActivityHolder(OnHolderClickedListener defaultClickListener, View itemView) {
        super(defaultClickListener, itemView);
    }

    protected void openCategoryActivity(Category category) {
        if (category != null && getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).startCategoryActivity(category);
        }
    }

    protected void openDetailActivity(Post post) {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).startDetailActivity(post);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == itemView && mItemData instanceof Post && isUseDefaultAction()) {
            openDetailActivity((Post) mItemData);
        }
    }
}
