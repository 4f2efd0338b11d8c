/*
 * Holds the shared string keys the app uses for SharedPreferences entries and Intent extras, plus
 * a screen id and a request parameter name. The code that writes a value and the code that reads
 * it must both use the same constant. Changing a string here orphans data already saved on the
 * device or sent under the old text.
 */
package vn.norvavan.support.app.news.constant;

public class Constant {
    //this is used for shared preference
    public static final String SP_CONFIG = "cf";
    /**
     * The SP_ keys are stored on the device, so renaming a value makes earlier saved settings
     * unreachable after an update.
     */
    public static final String SP_CONFIG_GCM_ID = "gcm_id";
    public static final String SP_CONFIG_VIEW_TYPE = "vtype";
    public static final String SP_CONFIG_FIRST_LOAD = "cf_zin";
    public static final String SP_CONFIG_APP_VERSION = "app_ver";
    public static final String SP_CONFIG_GUIDE_OFFLINE = "guide_offline";
    public static final String SP_BOOKMARK_CHANGED = "bookmark_changed";
    public static final String SP_CONFIG_SORT_TYPE = "stype";

    //this is used for intent data
    public static final String INTENT_DATA_STRING = "vn.norvavan.support.app.news.intent.data.string";
    public static final String INTENT_DATA_CATEGORIES = "vn.norvavan.support.app.news.intent.data.categories";
    public static final String INTENT_DATA_CATEGORY = "vn.norvavan.support.app.news.intent.data.category";
    public final static String INTENT_DATA_POSTS = "vn.norvavan.support.app.news.intent.data.posts";
    public final static String INTENT_DATA_POST = "vn.norvavan.support.app.news.intent.data.post";
    public static final String INTENT_DATA_COMMENT = "vn.norvavan.support.app.news.intent.data.comment";
    public static final String INTENT_DATA_IMG_LINK = "vn.norvavan.support.app.news.intent.data.img_link";
    public static final String INTENT_DATA_IMG_LINKS = "vn.norvavan.support.app.news.intent.data.img_links";
    /**
     * Some keys use the prefix vn.norvavan.app.support.news instead of vn.norvavan.support.app.news. Each
     * key only has to match itself, so leave them as they are.
     */
    public static final String INTENT_DATA_IMAGE_CACHE_SAFE_TIME = "vn.norvavan.app.support.news.intent.data.img_ttl";
    public static final String INTENT_DATA_IMG_ITEM = "vn.norvavan.support.app.news.intent.data.img_item";
    public static final String INTENT_DATA_IMG_ITEMS = "vn.norvavan.support.app.news.intent.data.img_items";
    public static final String INTENT_DATA_IMG_INDEX = "vn.norvavan.support.app.news.intent.data.img_index";
    public static final String INTENT_DATA_POST_GROUP = "vn.norvavan.support.app.news.intent.data.post_group";
    public static final String INTENT_DATA_DOWNLOAD_OFFLINE_RESULT = "vn.norvavan.app.support.news.intent.data.dl_offline_result";
    public static final String INTENT_DATA_SEARCH_QUERY = "vn.norvavan.support.app.news.intent.data.search_query";
    public static final String INTENT_DATA_NEW_SERVICE_CMD = "vn.norvavan.app.support.news.intent.data.news_service.cmd";
    public static final String INTENT_DATA_NEW_SERVICE_BUNDLE = "vn.norvavan.app.support.news.intent.data.news_service.bundle";

    public static final String INTENT_DATA_FROM_DETAIL = "vn.norvavan.support.app.news.intent.data.from_detail";
    public static final String INTENT_DATA_FROM_PUSH_NOTIFICATION = "vn.norvavan.support.app.news.intent.data.from_push_notification";

    /**
     * Unlike the Intent keys, this carries no package prefix and is compared as a plain id string.
     */
    public static final String SCREEN_HOT_NEWS_ID = "screen_hot_news";

    public static final String INTENT_DATA_RESOLVE_SCROLL = "vn.norvavan.app.support.news.intent.data.resolve_scroll";

    /**
     * This names a request parameter rather than a stored or Intent key, and its text is sent as
     * is, so it must match exactly what the receiving side expects.
     */
    public static final String PARAM_X_AUTH = "x-auth-token";
}
