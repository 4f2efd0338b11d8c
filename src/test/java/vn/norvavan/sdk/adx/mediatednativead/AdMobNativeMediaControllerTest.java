/*
 * Checks that AdMobNativeMediaController turns a content ad's images into ViewPager pages as each
 * one downloads, and that a controller destroyed after the first page stops auto-sliding. The
 * anonymous NativeContentAd supplies two image URIs on the local server and a new VideoController.
 * The loop runs the main looper one task at a time and re-lays out the pager after each, so every
 * download result is applied separately. It destroys the controller once the pager shows one page
 * and fails after 20 seconds.
 */
package vn.norvavan.sdk.adx.mediatednativead;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import standin.StandIns;
import vn.norvavan.app.news.TestSupport;
import vn.norvavan.sdk.adx.NativeMediaView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An AdMob image ad: its images, downloaded one by one, become the pages of a pager.
 */
@RunWith(RobolectricTestRunner.class)
public class AdMobNativeMediaControllerTest {

    @After
    public void tearDown() {
        StandIns.stopAll();
    }

    private static NativeAd.Image image(final String color) {
        return new NativeAd.Image() {
            @Override
            public Uri getUri() {
                // Each image is a 20x20 PNG on the local server at port 18080, named by the colour
                // passed in.
                return Uri.parse("http://localhost:18080/img/20x20/" + color + ".png");
            }
        };
    }

    @Test
    public void pagerTakesEachImageAndStaysStillOnceDestroyed() throws Exception {
        TestSupport.startServers(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeContentAd ad = new NativeContentAd() {
            @Override
            public VideoController getVideoController() {
                return new VideoController();
            }

            @Override
            public List<NativeAd.Image> getImages() {
                return Arrays.asList(image("ff0000"), image("00ff00"));
            }
        };
        AdMobNativeMediaController controller = new AdMobNativeMediaController(ad, null, new NativeMediaView(activity), null, null);
        activity.setContentView(controller.display());
        ViewPager pager = (ViewPager) ((ViewGroup) controller.display()).getChildAt(0);
        // One download result at a time, the pager laid out after each; destroyed before the last.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // An exact 100-pixel spec in both directions gives the pager a nonzero size when measured
        // after each task.
        int spec = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        long end = System.currentTimeMillis() + 20000;
        while (pager.getAdapter().getCount() < 2) {
            assertTrue("the images downloaded", System.currentTimeMillis() < end);
            // While idle, a short sleep lets downloads on other threads post their results;
            // otherwise a single task is run, so pages arrive one at a time.
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
            pager.requestLayout();
            pager.measure(spec, spec);
            if (pager.getAdapter().getCount() == 1) {
                // The loop only ends at two pages, so the second image must still be added after
                // the destroy.
                controller.destroy();
            }
        }
        // Auto-sliding would move to page 1 after 2 s.
        Thread.sleep(2500);
        // Idling after the wait runs any task due by then, so a slide scheduled for two seconds
        // would already have moved the pager; item 0 shows none ran.
        main.idle();
        assertEquals(0, pager.getCurrentItem());
    }
}
