package vn.norvavan.support.app.news.offline;

import vn.norvavan.support.app.news.item.data.BaseDetailPostData;

/**
 * Receives the posts of an offline download as they load, and the result at the end.
 */
public interface DownloadOfflineCallback {

    void onDownloadDateCompleted(DownloadOfflineResult result);

    /**
     * Returns whether the post was stored.
     */
    boolean onOfflineDataLoaded(BaseDetailPostData data);
}
