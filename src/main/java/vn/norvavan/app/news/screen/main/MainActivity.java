/*
 * Main screen activity that plugs the app's own pager fragment into the shared news main screen,
 * blocks the side menu, and starts an ad load once creation finishes. On the task root, back asks
 * for confirmation before exiting. Offline-data results are forwarded to the pager fragment, and
 * the ad manager singleton is released on destroy.
 */
package vn.norvavan.app.news.screen.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;

import vn.norvavan.app.news.R;
import vn.norvavan.app.news.ad.ScriptAdManager;
import vn.norvavan.support.app.news.BaseFragment;
import vn.norvavan.support.app.news.NewsApplication;
import vn.norvavan.support.app.news.screen.main.NewsMainActivity;
import vn.norvavan.support.app.news.screen.main.fragment.MainFragment;
import vn.norvavan.support.appinfo.AppInfo;

public class MainActivity extends NewsMainActivity {

    @Override
    public MainFragment createMainFragment () {
        // The fully qualified name picks the app's MainFragment subclass, which is returned as the
        // imported support MainFragment type.
        return new vn.norvavan.app.news.screen.main.fragment.MainFragment();
    }

    @Override
    public BaseFragment createMainMenuFragment() {
        // Null means no side menu fragment; onAfterOnCreate also stops the user from opening the
        // menu.
        return null;
    }

    @Override
    protected CharSequence getAppUpdateMessage(final AppInfo info) {
        // The message resource gets three format arguments: the display name, the newer version
        // from info, and the installed version with a "v" prefix (e.g. "v1.2"). The result is
        // parsed as HTML.
        return Html.fromHtml(getString(R.string.msg_app_update,
                getString(R.string.app_display_name),
                info.getVersionName(),
                "v" + ((NewsApplication) getApplication()).getVersionName()));
    }

    @Override
    protected void onAfterOnCreate() {
        super.onAfterOnCreate();
        setDisallowUserToOpenMenu(true);
        // The preload check returns true here, so an ad request is made on every creation.
        if (supportPreloadAntsAd()) {
            ScriptAdManager.getInstance().requestLoadAd(this);
        }
    }

    private boolean supportPreloadAntsAd() {
        return true;
    }

    @Override
    public void onBackPressed() {
		if (isTaskRoot()) {
			// Only the task root prompts; the dialog's listener calls exitApp. Other cases use the
			// default back handling.
			showConfirmDialog(getString(R.string.msg_confirm_exit_app), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					exitApp();
				}
			});
		}
		else {
			super.onBackPressed();
		}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad manager that was asked to load in onAfterOnCreate.
        ScriptAdManager.getInstance().release();
    }

    @Override
    protected void onOfflineDataLoaded(final Intent data) {
        super.onOfflineDataLoaded(data);
        // Forwards only when the fragment exists and is attached, because the fragment's handler
        // reads its activity.
        if (mMainFragment != null && mMainFragment.isAdded()) {
            mMainFragment.onOfflineDataLoaded(data);
        }
    }
}
