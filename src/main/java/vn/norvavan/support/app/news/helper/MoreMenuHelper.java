package vn.norvavan.support.app.news.helper;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import vn.norvavan.support.app.news.BaseActivity;
import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.constant.Constant;
import vn.norvavan.support.app.news.service.NewsService;

/**
 * Builds the more menu: download news for offline reading, and open the bookmarks screen.
 */
public class MoreMenuHelper {

    /**
     * Shows the menu below the anchor and returns it. Tapping the download entry starts the
     * download and disables the entry until requestUpdateOfflinePopup is called for this popup.
     */
    public PopupWindow buildFullMenu(final BaseActivity activity, View anchor) {
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_more_menu, null);
        final PopupWindow popupWindow = new PopupWindow(content,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is needed for a tap outside to dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);

        final TextView tvDownloadOffline = (TextView) content.findViewById(R.id.tv_download_offline);
        updateDownloadEntry(tvDownloadOffline, false);
        tvDownloadOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownloadOffline(activity);
                updateDownloadEntry(tvDownloadOffline, true);
            }
        });
        content.findViewById(R.id.tv_bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                activity.startActivity(new Intent(activity, activity.getConfig().getBookmarkActivityClass()));
            }
        });
        popupWindow.showAsDropDown(anchor);
        return popupWindow;
    }

    /**
     * Called when a download result arrives: the download entry is enabled again.
     */
    public void requestUpdateOfflinePopup(PopupWindow popupWindow, BaseActivity activity) {
        TextView tvDownloadOffline = (TextView) popupWindow.getContentView().findViewById(R.id.tv_download_offline);
        updateDownloadEntry(tvDownloadOffline, false);
    }

    /**
     * Sends command 1 to the config's NewsService, which downloads the news and broadcasts the
     * result to the open screens.
     */
    private static void startDownloadOffline(BaseActivity activity) {
        Intent intent = new Intent(activity, activity.getConfig().getNewsServiceClass());
        intent.putExtra(Constant.INTENT_DATA_NEW_SERVICE_CMD, NewsService.CMD_DOWNLOAD_OFFLINE);
        activity.startService(intent);
    }

    private void updateDownloadEntry(TextView tvDownloadOffline, boolean downloading) {
        tvDownloadOffline.setEnabled(!downloading);
        tvDownloadOffline.setText(downloading ? R.string.menu_downloading_offline : R.string.menu_download_offline);
    }
}
