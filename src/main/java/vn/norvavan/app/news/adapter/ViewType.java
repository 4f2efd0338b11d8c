/*
 * Integer view-type ids for list rows. Of these, NewsAdapter builds holders only for EVENT,
 * NEWS_TAGS_SINGLE_LINE and ANTS_AD_BANNER_DYNAMIC_HEIGHT.
 */
package vn.norvavan.app.news.adapter;

public class ViewType {
    public static final int EVENT = 2000;
    public static final int NEWS_TAGS_SINGLE_LINE = 2100;
    public static final int NEWS_TAGS_MULTIPLE_LINES_HORIZONTAL = 2105;
    public static final int NEWS_TAGS_MULTIPLE_LINES_VERTICAL = 2110;
    public static final int WEB_VIEW_250 = 3000;
    public static final int WEB_VIEW_300 = 3100;
    public static final int ANTS_FB_AD_SMALL = 3200;
    public static final int ANTS_AD_BANNER_DYNAMIC_HEIGHT = 3300;
}
