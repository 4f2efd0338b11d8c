package vn.norvavan.app.news.screen.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;
import vn.norvavan.app.news.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @After
    public void tearDown() {
        StandIns.stopAll();
    }

    static void dump(View v, String indent, StringBuilder sb) {
        sb.append(indent).append(v.getClass().getSimpleName()).append(" ").append(v.getVisibility() == View.VISIBLE ? "" : "HIDDEN ")
          .append(v.getWidth()).append("x").append(v.getHeight());
        if (v instanceof TextView) sb.append(" '").append(((TextView) v).getText()).append("'");
        sb.append("\n");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ", sb);
    }

    @Test
    public void explore() throws Exception {
        long t0 = System.currentTimeMillis();
        TestSupport.startServers(null);
        System.out.println("T servers " + (System.currentTimeMillis() - t0));
        final Activity splash = TestSupport.launch().get();
        System.out.println("T splash " + (System.currentTimeMillis() - t0));
        final Activity main = TestSupport.followNext(splash).get();
        System.out.println("T main " + (System.currentTimeMillis() - t0));
        for (int i = 0; i < 50; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(100); }
        System.out.println("T idle " + (System.currentTimeMillis() - t0));
        final long t1 = System.currentTimeMillis();
        TestSupport.waitFor("ad", new java.util.concurrent.Callable<Boolean>() { public Boolean call() { return vn.norvavan.app.news.ad.ScriptAdManager.getInstance().getAd("320x90") != null; }});
        System.out.println("T ad " + (System.currentTimeMillis() - t1));
        android.support.v4.app.FragmentActivity fa = (android.support.v4.app.FragmentActivity) main;
        android.support.v4.app.Fragment mf = fa.getSupportFragmentManager().findFragmentById(vn.norvavan.app.news.R.id.lo_main_container);
        for (android.support.v4.app.Fragment f : mf.getChildFragmentManager().getFragments()) {
            System.out.println("F " + f);
            if (f.getView() == null) continue;
            android.support.v7.widget.RecyclerView rv = f.getView().findViewById(vn.norvavan.app.news.R.id.recycler_view);
            vn.norvavan.support.app.news.adapter.FlexAdapter ad = (vn.norvavan.support.app.news.adapter.FlexAdapter) rv.getAdapter();
            for (Object it : ad.getItems()) System.out.println("  I " + it.getClass().getSimpleName() + " " + ((vn.norvavan.support.app.news.adapter.IFlexItem) it).getViewType() + " " + (it instanceof vn.norvavan.support.app.news.item.post.Post ? ((vn.norvavan.support.app.news.item.post.Post) it).getTitle() : ""));
        }
        StringBuilder sb = new StringBuilder();
        dump(main.getWindow().getDecorView(), "", sb);
        System.out.println(sb);
    }
}
