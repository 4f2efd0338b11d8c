/*
 * Holds the status code and status description of an API reply. Gson fills them from the JSON keys
 * status and statusDesc. It travels between Android components as a Parcelable, and its creator
 * rebuilds it through the parcel constructor.
 */
package vn.norvavan.support.app.news.item.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class APIResponse extends APIItem {

    @SerializedName("status")
    private int mStatus;

    @SerializedName("statusDesc")
    private String mMessage;

    public APIResponse() {
        super();
    }

    /**
     * Reads the status and then the message, the same order writeToParcel writes them; changing
     * one side without the other would mix up the fields.
     */
    protected APIResponse(Parcel parcel) {
        this.mStatus = parcel.readInt();
        this.mMessage = parcel.readString();
    }

    public String getMessage() {
        return mMessage;
    }

    public int getStatus() {
        return mStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mStatus);
        dest.writeString(this.mMessage);
    }

    public static final Parcelable.Creator<APIResponse> CREATOR = new Parcelable.Creator<APIResponse>() {
        @Override
        public APIResponse createFromParcel(Parcel source) {
            return new APIResponse(source);
        }

        @Override
        public APIResponse[] newArray(int size) {
            return new APIResponse[size];
        }
    };
}
