package vn.norvavan.sdk.adx;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import standin.StandIns;
import vn.norvavan.app.news.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ScratchNetTest {
    @After
    public void tearDown() {
        StandIns.stopAll();
    }

    @Test
    public void vast() throws Exception {
        ShadowLog.stream = System.out;
        TestSupport.startServers(null);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        VASTAdRequest request = new VASTAdRequest(a, "1005", "http://page.example/", VASTAdRequest.TYPE.MIDROLL);
        request.setListener(new VASTAdRequestListener() {
            public void onAdLoaded(String xml) { events.add(xml); }
            public void onAdFailed(ResultCode code) { events.add("failed " + code); }
        });
        request.loadAd();
        TestSupport.waitFor("x", () -> !events.isEmpty());
        System.out.println("EVENTS " + events);
        try { new java.net.URL("https://config.example/networks.json").openStream().close(); System.out.println("HTTPS OK"); } catch (Exception e) { e.printStackTrace(System.out); }
    }
}
