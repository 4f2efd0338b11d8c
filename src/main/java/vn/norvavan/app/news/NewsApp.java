package vn.norvavan.app.news;

import vn.norvavan.app.news.common.Constant;
import vn.norvavan.app.news.config.NewsMainConfig;
import vn.norvavan.app.news.helper.NewsChecker;
import vn.norvavan.support.app.news.NewsApplication;
import vn.norvavan.support.app.news.ad.InterstitialAdManager;
import vn.norvavan.support.app.news.config.AbstractConfig;
import vn.norvavan.support.app.news.manager.CategoryManager;
import vn.norvavan.support.app.news.setting.Setting;
import vn.norvavan.support.loader.image.ImageLoader;

/**
 * The app's start class, named in the manifest: it gives NewsApplication this app's config and
 * news checker.
 */
public class NewsApp extends NewsApplication {

    @Override
    public void onCreate() {
        // The new-post check and the home list send X_AUTH; every other request sends app_id.
        Constant.X_AUTH = getString(R.string.app_id);
        ImageLoader.init(this);
        Setting.getInstance().loadSetting(this);
        super.onCreate();
    }

    /**
     * The app's verifier also needs the category database and the categories, so a start from a
     * notification makes those valid too.
     */
    @Override
    public void makeSureAppValid() {
        super.makeSureAppValid();
        vn.norvavan.app.news.db.DBAccess.init(getApplicationContext());
        CategoryManager.getInstance().init(getApplicationContext());
    }

    /**
     * The registration POST sends this as x-auth-token, as every other request sends app_id.
     */
    @Override
    public String getAppToken() {
        return getString(R.string.app_id);
    }

    @Override
    protected AbstractConfig createConfig() {
        return new NewsMainConfig();
    }

    @Override
    protected vn.norvavan.support.app.news.helper.NewsChecker createNewsChecker() {
        return new NewsChecker(this);
    }

    /**
     * The app takes pushes: its config supplies the verifier that only the push paths use
     * (validateApp), and it models the push extras (item.notifiaction.Extras).
     */
    @Override
    public boolean supportFCM() {
        return true;
    }

    /**
     * Detail pages show an interstitial at most once per interval the resources give.
     */
    @Override
    protected boolean supportInterstitialAds() {
        return true;
    }

    @Override
    protected InterstitialAdManager.Config createInterstitialConfig() {
        return new InterstitialAdManager.Config(getResources().getInteger(R.integer.interstitial_ad_interval_millis));
    }
}
