/*
 * Requests a Facebook instream video sized to the host view group and leaves display to
 * FacebookVideoListener, which inserts and shows the view once it loads. onDestroy destroys the
 * view, and pause and resume have no effect.
 */
package vn.norvavan.sdk.adx.mediatedvideo;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.AdSize;
import com.facebook.ads.InstreamVideoAdView;

import vn.norvavan.sdk.adx.MediatedVideoAd;
import vn.norvavan.sdk.adx.MediatedVideoAdController;
import vn.norvavan.sdk.adx.TargetingParameters;

public class FacebookVideoAd implements MediatedVideoAd {

    private InstreamVideoAdView adView;

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Converts pixels to density-independent units by dividing by display density and truncating.
     * For example, 1080 px at density 2.625 gives 411.
     */
    private int pxToDP(Context context, final int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void requestVideoAd(Context context, String adUnitId, String placementId, ViewGroup viewGroup, MediatedVideoAdController controller, TargetingParameters targetingParameters) {
        // Uses measured sizes, so the view group should already be measured. Before measurement
        // both values are 0 and the ad size becomes 0 by 0.
        adView = new InstreamVideoAdView(context, placementId, new AdSize(pxToDP(context, viewGroup.getMeasuredWidth()), pxToDP(context, viewGroup.getMeasuredHeight())));

        // Set the listener
        adView.setAdListener(new FacebookVideoListener(adView, viewGroup, controller, this.getClass().getName()));
        // Initiate a request to load an ad
        adView.loadAd();
    }
}
