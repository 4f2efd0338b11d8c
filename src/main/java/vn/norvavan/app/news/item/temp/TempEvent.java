/*
 * Data holder for an event: its text, timestamps, article count and a list of hinted posts.
 */
package vn.norvavan.app.news.item.temp;

import java.util.List;

public class TempEvent {

    public String id;

    public String title;

    public String description;

    public long lastModifyDate;

    public long createdDate;

    public int articleNumber;

    public long time;

    public List<TempPost> hints;
}
