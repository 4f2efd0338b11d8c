package vn.norvavan.support.app.news.adapter.holder;

/**
 * A row that holds resources (an ad request, a player) to release when its screen goes away.
 */
public interface IDestroyableHolder {
    void destroy();
}
