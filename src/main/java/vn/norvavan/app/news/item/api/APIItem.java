/*
 * Gson-mapped API response envelope that adds status, message and lastUpdate to the support
 * APIItem; only status has accessors.
 */
package vn.norvavan.app.news.item.api;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class APIItem extends vn.norvavan.support.item.APIItem {
    @SerializedName("status")
    private int mStatus;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("lastUpdate")
    private String mLastUpdate;

    public APIItem() {
    }

    /**
     * Restores only superclass state; the three fields here are not read from the parcel.
     */
    protected APIItem(Parcel in) {
        super(in);
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

}
