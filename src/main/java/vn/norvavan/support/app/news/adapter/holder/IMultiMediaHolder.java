package vn.norvavan.support.app.news.adapter.holder;

/**
 * A row that plays media. Its fragment pauses, resumes and destroys it with its own lifecycle.
 */
public interface IMultiMediaHolder {
    void destroy();

    void pause();

    void resume();

    /**
     * The media to play: a URL, or the embed HTML of the player.
     */
    void setUrl(String url);
}
