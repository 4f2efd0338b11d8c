package vn.norvavan.support.app.news.screen.bookmark;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.support.app.news.BaseActivity;
import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.config.AbstractConfig;
import vn.norvavan.support.app.news.constant.Constant;
import vn.norvavan.support.app.news.helper.MoreMenuHelper;
import vn.norvavan.support.app.news.offline.DownloadOfflineResult;
import vn.norvavan.support.app.news.screen.bookmark.fragment.BookmarkFragment;
import vn.norvavan.support.app.news.screen.bookmark.fragment.OfflineNewsFragment;

/**
 * Three pages from the config: bookmarks, recently read and offline news. On the offline page the
 * action menu button downloads news for offline reading.
 */
public class BookmarkActivity extends BaseActivity {

    private static final int PAGE_OFFLINE = 2;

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
        final List<BookmarkFragment> fragments = new ArrayList<>();
        fragments.add(config.newBookmarkFragment());
        fragments.add(config.newRecentNewsFragment());
        fragments.add(config.newOfflineFragment());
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
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                controlShowHideActionMenu(position == PAGE_OFFLINE);
            }
        });
        mIbActionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreMenuHelper.startDownloadOffline(BookmarkActivity.this);
                mIbActionMenu.setEnabled(false);
            }
        });
        controlShowHideActionMenu(mPager.getCurrentItem() == PAGE_OFFLINE);
    }

    /**
     * Shows the action menu button only while the offline page is selected.
     */
    public void controlShowHideActionMenu(boolean isShow) {
        mIbActionMenu.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * A finished download refreshes the offline page and tells how many posts were saved.
     */
    @Override
    protected void onOfflineDataLoaded(Intent data) {
        super.onOfflineDataLoaded(data);
        DownloadOfflineResult result = data.getParcelableExtra(Constant.INTENT_DATA_DOWNLOAD_OFFLINE_RESULT);
        if (result == null || result.getStatus() == DownloadOfflineResult.STATUS_RUNNING) {
            // An earlier download is still running and will send its own result.
            return;
        }
        mIbActionMenu.setEnabled(true);
        if (result.getStatus() == 0) {
            // As on the main screen: the full-success text only when the configured maximum was saved.
            if (result.getSaved() == getConfig().getMaxDownloadOfflineNews()) {
                showPinnedSnackBar(getString(R.string.msg_download_offline_success));
            } else {
                showPinnedSnackBar(getString(R.string.msg_download_offline_success_but, result.getSaved()));
            }
        } else {
            showPinnedSnackBar(getString(R.string.msg_download_offline_err));
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OfflineNewsFragment) {
                ((OfflineNewsFragment) fragment).refresh();
            }
        }
    }
}
