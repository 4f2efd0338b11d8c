/*
 * Shared constant keys and defaults for requests. It holds key names such as page, size, q, title,
 * catId and x-auth-token, along with a page size of ten posts and a default hot news limit of
 * five.
 */
package vn.norvavan.app.news.util;

public class Params {
    /**
     * Page size returned by SearchFragment.getPostPerPage.
     */
    public static final int DEF_POST_PER_PAGE = 10;
    public static final String PAGE = "page";
    /**
     * The key sent for LIMIT is "size", not "limit".
     */
    public static final String LIMIT = "size";

    public static final String SLUG = "slug";

    public static final String MOBILE = "mobile";

    public static final String MONTH = "month";
    public static final int HOT_NEWS_LIMIT_DEFAULT = 5;

    public static final String RAND = "rand";
    public static final String X_AUTH = "x-auth-token";
    public static final String ID = "id";
    public static final String K = "k";
    public static final String Q = "q";
    public static final String CAT_ID = "catId";
    public static final String TAG = "tag";
    public static final String CATE_MOI_NONG = "moi-nong";
    public static final String CATE = "c";
    public static final String A = "a";
    public static final String TITLE = "title";


    public static final String KEY_HOME_FEATURE_LINK = "key_home_feature_link";

}
