/*
 * Carries an offline download's status, the number of posts listed and stored, and the page
 * reached, and can travel in a Parcel. The status is fixed at construction; the counts start at 0
 * and are set afterwards.
 */
package vn.norvavan.support.app.news.offline;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Outcome of an offline download. Status: 0 done, -10 no config, -20 a download was already
 * running, -30 canceled.
 */
public class DownloadOfflineResult implements Parcelable {
    /**
     * DownloadOfflineManager reports this status when it is given no API.
     */
    public static final int STATUS_NO_CONFIG = -10;
    /**
     * DownloadOfflineManager reports this status when another download already holds the running
     * flag.
     */
    public static final int STATUS_RUNNING = -20;

    /**
     * Final, so only the two constructors set it.
     */
    private final int mStatus;
    private int mDownloaded;
    private int mSaved;
    private int mCurrentPage;

    public DownloadOfflineResult(int status) {
        this.mStatus = status;
    }

    /**
     * Reads the four ints in the order writeToParcel writes them: status, downloaded, saved, page.
     */
    protected DownloadOfflineResult(Parcel in) {
        mStatus = in.readInt();
        mDownloaded = in.readInt();
        mSaved = in.readInt();
        mCurrentPage = in.readInt();
    }

    public static final Creator<DownloadOfflineResult> CREATOR = new Creator<DownloadOfflineResult>() {
        @Override
        public DownloadOfflineResult createFromParcel(Parcel in) {
            return new DownloadOfflineResult(in);
        }

        @Override
        public DownloadOfflineResult[] newArray(int size) {
            return new DownloadOfflineResult[size];
        }
    };

    public int getStatus() {
        return mStatus;
    }

    /**
     * Posts listed by the download.
     */
    public int getDownloaded() {
        return mDownloaded;
    }

    public void setDownloaded(int downloaded) {
        this.mDownloaded = downloaded;
    }

    /**
     * Posts stored for offline reading.
     */
    public int getSaved() {
        return mSaved;
    }

    public void setSaved(int saved) {
        this.mSaved = saved;
    }

    public void setCurrentPage(int currentPage) {
        this.mCurrentPage = currentPage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reordering these writes needs the same change in the parcel constructor; otherwise the
        // counts swap places.
        dest.writeInt(mStatus);
        dest.writeInt(mDownloaded);
        dest.writeInt(mSaved);
        dest.writeInt(mCurrentPage);
    }
}
