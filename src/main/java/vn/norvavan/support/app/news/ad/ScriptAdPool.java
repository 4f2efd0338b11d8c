package vn.norvavan.support.app.news.ad;

/**
 * Process-wide pool of preloaded script banners, released when the app goes to the background.
 * Nothing in this app fills it: the app's banners are preloaded by its own ScriptAdManager.
 */
public class ScriptAdPool {

    private static final ScriptAdPool sInstance = new ScriptAdPool();

    private ScriptAdPool() {
    }

    public static ScriptAdPool getInstance() {
        return sInstance;
    }

    /**
     * The pool is always empty, so there is nothing to destroy.
     */
    public void release() {
    }
}
