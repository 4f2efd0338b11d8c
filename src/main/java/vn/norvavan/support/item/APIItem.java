package vn.norvavan.support.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable base of API items. It has no state of its own, so it writes and reads nothing.
 */
public class APIItem implements Parcelable {

    public APIItem() {
    }

    protected APIItem(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
