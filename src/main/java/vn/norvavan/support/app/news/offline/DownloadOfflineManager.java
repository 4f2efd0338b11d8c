package vn.norvavan.support.app.news.offline;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.WorkerThread;

import vn.norvavan.support.app.news.api.INewsAPI;

/**
 * Runs one offline download at a time.
 */
public class DownloadOfflineManager {
    private static DownloadOfflineManager sInstance;

    private boolean mIsRunning;

    public static void set(DownloadOfflineManager manager) {
        sInstance = manager;
    }

    public static DownloadOfflineManager getInstance() {
        return sInstance;
    }

    /**
     * Nothing in the app cancels a download, so this stays false.
     */
    public boolean isCanceled() {
        return false;
    }

    /**
     * Runs the API's download on this thread and hands its result to the callback. While another
     * download runs, the result is status -20 at once; without an API it is -10.
     */
    @WorkerThread
    public void downloadOffline(Context context, INewsAPI api, Bundle bundle, DownloadOfflineCallback callback) {
        DownloadOfflineResult result;
        synchronized (this) {
            if (mIsRunning) {
                result = new DownloadOfflineResult(DownloadOfflineResult.STATUS_RUNNING);
            } else if (api == null) {
                result = new DownloadOfflineResult(DownloadOfflineResult.STATUS_NO_CONFIG);
            } else {
                mIsRunning = true;
                result = null;
            }
        }
        if (result == null) {
            try {
                result = api.downloadOffline(context, bundle, callback);
            } finally {
                synchronized (this) {
                    mIsRunning = false;
                }
            }
        }
        callback.onDownloadDateCompleted(result);
    }
}
