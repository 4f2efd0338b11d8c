/*
 * Runs one tabbed pager over the categories sent in the intent. setupViews reads them and titles
 * the screen after the first. For each position it asks the subclass for a fragment, adds the
 * category and its index to that fragment's arguments, and registers it with a PageAdapter, then
 * attaches the adapter to the pager and the tab row. initViews wires the back and more buttons.
 */
package vn.norvavan.support.app.news.screen.category;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.support.app.news.BaseActivity;
import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.constant.Constant;
import vn.norvavan.support.app.news.helper.MoreMenuHelper;
import vn.norvavan.support.app.news.item.category.Category;
import vn.norvavan.support.app.news.screen.main.fragment.content.ContentFragment;
import vn.norvavan.support.app.news.screen.main.fragment.content.page.PageAdapter;

/**
 * One page per category of the extra Constant.INTENT_DATA_CATEGORIES (a list of categories), with
 * their titles as tabs. Each page is getFragmentAt(position) with its category as the argument
 * Constant.INTENT_DATA_CATEGORY.
 */
public abstract class CategoryActivity extends BaseActivity {

    /**
     * A tap on the more button builds a new popup only when none exists or the last one has
     * closed, so a tap while the menu shows opens no second menu.
     */
    protected PopupWindow mShowMorePopupWindow;
    protected ViewPager mPager;
    private LinearLayout mLoTabs;
    private List<Category> mCategories;

    /**
     * A new fragment for the category at this position.
     */
    protected abstract ContentFragment getFragmentAt(int position);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    protected void initViews() {
        mPager = (ViewPager) findViewById(R.id.pager);
        mLoTabs = (LinearLayout) findViewById(R.id.lo_tabs);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ib_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowMorePopupWindow == null || !mShowMorePopupWindow.isShowing()) {
                    mShowMorePopupWindow = new MoreMenuHelper().buildFullMenu(CategoryActivity.this, v);
                }
            }
        });
    }

    @Override
    protected void setupViews() {
        // A missing extra becomes an empty list, which leaves the title unset, adds no pages and
        // hides the tab row.
        mCategories = getIntent().getParcelableArrayListExtra(Constant.INTENT_DATA_CATEGORIES);
        if (mCategories == null) {
            mCategories = new ArrayList<>();
        }
        if (!mCategories.isEmpty()) {
            ((TextView) findViewById(R.id.tv_title)).setText(mCategories.get(0).getTitle());
        }
        final PageAdapter adapter = new PageAdapter(getSupportFragmentManager(), 0);
        for (int i = 0; i < mCategories.size(); i++) {
            final ContentFragment fragment = getFragmentAt(i);
            // Arguments already set by getFragmentAt are kept and extended, not replaced.
            final Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
            args.putParcelable(Constant.INTENT_DATA_CATEGORY, mCategories.get(i));
            // Each page also gets its position under this key, so the third category gets 2.
            args.putInt("vn.norvavan.support.v2.base.fragment_index", i);
            fragment.setArguments(args);
            // Each page's tab text is its category's title.
            adapter.addPage(fragment, mCategories.get(i).getTitle());
        }
        adapter.attach(mPager, mLoTabs);
        // a single page needs no tabs
        mLoTabs.setVisibility(mCategories.size() > 1 ? View.VISIBLE : View.GONE);
    }
}
