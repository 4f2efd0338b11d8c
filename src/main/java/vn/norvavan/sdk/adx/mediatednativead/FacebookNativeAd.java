/*
 * Starts a Facebook native ad load for a mediated request, using uid as the Facebook placement id.
 * The outcome is routed through a response wrapper and listener back to the mediation controller.
 */
package vn.norvavan.sdk.adx.mediatednativead;

import android.content.Context;

import com.facebook.ads.NativeAd;

import vn.norvavan.sdk.adx.MediatedNativeAd;
import vn.norvavan.sdk.adx.MediatedNativeAdController;
import vn.norvavan.sdk.adx.TargetingParameters;
import vn.norvavan.sdk.adx.utils.Clog;

public class FacebookNativeAd implements MediatedNativeAd {
    /**
     * The param and tp arguments are only written to the log here; the load itself uses only
     * context and uid.
     */
    public void requestNativeAd(Context context, String param, final String uid, final MediatedNativeAdController controller, TargetingParameters tp) {
        Clog.d(Clog.mediationLogTag, "requestNativeAd() called with: context = [" + context + "], param = [" + param + "], uid = [" + uid + "], controller = [" + controller + "], tp = [" + tp + "]");
        NativeAd loader = new NativeAd(context, uid);

        FBNativeAdResponse response = new FBNativeAdResponse(context, loader);
        FacebookNativeAdListener listener = new FacebookNativeAdListener(controller, response);

        // The listener is attached before loadAd so that load results reach controller through response.
        loader.setAdListener(listener);
        loader.loadAd();
    }

}
