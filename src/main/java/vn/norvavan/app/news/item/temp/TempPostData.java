/*
 * API response wrapper holding a page of posts; hasData reports whether that list passes
 * Util.isListValid.
 */
package vn.norvavan.app.news.item.temp;

import java.util.List;

import vn.norvavan.app.news.item.api.APIItem;
import vn.norvavan.support.util.Util;

public class TempPostData extends APIItem {

    public List<TempPost> articles;

    public boolean hasData() {
        return Util.isListValid(articles);
    }
}
