package vn.norvavan.sdk.adx.mediatednativead;

import android.content.Context;

import com.facebook.ads.NativeAd;

import vn.norvavan.sdk.adx.MediatedNativeAd;
import vn.norvavan.sdk.adx.MediatedNativeAdController;
import vn.norvavan.sdk.adx.TargetingParameters;
import vn.norvavan.sdk.adx.utils.Clog;

public class FacebookNativeAd implements MediatedNativeAd {
    /**
     * uid becomes the NativeAd id; param and tp are only logged.
     */
    public void requestNativeAd(Context context, String param, final String uid, final MediatedNativeAdController mBC, TargetingParameters tp) {
        Clog.d(Clog.mediationLogTag, "requestNativeAd() called with: context = [" + context + "], param = [" + param + "], uid = [" + uid + "], mBC = [" + mBC + "], tp = [" + tp + "]");
        NativeAd loader = new NativeAd(context, uid);

        FBNativeAdResponse fresponse = new FBNativeAdResponse(context, loader);
        FacebookNativeAdListener listener = new FacebookNativeAdListener(mBC, fresponse);

        // The listener is attached before loadAd so that load results reach mBC through fresponse.
        loader.setAdListener(listener);
        loader.loadAd();
    }

}
