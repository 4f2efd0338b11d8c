package vn.norvavan.support.app.news.ad;

import java.util.ArrayList;
import java.util.List;

import vn.norvavan.sdk.adx.BannerAdView;

/**
 * Process-wide pool of preloaded script banners, emptied when the app goes to the background.
 * Nothing in this app fills it: the app's banners are preloaded by its own ScriptAdManager.
 */
public class ScriptAdPool {

    private static final ScriptAdPool sInstance = new ScriptAdPool();

    private final List<BannerAdView> mAdViews = new ArrayList<>();

    private ScriptAdPool() {
    }

    public static ScriptAdPool getInstance() {
        return sInstance;
    }

    /**
     * Destroys every pooled banner and empties the pool.
     */
    public synchronized void release() {
        for (BannerAdView adView : mAdViews) {
            adView.activityOnDestroy();
        }
        mAdViews.clear();
    }
}
