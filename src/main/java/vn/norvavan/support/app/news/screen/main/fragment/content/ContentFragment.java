package vn.norvavan.support.app.news.screen.main.fragment.content;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.support.app.news.BaseActivity;
import vn.norvavan.support.app.news.BaseFragment;
import vn.norvavan.support.app.news.adapter.holder.BaseViewHolder;
import vn.norvavan.support.app.news.item.category.Category;
import vn.norvavan.support.app.news.item.post.Post;

/**
 * A page of content (a tab, a category page, a detail page). It receives the taps of its rows.
 */
public abstract class ContentFragment extends BaseFragment implements BaseViewHolder.OnHolderClickedListener {

    /**
     * The link the content loads from; null when it loads none.
     */
    protected abstract String getAPILink();

    /**
     * Number of items that count as content (posts); nothing in the app counts them, so none here.
     */
    public int getCountableItem() {
        return 0;
    }

    /**
     * Page size of the content.
     */
    protected abstract int getPostPerPage();

    /**
     * Whether this is the page its pager shows.
     */
    public boolean isPageSelected() {
        return getUserVisibleHint();
    }

    @Override
    public void onClicked(View view, BaseViewHolder holder) {
    }

    @Override
    public void onTouch(MotionEvent event, BaseViewHolder holder) {
    }

    public void startDetailActivity(Post post) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).startDetailActivity(post);
        }
    }

    public void startDetailActivity(ArrayList<Post> posts, int position) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).startDetailActivity(posts, position);
        }
    }

    public void startCategoryActivity(List<? extends Category> categories) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).startCategoryActivity(categories);
        }
    }
}
