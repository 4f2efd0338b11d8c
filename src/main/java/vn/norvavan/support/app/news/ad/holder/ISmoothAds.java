package vn.norvavan.support.app.news.ad.holder;

/**
 * A list holder whose ad is attached when the row is shown (update) rather than when it is bound.
 */
public interface ISmoothAds {

    /**
     * Attaches or refreshes the row's ad.
     */
    void update();

    void destroy();
}
