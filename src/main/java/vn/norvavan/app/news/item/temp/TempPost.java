/*
 * Data holder for one post with its category, tags and related posts; each related post is itself
 * a TempPost, so the structure can nest.
 */
package vn.norvavan.app.news.item.temp;

import java.util.List;

public class TempPost {

    public String id;

    public String title;

    public String description;

    public String originalLink;

    public long postTime;

    public long lastModifyDate;

    public String postImage;

    public TempCategory category;

    public List<String> tags;

    public List<TempPost> relateds;

    public long createdDate;

    /**
     * Returns the field itself, so callers get null when no tags were set.
     */
    public List<String> extractStringTags() {
        return tags;
    }
}
