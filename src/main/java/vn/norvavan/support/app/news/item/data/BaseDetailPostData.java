/*
 * Base for a post's detail data: subclasses supply toClass and may override the getters that
 * return null or false here. The shared images list is filled from the JSON key images by Gson and
 * exposed through a getter and setter.
 */
package vn.norvavan.support.app.news.item.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import vn.norvavan.support.app.news.adapter.IFlexItem;

public abstract class BaseDetailPostData {
    /**
     * One image of the post with its source and pixel size; the no-argument constructor lets Gson
     * build it while parsing.
     */
    public static class ImageContentInfo {
        public String src;
        public int width;
        public int height;

        ImageContentInfo() {

        }

        ImageContentInfo(String src, int w, int h) {
            this.src = src;
            this.width = w;
            this.height = h;
        }
    }

    @SerializedName("images")
    private List<ImageContentInfo> mImages;

    public abstract Class toClass();

    public String getPostId() {
        return null;
    }

    public boolean hasContent() {
        return false;
    }

    public List<String> extractImageLinks() {
        return null;
    }

    public List<? extends IFlexItem> toDetailItems() {
        return null;
    }

    public List<ImageContentInfo> getImages() {
        return mImages;
    }

    public void setImages(List<ImageContentInfo> images) {
        this.mImages = images;
    }


}
