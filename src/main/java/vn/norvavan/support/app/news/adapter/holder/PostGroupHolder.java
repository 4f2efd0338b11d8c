/*
 * Binds a PostGroup into a title over a horizontal inner RecyclerView driven by its own
 * FlexAdapter. initView builds the inner list and hands it this holder's click listener. Each
 * setData empties the inner adapter, stamps every post with the group's child view type so the
 * inner adapter picks that layout, then adds the posts.
 */
package vn.norvavan.support.app.news.adapter.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.adapter.FlexAdapter;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.item.category.PostGroup;
import vn.norvavan.support.app.news.item.post.Post;

/**
 * A PostGroup row: the group title over a horizontal list of its posts, each shown with the
 * group's child view type. Taps on the posts go to the same listener as the outer list.
 */
public class PostGroupHolder extends BaseViewHolder {
    private TextView mTvTitle;
    private FlexAdapter mChildAdapter;

    public PostGroupHolder(OnHolderClickedListener defaultClickListener, View itemView) {
        super(defaultClickListener, itemView);
    }

    @Override
    protected void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        final RecyclerView rvPosts = (RecyclerView) findViewById(R.id.rv_posts);
        rvPosts.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mChildAdapter = new FlexAdapter();
        // The listener reference is passed at this point, so a later change to
        // mOnHolderClickedListener does not reach the inner adapter.
        mChildAdapter.setOnHolderClickedListener(mOnHolderClickedListener);
        rvPosts.setAdapter(mChildAdapter);
    }

    @Override
    public void setData(IFlexItem itemData) {
        super.setData(itemData);
        // Cleared before the type check, so a recycled row never shows the previous group's posts,
        // even when the new item is not a PostGroup or has no posts.
        mChildAdapter.clear();
        if (itemData instanceof PostGroup) {
            final PostGroup group = (PostGroup) itemData;
            mTvTitle.setText(group.getTitle());
            if (group.getPosts() != null) {
                for (final Post post : group.getPosts()) {
                    // This changes the Post objects themselves, so these posts keep the child view
                    // type wherever else they are held.
                    post.setViewType(group.getChildViewType());
                }
                mChildAdapter.addItems(group.getPosts());
            }
        }
    }
}
