/*
 * Copies the server's image sizes onto the image rows of a parsed post, pairing each row with an
 * info by link.
 */
package vn.norvavan.support.app.news.helper;

import android.text.TextUtils;

import java.util.List;

import vn.norvavan.support.app.news.adapter.IFlexItem;
import vn.norvavan.support.app.news.adapter.item.ImageItem;
import vn.norvavan.support.app.news.item.data.BaseDetailPostData;
import vn.norvavan.support.util.Util;

public class ImageItemHelper {

    /**
     * Gives each ImageItem the width and height the server sent for the image with the same link.
     * Items without a match keep theirs.
     */
    public static void resolveImageItemInfoFromSources(List<IFlexItem> items,
                                                       List<BaseDetailPostData.ImageContentInfo> infos) {
        // Returns at once when Util.isListValid rejects either list, so nothing is changed.
        if (!Util.isListValid(items) || !Util.isListValid(infos)) {
            return;
        }
        for (IFlexItem item : items) {
            if (item instanceof ImageItem) {
                ImageItem imageItem = (ImageItem) item;
                for (BaseDetailPostData.ImageContentInfo info : infos) {
                    // TextUtils.equals counts two nulls as equal, so an item with no link takes
                    // the first info that has no src.
                    if (info != null && TextUtils.equals(info.src, imageItem.getLink())) {
                        imageItem.setWidth(info.width);
                        imageItem.setHeight(info.height);
                        // Only the first match counts; a later info with the same src is never
                        // read for this item.
                        break;
                    }
                }
            }
        }
    }
}
