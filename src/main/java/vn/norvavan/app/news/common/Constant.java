/*
 * Holds shared constants: server base paths, image crop path segments, intent extra keys, screen
 * ids and post group numbers.
 */
package vn.norvavan.app.news.common;

public class Constant {
    public static final String DOMAIN_PATH = "http://news.example/";
    public static final String DOMAIN_MOB_PATH = "http://m.news.example/";
    public static final String MEDIA_PATH = "http://media.news.example/vod/";

    public static final String EMBED_PATH = "embed/";

    /**
     * Each crop segment ends in a slash, like the base paths, so it can be joined straight onto
     * another path piece.
     */
    public static final String BIG_CROP = "550x500/";
    public static final String MEDIUM_CROP = "330x300_crop/";

    public static final String SMALL_CROP = "150x100_crop/";

    public static final String INTENT_DATA_RESULT = "vn.vietnamnet.app.inews.intent.data.result";
    public static final String INTENT_DATA_IN_PROGRESS = "vn.vietnamnet.app.inews.intent.data.in_progress";
    public static final String INTENT_DATA_LOADED_POST_COUNT = "vn.vietnamnet.app.inews.intent.data.loaded_post_count";
    public static final String INTENT_DATA_SAVED_POST_COUNT = "vn.vietnamnet.app.inews.intent.data.saved_post_count";

    public static final String SCREEN_HOT_NEWS_ID = "hot_news";
    public static final String SCREEN_NEW_NEWS_ID = "new_news";
    public static final String SCREEN_VIDEO_NEWS_ID = "video_news";

    public static final int HOT_POST_GROUP = 10;
    public static final int FEATURE_POST_GROUP = 1;

    /**
     * X_AUTH is the only field that is not final, so it stays null until some code assigns it at
     * runtime.
     */
    public static String X_AUTH;
}
