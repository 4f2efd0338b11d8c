/*
 * Builds a pager of three locally stored post lists. setupViews asks the config for each fragment
 * and keeps them in a list. The adapter hands those same instances out by position and takes each
 * title from a parallel array of string resources. controlShowHideActionMenu toggles the button
 * that initViews looks up.
 */
package vn.norvavan.support.app.news.screen.bookmark;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.support.app.news.BaseActivity;
import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.config.AbstractConfig;
import vn.norvavan.support.app.news.screen.bookmark.fragment.BookmarkFragment;

/**
 * Three pages from the config: bookmarks, recently read and offline news. The action menu button
 * stays hidden until controlShowHideActionMenu shows it.
 */
public class BookmarkActivity extends BaseActivity {

    /**
     * Set in initViews; controlShowHideActionMenu dereferences it, so calling that first fails.
     */
    protected View mIbActionMenu;
    protected ViewPager mPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bookmark;
    }

    @Override
    protected void initViews() {
        mIbActionMenu = findViewById(R.id.ib_action_menu);
        mPager = (ViewPager) findViewById(R.id.pager_bookmark);
    }

    @Override
    protected void setupViews() {
        AbstractConfig config = getConfig();
        // The pages are made once here, and getItem returns these instances rather than new ones,
        // so the page order is the order of the adds below.
        final List<BookmarkFragment> fragments = new ArrayList<>();
        fragments.add(config.newBookmarkFragment());
        fragments.add(config.newRecentNewsFragment());
        fragments.add(config.newOfflineFragment());
        // Indexed like fragments: entry 0 titles the bookmark page and entry 2 the offline page. A
        // new page needs its title at the same index.
        final int[] titles = {R.string.title_bookmark, R.string.title_recent_news, R.string.title_offline_news};

        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
    }

    /**
     * Shows or hides the action menu button.
     */
    public void controlShowHideActionMenu(boolean isShow) {
        mIbActionMenu.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
