package vn.norvavan.support.app.news.screen.main;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import vn.norvavan.support.app.news.BaseActivity;
import vn.norvavan.support.app.news.BaseFragment;
import vn.norvavan.support.app.news.NewsApplication;
import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.constant.Constant;
import vn.norvavan.support.app.news.screen.main.fragment.MainFragment;
import vn.norvavan.support.appinfo.AppInfo;
import vn.norvavan.support.builder.UrlBuilder;
import vn.norvavan.support.loader.DataLoader;

/**
 * The main screen: the main fragment fills it; an optional menu fragment lies over it when opened.
 */
public abstract class NewsMainActivity extends BaseActivity {

    protected MainFragment mMainFragment;
    private View mLoMenu;
    private boolean mDisallowUserToOpenMenu;
    private AsyncTask<Void, Void, AppInfo> mAppInfoLoader;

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
    protected void onAfterOnCreate() {
        super.onAfterOnCreate();
        loadAppInfo();
    }

    /**
     * Loads the app's info from the app content server in the background; when its version code is
     * newer than the installed one, the update message offers the store.
     */
    private void loadAppInfo() {
        final String link = new UrlBuilder().build(this, R.string.api_app_content_base, R.string.api_app_info, null);
        final String token = getString(R.string.app_id);
        mAppInfoLoader = new AsyncTask<Void, Void, AppInfo>() {
            @Override
            protected AppInfo doInBackground(Void... voids) {
                return new DataLoader.Builder<AppInfo>().setLink(link).setObjectType(AppInfo.class)
                        .addRequestProperty(Constant.PARAM_X_AUTH, token).ok();
            }

            @Override
            protected void onPostExecute(AppInfo info) {
                if (info != null && Integer.parseInt(info.getVersion())
                        > ((NewsApplication) getApplication()).getVersionCode()) {
                    showConfirmDialog(getAppUpdateMessage(info), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openPlayStore();
                        }
                    });
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A pending load must not show its message over a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        if (mAppInfoLoader != null) {
            mAppInfoLoader.cancel(true);
        }
        super.onDestroy();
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
