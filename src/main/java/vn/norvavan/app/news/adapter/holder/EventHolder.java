/*
 * Binds an event row showing the day, the month and year, the title and the post count, plus up to
 * three post previews. setData first hides all three previews, because the holder is reused, then
 * shows as many as the event's hint count allows. In initView, each preview forwards plain clicks
 * to the holder, and a click on its category name opens that post's category. A title click opens
 * the bound item as a category when the default action is enabled.
 */
package vn.norvavan.app.news.adapter.holder;

import android.view.View;
import android.widget.TextView;

import vn.norvavan.app.news.R;
import vn.norvavan.app.news.item.event.Event;
import vn.norvavan.app.news.item.post.Post;
import vn.norvavan.app.news.view.EventPostView;
import vn.norvavan.support.app.news.BaseActivity;
import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.holder.BaseViewHolder;
import vn.norvavan.support.app.news.adapter.holder.OpenableDetailActivityHolder;
import vn.norvavan.support.app.news.item.category.Category;
import vn.norvavan.support.util.Formatter;

public class EventHolder extends OpenableDetailActivityHolder implements EventPostView.OnItemClicked {
    private TextView mTvDay;
    private TextView mTvMonth;
    private TextView mTvContent;
    private TextView mTvPostCount;
    private EventPostView mEventPostView1;
    private EventPostView mEventPostView2;
    private EventPostView mEventPostView3;

    public EventHolder(View itemView) {
        super(itemView);
    }

    public EventHolder(OnHolderClickedListener onHolderClickedListener, View view) {
        super(onHolderClickedListener, view);
    }

    private void fillPost(EventPostView eventPostView, Post post) {
        eventPostView.setPost(post);
    }

    @Override
    protected void initView() {
        mTvDay = (TextView) findViewById(R.id.tv_day);
        mTvMonth = (TextView) findViewById(R.id.tv_month);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvPostCount = (TextView) findViewById(R.id.tv_post_count);
        mEventPostView1 = (EventPostView) findViewById(R.id.event_view_1);
        mEventPostView2 = (EventPostView) findViewById(R.id.event_view_2);
        mEventPostView3 = (EventPostView) findViewById(R.id.event_view_3);

        mTvContent.setOnClickListener(this);
        mEventPostView1.setOnClickListener(this);
        // Each listener reads the post from its own preview at click time, so it follows whatever
        // post was bound last.
        mEventPostView1.setOnItemClicked(new EventPostView.OnItemClicked() {
            @Override
            public void onClicked(View view) {
                if (view.getId() == R.id.tv_category_name) {
                    EventHolder.this.openCategoryActivity(mEventPostView1.getPost()
                            .extractCategory());
                }
            }
        });

        mEventPostView2.setOnClickListener(this);
        mEventPostView2.setOnItemClicked(new EventPostView.OnItemClicked() {
            @Override
            public void onClicked(View view) {
                if (view.getId() == R.id.tv_category_name) {
                    EventHolder.this.openCategoryActivity(mEventPostView2.getPost()
                            .extractCategory());
                }
            }
        });

        mEventPostView3.setOnClickListener(this);
        mEventPostView3.setOnItemClicked(new EventPostView.OnItemClicked() {
            @Override
            public void onClicked(View view) {
                if (view.getId() == R.id.tv_category_name) {
                    EventHolder.this.openCategoryActivity(mEventPostView3.getPost()
                            .extractCategory());
                }
            }
        });
    }

    @Override
    public void onClicked(View view) {
    }

    @Override
    public void onViewRecycled() {
        // Recycling is passed on to every preview, whether it is visible or not.
        super.onViewRecycled();
        mEventPostView1.setViewRecycled();
        mEventPostView2.setViewRecycled();
        mEventPostView3.setViewRecycled();
    }

    @Override
    public void setData(IFlexItem itemData) {
        super.setData(itemData);

        // Reset
        mEventPostView1.setVisibility(View.GONE);
        mEventPostView2.setVisibility(View.GONE);
        mEventPostView3.setVisibility(View.GONE);

        if (itemData instanceof Event) {
            int hintCount = ((Event) itemData).getHintCount();

            // Only the last visible preview hides its line. For example, hintCount 2 shows
            // previews 1 and 2, with the line on 1 and not on 2, and preview 3 stays gone. A count
            // above 3 still shows only three.
            if (hintCount > 0) {
                mEventPostView1.setVisibility(View.VISIBLE);
                if (hintCount == 1) {
                    mEventPostView1.hideLine();
                } else {
                    mEventPostView1.showLine();
                }
                // getPosts() must hold at least min(hintCount, 3) entries, or get() throws
                // IndexOutOfBoundsException.
                fillPost(mEventPostView1, ((Event) itemData).getPosts().get(0));
            }

            if (hintCount > 1) {
                mEventPostView2.setVisibility(View.VISIBLE);
                if (hintCount == 2) {
                    mEventPostView2.hideLine();
                } else {
                    mEventPostView2.showLine();
                }
                fillPost(mEventPostView2, ((Event) itemData).getPosts().get(1));
            }

            if (hintCount > 2) {
                mEventPostView3.setVisibility(View.VISIBLE);
                mEventPostView3.hideLine();
                fillPost(mEventPostView3, ((Event) itemData).getPosts().get(2));
            }

            // The two date parts are formatted separately: "dd" gives the day of month and
            // "MM/yyyy" gives the month and year.
            mTvDay.setText(Formatter.formatDate(itemData.getCreatedDate(),
                    "dd"));
            mTvMonth.setText(Formatter.formatDate(itemData.getCreatedDate(), "MM/yyyy"));
            mTvContent.setText(itemData.getTitle());
            // The count is shown as a number and is separate from hintCount, which only limits the
            // previews.
            mTvPostCount.setText(String.valueOf(((Event) itemData).getCount()));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The title's id is compared, so only a click on the title view opens the category. The
        // base onClick runs first in every case.
        if (isUseDefaultAction() && v.getId() == mTvContent.getId() && getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).startCategoryActivity((Category) mItemData);
        }
    }
}
