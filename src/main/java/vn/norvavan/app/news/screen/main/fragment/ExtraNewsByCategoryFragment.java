/*
 * News-by-category tab for the extra category. It reuses NewsByCategoryFragment with the home
 * layout and reports its screen id and every tracking location as the single constant
 * "home:tabExtraCat". Offline caching of its items is turned on.
 */
package vn.norvavan.app.news.screen.main.fragment;

import vn.norvavan.app.news.R;
import vn.norvavan.app.news.screen.category.NewsByCategoryFragment;
import vn.norvavan.support.app.news.item.category.PostGroup;

public class ExtraNewsByCategoryFragment extends NewsByCategoryFragment {

    public static final String AI_EVENT_LOCATION_HOME_TAB_EXTRA_CAT = "home:tabExtraCat";

    @Override
    protected String getScreenId () {
        return AI_EVENT_LOCATION_HOME_TAB_EXTRA_CAT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_by_cat_home;
    }

    @Override
    protected String getClickItemFromGroupEventLocation(final PostGroup group) {
        return AI_EVENT_LOCATION_HOME_TAB_EXTRA_CAT;
    }

    @Override
    protected String getListItemEventLocation() {
        return AI_EVENT_LOCATION_HOME_TAB_EXTRA_CAT;
    }

    @Override
    protected String getClickItemEventLocation() {
        return AI_EVENT_LOCATION_HOME_TAB_EXTRA_CAT;
    }

    @Override
    public void onSelected() {
        // The navigation event is sent before the base selection handling runs.
        trackAIEvent("nav", AI_EVENT_LOCATION_HOME_TAB_EXTRA_CAT);
        super.onSelected();
    }

    /**
     * Indicate this fragment support caching of news items.
     * @return {@code true} as this fragment supports caching.
     */
    @Override
    protected boolean supportOfflineCaching() {
        return true;
    }
}
