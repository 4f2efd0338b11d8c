/*
 * Data holder for a category and its nested child categories; the JSON field "icon" fills
 * smallThumbLink.
 */
package vn.norvavan.app.news.item.temp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TempCategory {

    public String id;

    public String name;

    @SerializedName("icon")
    public String smallThumbLink;

    public String bigThumbLink;

    public String mediumThumbLink;

    public List<TempCategory> children;

    public String displayName;

    public int displayOrder;
}
