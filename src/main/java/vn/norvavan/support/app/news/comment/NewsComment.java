/*
 * Carries a link and a title between screens as a Parcelable. writeToParcel writes the link, then
 * the title, and the Parcel constructor reads them back in the same order through CREATOR.
 */
package vn.norvavan.support.app.news.comment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The link and title whose comments a screen shows.
 */
public class NewsComment implements Parcelable {
    private final String mLink;
    private final String mTitle;

    public NewsComment(String link, String title) {
        this.mLink = link;
        this.mTitle = title;
    }

    protected NewsComment(Parcel in) {
        // The reads must follow the write order in writeToParcel; swapping either side would swap
        // link and title.
        mLink = in.readString();
        mTitle = in.readString();
    }

    public static final Creator<NewsComment> CREATOR = new Creator<NewsComment>() {
        @Override
        public NewsComment createFromParcel(Parcel in) {
            return new NewsComment(in);
        }

        @Override
        public NewsComment[] newArray(int size) {
            return new NewsComment[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLink);
        dest.writeString(mTitle);
    }
}
