/*
 * Checks the native ad rows of the home and detail lists end to end, and how a bare holder handles
 * ads from different networks one after another. The first test fills NativeAd loads through
 * setTestFill and launches the app against the test servers. It then waits for an ad row in each
 * list with shownAd and checks the detail row's text, AdChoices badge, hidden sponsor view and
 * click wiring until the row is recycled. The second test feeds the holder three proxied
 * NativeAdResponse results in turn.
 */
package vn.norvavan.support.app.news.ad.holder;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.StandIns;
import vn.norvavan.app.news.Screens;
import vn.norvavan.app.news.TestSupport;
import vn.norvavan.app.news.screen.detail.fragment.DetailPostNormalFragment;
import vn.norvavan.app.news.screen.main.fragment.HotNewsFragment;
import vn.norvavan.sdk.adx.NativeAdResponse;
import vn.norvavan.support.app.news.R;
import vn.norvavan.support.app.news.adapter.FlexAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.norvavan.sdk.adx.NativeAdResponse.Network.ADX;
import static vn.norvavan.sdk.adx.NativeAdResponse.Network.FACEBOOK;

/**
 * J20: the home list's and the detail list's native ad rows, filled through the ad list's mediated Facebook network.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdHolderTest {

    @After
    public void tearDown() throws Exception {
        // setTestFill keeps its ad in static fields, so without this reset a later test's NativeAd
        // loads would still fill instead of answering NO_FILL.
        NativeAd.setTestFill(null, null, null);
        StandIns.stopAll();
        TestSupport.forgetDatabases();
    }

    /** The first row of this view type, scrolled into view, once its ad shows. */
    private static SimpleAntsNativeAdHolder shownAd(RecyclerView list, int viewType) {
        FlexAdapter adapter = (FlexAdapter) list.getAdapter();
        // Rows appear only after the NativeAd load posted to the main looper answers, so this
        // polls until the adapter holds a row of the asked view type.
        TestSupport.waitFor("a native ad row", () -> adapter.getItemCount(viewType) > 0);
        int position = adapter.findItem(adapter.getItemsByViewType(viewType).get(0));
        list.scrollToPosition(position);
        // Idling lets the RecyclerView lay out after the scroll; before that,
        // findViewHolderForAdapterPosition can return null for a position that was offscreen.
        shadowOf(Looper.getMainLooper()).idle();
        SimpleAntsNativeAdHolder row = (SimpleAntsNativeAdHolder) list.findViewHolderForAdapterPosition(position);
        // The holder shows the title only after it binds the filled ad, and this title is the one
        // the test passes to setTestFill.
        TestSupport.waitFor("the ad shown", () -> Screens.texts(row.itemView).contains("Stand-in ad"));
        return row;
    }

    @Test
    public void listAndDetailRowsShowAMediatedAdThatTakesTapsUntilRecycled() throws Exception {
        NativeAd.setTestFill("Stand-in ad", "Learn more", "http://d.adnetwork.example/img/1200x628/1e88e5.png");
        TestSupport.startServers(null);
        FragmentActivity main = (FragmentActivity) TestSupport.followNext(TestSupport.launch().get()).get();
        HotNewsFragment home = Screens.fragment(main, HotNewsFragment.class);
        TestSupport.waitFor("home posts", () -> !Screens.posts(home).isEmpty());
        // Only checks that the home list reaches a shown ad row of view type 1655; the detail list
        // below is checked with view type 1656.
        shownAd(home.getView().findViewById(R.id.recycler_view), 1655);

        Screens.click(home, Screens.posts(home).get(0));
        FragmentActivity detail = (FragmentActivity) TestSupport.followNext(main).get();
        RecyclerView list = Screens.fragment(detail, DetailPostNormalFragment.class).getView().findViewById(R.id.rv_detail);
        SimpleAntsNativeAdHolder row = shownAd(list, 1656);
        List<String> texts = Screens.texts(row.itemView);
        assertTrue(texts.toString(), texts.contains("Learn more"));
        ViewGroup content = row.itemView.findViewById(R.id.layout_content);
        // For a Facebook ad the holder adds the AdChoices badge as the last child of
        // layout_content, so only that last child is checked.
        assertTrue("Facebook's AdChoices", content.getChildAt(content.getChildCount() - 1) instanceof AdChoicesView);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.ants_sponsor_view).getVisibility());
        View.OnClickListener tap = shadowOf(row.itemView).getOnClickListener();
        // NativeAd.registerViewForInteraction sets an anonymous listener whose enclosing class is
        // NativeAd, so this shows that itemView was among the registered click views.
        assertSame("taps go to the ad network", NativeAd.class, tap.getClass().getEnclosingClass());
        assertTrue(row.itemView.performClick());

        // Recycling has to reach unregisterView, which clears every listener NativeAd set, so a
        // reused row stops sending taps to the old ad.
        list.getAdapter().onViewRecycled(row);
        assertNull(shadowOf(row.itemView).getOnClickListener());
    }

    @Test
    public void facebookAdChoicesShowAgainAfterAnotherNetworksAd() {
        Context context = RuntimeEnvironment.getApplication();
        // Inflated with no parent and outside any list, so only the onAdLoaded calls below drive
        // the holder.
        SimpleAntsNativeAdHolder row = new SimpleAntsNativeAdHolder(LayoutInflater.from(context).inflate(R.layout.holder_native_ad, null));
        Map<String, Object> elements = Collections.singletonMap("element", new NativeAd(context, "p"));
        for (NativeAdResponse.Network network : new NativeAdResponse.Network[]{FACEBOOK, ADX, FACEBOOK}) {
            // The proxy answers getNetworkIdentifier with the loop's network, getNativeElements
            // with the map, and null for anything else. The order FACEBOOK, ADX, FACEBOOK checks
            // that the last Facebook ad brings the badge back after the ADX ad.
            row.onAdLoaded((NativeAdResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{NativeAdResponse.class},
                    (proxy, method, args) -> method.getName().equals("getNetworkIdentifier") ? network
                            : method.getName().equals("getNativeElements") ? elements : null));
        }
        ViewGroup content = row.itemView.findViewById(R.id.layout_content);
        assertTrue("Facebook's AdChoices", content.getChildAt(content.getChildCount() - 1) instanceof AdChoicesView);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.ants_sponsor_view).getVisibility());
    }
}
