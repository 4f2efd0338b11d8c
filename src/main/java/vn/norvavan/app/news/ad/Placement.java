/*
 * Gson-mapped placement that maps a name and zone alias to a zone id.
 */
package vn.norvavan.app.news.ad;

import com.google.gson.annotations.SerializedName;

public class Placement {
    String name;

    @SerializedName("zone_alias")
    String alias;

    @SerializedName("zone_id")
    String id;
}
