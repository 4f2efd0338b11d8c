package vn.norvavan.support.app.news.adapter.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import vn.norvavan.app.news.TestSupport;
import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.adapter.item.VideoItem;
import vn.norvavan.support.view.video.web.VideoWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J23: a video row with ads on plays the ad server's pre-roll before the article video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoHolderAdTest {

    @After
    public void tearDown() {
        StandIns.stopAll();
    }

    @Test
    public void adFromTheAdServerPausesTheArticleVideoUntilItCompletes() throws Exception {
        TestSupport.startServers(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        VideoNativeHolder holder = new VideoNativeHolder(null,
                LayoutInflater.from(activity).inflate(R.layout.holder_video_native, parent, false)) {
            @Override
            protected boolean hasVideoAds() {
                return true;
            }
        };
        VideoItem item = new VideoItem();
        item.setLink("http://localhost:18080/video/1.mp4");
        holder.setData(item);
        VideoWeb article = holder.itemView.findViewById(R.id.video_web);

        // The article's page reports that its video started, as VideoWeb's script does.
        ((VideoWeb.OnVideoEventListenerJavascriptInterface) shadowOf(article)
                .getJavascriptInterface("_OnVideoEventListener")).onVideoPlay();
        TestSupport.waitFor("the ad loaded", () -> !holder.isLoadingAd());
        assertTrue(shadowOf(article).getLastLoadedUrl().contains("_video.pause()"));

        ViewGroup adView = (ViewGroup) ((ViewGroup) holder.itemView.findViewById(R.id.lo_video_container)).getChildAt(1);
        WebView ad = (WebView) adView.getChildAt(0);
        assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("media/1005.mp4"));
        // The ad's page reports the end of its video.
        shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "adx://complete");
        assertTrue(shadowOf(article).getLastLoadedUrl().contains("_video.play()"));
        assertEquals(0, adView.getChildCount());
        holder.destroy();
    }
}
