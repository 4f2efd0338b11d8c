/*
 * Category screen that shows a NewsByCategoryFragment for each tab and reacts when an offline
 * download reports back. When offline data arrives, it refreshes the more-menu popup if it is
 * open. It then reads the download result from the intent and picks one snackbar message.
 */
package vn.norvavan.app.news.screen.category;

import android.content.Intent;
import android.util.Log;

import vn.norvavan.app.news.R;
import vn.norvavan.support.app.news.constant.Constant;
import vn.norvavan.support.app.news.helper.MoreMenuHelper;
import vn.norvavan.support.app.news.offline.DownloadOfflineResult;

@vn.norvavan.app.support.news.auto.annotation.CategoryActivity
public class CategoryActivity extends vn.norvavan.support.app.news.screen.category.CategoryActivity {

    @Override
    protected NewsByCategoryFragment getFragmentAt(int position) {
        // A new fragment is created for every position; the position does not change which
        // fragment is built.
        return new NewsByCategoryFragment();
    }
    @Override
    protected void onOfflineDataLoaded(Intent data) {
        super.onOfflineDataLoaded(data);
        if (mShowMorePopupWindow != null) {
            MoreMenuHelper helper = new MoreMenuHelper();
            helper.requestUpdateOfflinePopup(mShowMorePopupWindow, this);
        }
        DownloadOfflineResult offlineResult = data.getParcelableExtra(Constant.INTENT_DATA_DOWNLOAD_OFFLINE_RESULT);
        if (offlineResult != null) {
            // Status 0 counts as success; a running status is neither a success nor an error to
            // report.
            boolean success = offlineResult.getStatus() == 0;
            // a download is still running
            boolean isInProgress = offlineResult.getStatus() == DownloadOfflineResult.STATUS_RUNNING;

            int newsLoaded = offlineResult.getDownloaded();
            int newsSaved = offlineResult.getSaved();
            Log.e("kkk", String.format("[Result: %1$s][InProgress: %2$s][Loaded: %3$s][Saved: %4$s]", success, isInProgress, newsLoaded, newsSaved));

            // A failure while the download is still running shows nothing, so only a finished
            // failure produces the error snackbar.
            if (!success) {
                // if not in progress, show message "There is error occur..."
                if (!isInProgress) {
                    showPinnedSnackBar(getString(R.string.msg_download_offline_err));
                }
            } else {
                // The plain success message needs exactly the configured maximum saved; any other
                // count, or a missing config, shows the message with the saved count filled in.
                if (getConfig() != null && newsSaved == getConfig().getMaxDownloadOfflineNews()) {
                    showPinnedSnackBar(getString(R.string.msg_download_offline_success));
                } else {
                    showPinnedSnackBar(getString(R.string.msg_download_offline_success_but, newsSaved));
                }
            }
        }
    }
}
