/*
 * Plugs app-specific choices into the shared detail screen: a pager fragment as its container, a
 * menu that is always on, and push-to-close read from the news config.
 */
package vn.norvavan.app.news.screen.detail;

import vn.norvavan.app.news.config.NewsMainConfig;
import vn.norvavan.app.news.screen.detail.fragment.DetailPagerFragment;
import vn.norvavan.support.app.news.screen.detail.fragment.DetailContainerFragment;

@vn.norvavan.app.support.news.auto.annotation.DetailActivity
public class DetailActivity extends vn.norvavan.support.app.news.screen.detail.DetailActivity {
	@Override
	public DetailContainerFragment getDetailFragment() {
		return new DetailPagerFragment();
	}

	@Override
	protected boolean supportPushToClose() {
		// Throws ClassCastException unless getConfig() returns a NewsMainConfig.
		NewsMainConfig config = (NewsMainConfig) getConfig();
		return config.createDetailScreenConfig().supportPushToClose();
	}

	@Override
	public boolean supportMenu() {
		return true;
	}
}
