/*
 * Wraps a loaded Facebook NativeAd in the SDK's native-ad interface, reading title, call to action
 * and image URLs straight from it on each call. registerViewList binds the ad's views and keeps
 * the caller's listener. FacebookNativeAdListener then reports clicks through onAdClicked, which
 * reaches that listener until unregisterViews or destroy clears it. The element map is built once
 * and returned as is, never copied.
 */
package vn.norvavan.sdk.adx.mediatednativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.facebook.ads.NativeAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vn.norvavan.sdk.adx.NativeAdEventListener;
import vn.norvavan.sdk.adx.NativeAdResponse;

/**
 * A Facebook native ad as a NativeAdResponse. The NativeAd itself is kept under
 * NATIVE_ELEMENT_OBJECT, for AdChoices and media views.
 */
class FBNativeAdResponse implements NativeAdResponse {

    private final NativeAd nativeAd;
    private final Map<String, Object> nativeElements = new HashMap<>();
    private NativeAdEventListener listener;

    FBNativeAdResponse(Context context, NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        nativeElements.put(FacebookNativeSettings.NATIVE_ELEMENT_OBJECT, nativeAd);
    }

    /**
     * A click reported by Facebook goes to the listener given with registerViewList.
     */
    void onAdClicked() {
        // Before registerViewList, or after unregisterViews, there is no listener and the click is
        // dropped.
        if (listener != null) {
            listener.onAdWasClicked();
            // One Facebook click is reported as two events, the click first and then leaving the
            // app.
            listener.onAdWillLeaveApplication();
        }
    }

    @Override
    public Network getNetworkIdentifier() {
        return Network.FACEBOOK;
    }

    @Override
    public String getTitle() {
        return nativeAd.getAdTitle();
    }

    @Override
    public String getCallToAction() {
        return nativeAd.getAdCallToAction();
    }

    @Override
    public String getImageUrl() {
        // A missing cover image gives a null URL rather than a NullPointerException; getIconUrl
        // does the same for the icon.
        return nativeAd.getAdCoverImage() != null ? nativeAd.getAdCoverImage().getUrl() : null;
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getAdIcon() != null ? nativeAd.getAdIcon().getUrl() : null;
    }

    /**
     * Not kept: the app shows getImageUrl itself.
     */
    @Override
    public void setImage(Bitmap image) {
    }

    @Override
    public void setIcon(Bitmap icon) {
    }

    @Override
    public Map<String, Object> getNativeElements() {
        return nativeElements;
    }

    @Override
    public void registerViewList(View view, List<View> clickables, NativeAdEventListener listener) {
        // The listener is stored before the views are bound, so a click that comes right after
        // binding finds it.
        this.listener = listener;
        nativeAd.registerViewForInteraction(view, clickables);
    }

    @Override
    public void unregisterViews() {
        listener = null;
        nativeAd.unregisterView();
    }

    @Override
    public void destroy() {
        // This clears the listener and detaches the views before the NativeAd is destroyed, so no
        // click reaches the listener afterwards.
        unregisterViews();
        nativeAd.destroy();
    }
}
