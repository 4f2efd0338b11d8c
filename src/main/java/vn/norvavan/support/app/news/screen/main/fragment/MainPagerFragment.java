package vn.norvavan.support.app.news.screen.main.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.screen.main.NewsMainActivity;
import vn.norvavan.support.app.news.screen.main.fragment.content.ContentFragment;
import vn.norvavan.support.app.news.screen.main.fragment.content.list.ListContentFragment;
import vn.norvavan.support.app.news.screen.main.fragment.content.page.PageAdapter;
import vn.norvavan.support.app.news.screen.main.fragment.item.TabItem;

/**
 * Main screen with a header (icon, title, menu, search and more buttons) and a pager of content
 * fragments, one per tab of createTabItems(). The tab titles are in the header when
 * useTabInHeader(), otherwise in a row below it.
 */
public abstract class MainPagerFragment extends MainFragment {

    protected ViewPager mPager;
    private View mIbMenu;
    private View mIbSearch;
    private View mIbMore;
    private LinearLayout mLoTabs;

    public abstract List<TabItem> createTabItems();

    /**
     * The fragment of the tab at index, created for the tab id.
     */
    public abstract ContentFragment getFragmentContent(int index, int id);

    /**
     * The header icon; 0 for none.
     */
    public int getIcon() {
        return 0;
    }

    /**
     * The header title; null for none.
     */
    public String getTitle() {
        return null;
    }

    /**
     * Whether the header may scroll away with the content.
     */
    public boolean canParallax() {
        return false;
    }

    protected boolean useTabInHeader() {
        return false;
    }

    protected Class getSearchActivity() {
        return getConfig().getSearchActivityClass();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_pager;
    }

    @Override
    protected void initViews() {
        mPager = (ViewPager) findViewById(R.id.pager);
        mIbMenu = findViewById(R.id.ib_menu);
        mIbSearch = findViewById(R.id.ib_search);
        mIbMore = findViewById(R.id.ib_more);
        mLoTabs = (LinearLayout) findViewById(useTabInHeader() ? R.id.lo_header_tabs : R.id.lo_tabs);
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuButtonClicked(v);
            }
        };
        mIbMenu.setOnClickListener(onClickListener);
        mIbSearch.setOnClickListener(onClickListener);
        mIbMore.setOnClickListener(onClickListener);
    }

    @Override
    protected void setupViews() {
        final ImageView ivIcon = (ImageView) findViewById(R.id.iv_icon);
        if (getIcon() != 0) {
            ivIcon.setImageResource(getIcon());
        } else {
            ivIcon.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(getTitle());
        mLoTabs.setVisibility(View.VISIBLE);

        final List<TabItem> tabItems = createTabItems();
        final PageAdapter adapter = new PageAdapter(getChildFragmentManager(), 0);
        for (int i = 0; i < tabItems.size(); i++) {
            adapter.addPage(getFragmentContent(i, tabItems.get(i).getId()), tabItems.get(i).getTitle());
        }
        mPager.setOffscreenPageLimit(Math.max(1, tabItems.size() - 1));
        adapter.attach(mPager, mLoTabs);
    }

    public void setUseMenu(boolean useMenu) {
        mIbMenu.setVisibility(useMenu ? View.VISIBLE : View.GONE);
    }

    public void setSearchable(boolean searchable) {
        mIbSearch.setVisibility(searchable ? View.VISIBLE : View.GONE);
    }

    public View getMoreButton() {
        return mIbMore;
    }

    /**
     * A header button was tapped: the menu button opens the main menu, the search button the search
     * screen.
     */
    protected void onMenuButtonClicked(View view) {
        if (view.getId() == R.id.ib_menu) {
            if (getActivity() instanceof NewsMainActivity) {
                ((NewsMainActivity) getActivity()).toggleMenu();
            }
        } else if (view.getId() == R.id.ib_search) {
            final Class searchActivity = getSearchActivity();
            if (searchActivity != null) {
                startActivity(new Intent(getActivity(), searchActivity));
            }
        }
    }

    /**
     * Shows the first tab and loads it again.
     */
    @Override
    public void showNewStories() {
        mPager.setCurrentItem(0);
        final Fragment fragment = ((PageAdapter) mPager.getAdapter()).getFragmentAt(0);
        if (fragment instanceof ListContentFragment) {
            ((ListContentFragment) fragment).refresh();
        }
    }
}
