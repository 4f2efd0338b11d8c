/*
 * Wires the app's own classes into the generated NewsConfig base. Each factory method returns a
 * new instance of the news API, detail screen config, activity verifier, ad config or category
 * manager. The verifier and the category manager are the app's classes that share their simple
 * names with the support types they are returned as.
 */
package vn.norvavan.app.news.config;

import android.support.annotation.NonNull;

import vn.norvavan.app.news.api.NewsMainAPI;
import vn.norvavan.app.support.auto.generated.NewsConfig;
import vn.norvavan.support.app.news.api.INewsAPI;
import vn.norvavan.support.app.news.config.AdConfig;
import vn.norvavan.support.app.news.manager.CategoryManager;
import vn.norvavan.support.app.news.util.ActivityVerifier;

public class NewsMainConfig extends NewsConfig {


    @Override
    public INewsAPI createNewsAPI() {
        return new NewsMainAPI();
    }

    @NonNull
    public DetailScreenConfig createDetailScreenConfig() {
        return new DetailScreenConfig();
    }

    @Override
    public ActivityVerifier newActivityVerifier() {
        return new vn.norvavan.app.news.util.ActivityVerifier();
    }

    @Override
    public AdConfig createAdConfig() {
        return new NewsAdConfig();
    }

    @Override
    public CategoryManager createCategoryManager() {
        return new vn.norvavan.app.news.manager.CategoryManager();
    }
}
