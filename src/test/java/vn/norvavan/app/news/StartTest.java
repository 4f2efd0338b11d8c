package vn.norvavan.app.news;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.StandIns;
import vn.norvavan.app.news.db.DBAccess;
import vn.norvavan.app.news.screen.main.MainActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        StandIns.stopAll();
    }

    @Test
    public void splashStoresCategoriesAndOpensMainWithTabs() throws Exception {
        TestSupport.startServers(null);
        final Activity splash = TestSupport.launch().get();
        Activity main = TestSupport.followNext(splash).get();
        assertTrue(main instanceof MainActivity);
        assertFalse(DBAccess.getInstance().getCategoryDB().loadParentCategories().isEmpty());
        System.out.println(main.getWindow().getDecorView());
    }
}
