package vn.norvavan.app.news;

import vn.norvavan.app.news.common.Constant;
import vn.norvavan.app.news.config.NewsMainConfig;
import vn.norvavan.app.news.helper.NewsChecker;
import vn.norvavan.support.app.news.NewsApplication;
import vn.norvavan.support.app.news.config.AbstractConfig;

/**
 * The app's start class, named in the manifest: it gives NewsApplication this app's config and
 * news checker.
 */
public class NewsApp extends NewsApplication {

    @Override
    public void onCreate() {
        // The new-post check and the home list send X_AUTH; every other request sends app_id.
        Constant.X_AUTH = getString(R.string.app_id);
        super.onCreate();
    }

    @Override
    protected AbstractConfig createConfig() {
        return new NewsMainConfig();
    }

    @Override
    protected vn.norvavan.support.app.news.helper.NewsChecker createNewsChecker() {
        return new NewsChecker(this);
    }
}
