/*
 * Adds the full content and its image list to the post fields inherited from TempPost.
 */
package vn.norvavan.app.news.item.temp;

import java.util.List;

import vn.norvavan.support.app.news.item.data.BaseDetailPostData;

public class TempDetailPostData extends TempPost {

    public String content;

    public List<BaseDetailPostData.ImageContentInfo> images;
}
