/*
 * Gson-mapped notification extras whose id reads as an empty string when it is null.
 */
package vn.norvavan.app.news.item.notifiaction;

import com.google.gson.annotations.SerializedName;

public class Extras{
    @SerializedName("id")
    private String mId;

    public String getId() {
        return mId == null ? "" : mId;
    }
}
