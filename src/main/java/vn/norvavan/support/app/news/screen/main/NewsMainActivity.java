package vn.norvavan.support.app.news.screen.main;

import android.view.View;

import vn.norvavan.support.app.news.BaseActivity;
import vn.norvavan.support.app.news.BaseFragment;
import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.screen.main.fragment.MainFragment;
import vn.norvavan.support.appinfo.AppInfo;

/**
 * The main screen: the main fragment fills it; an optional menu fragment lies over it when opened.
 */
public abstract class NewsMainActivity extends BaseActivity {

    protected MainFragment mMainFragment;
    private View mLoMenu;
    private boolean mDisallowUserToOpenMenu;

    public abstract MainFragment createMainFragment();

    /**
     * The menu's fragment; null for no menu.
     */
    public abstract BaseFragment createMainMenuFragment();

    /**
     * The text that announces a newer version of the app.
     */
    protected CharSequence getAppUpdateMessage(AppInfo info) {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        mLoMenu = findViewById(R.id.lo_menu_container);
    }

    @Override
    protected void setupViews() {
        mMainFragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.lo_main_container);
        if (mMainFragment == null) {
            mMainFragment = createMainFragment();
            final BaseFragment menuFragment = createMainMenuFragment();
            if (menuFragment != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.lo_menu_container, menuFragment).commit();
            }
            getSupportFragmentManager().beginTransaction().add(R.id.lo_main_container, mMainFragment).commit();
        }
    }

    public void setDisallowUserToOpenMenu(boolean disallow) {
        mDisallowUserToOpenMenu = disallow;
        if (disallow) {
            mLoMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Opens or closes the menu, unless the user may not open it or there is none.
     */
    public void toggleMenu() {
        if (mLoMenu.getVisibility() == View.VISIBLE) {
            mLoMenu.setVisibility(View.GONE);
        } else if (!mDisallowUserToOpenMenu
                && getSupportFragmentManager().findFragmentById(R.id.lo_menu_container) != null) {
            mLoMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Brings the newest stories (see MainFragment.showNewStories) and clears the new-stories bar.
     */
    public void showNewStoriesScreen() {
        if (mSnackBar != null) {
            mSnackBar.setVisibility(View.GONE);
        }
        if (mMainFragment != null && mMainFragment.isAdded()) {
            mMainFragment.showNewStories();
        }
    }

    /**
     * Back closes the menu first, then goes to the main fragment.
     */
    @Override
    public void onBackPressed() {
        if (mLoMenu.getVisibility() == View.VISIBLE) {
            mLoMenu.setVisibility(View.GONE);
        } else if (mMainFragment == null || !mMainFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
