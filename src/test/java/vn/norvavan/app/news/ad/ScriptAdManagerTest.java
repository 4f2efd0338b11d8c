/*
 * Checks that ScriptAdManager drops its ad config when a reload fails: a request with the servers
 * up yields a config, and a second request with every server stopped leaves none and no banner ad.
 */
package vn.norvavan.app.news.ad;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;
import vn.norvavan.app.news.TestSupport;

import static org.junit.Assert.assertNull;

/**
 * J19: ScriptAdManager's preload with the stand-in ad server down gives no ads (the preload itself is
 * in MainTabsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptAdManagerTest {

    @After
    public void tearDown() throws Exception {
        ScriptAdManager.getInstance().release();
        StandIns.stopAll();
        TestSupport.forgetDatabases();
    }

    @Test
    public void noAdsWhenTheAdServerIsDown() throws Exception {
        TestSupport.startServers(null);
        ScriptAdManager manager = ScriptAdManager.getInstance();
        manager.requestLoadAd(RuntimeEnvironment.getApplication());
        TestSupport.waitFor("the ad config", () -> manager.getAdConfig() != null);
        manager.release();
        StandIns.stopAll();

        // The request runs after release with every server stopped. The wait succeeds only if the
        // failed load clears the config instead of keeping the earlier one.
        manager.requestLoadAd(RuntimeEnvironment.getApplication());
        TestSupport.waitFor("the ad config dropped", () -> manager.getAdConfig() == null);
        assertNull(manager.getAdByPreferZone(ScriptAdManager.BANNER_300x250));
    }
}
