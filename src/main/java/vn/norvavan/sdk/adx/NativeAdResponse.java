package vn.norvavan.sdk.adx;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * A loaded native ad: its texts and images for the app's own layout, and click handling for the
 * views the app registers.
 */
public interface NativeAdResponse {

    /**
     * Which network served the ad.
     */
    enum Network {
        ADX, FACEBOOK
    }

    Network getNetworkIdentifier();

    String getTitle();

    String getCallToAction();

    String getImageUrl();

    String getIconUrl();

    /**
     * Set when the request asked for the image to be downloaded (NativeAdRequest.shouldLoadImage);
     * this app never asks, and the responses keep no bitmap.
     */
    void setImage(Bitmap image);

    void setIcon(Bitmap icon);

    /**
     * Network objects behind the ad; a Facebook ad keeps its NativeAd under "element".
     */
    Map<String, Object> getNativeElements();

    /**
     * Makes the clickables open the ad; listener (may be null) hears of clicks.
     */
    void registerViewList(View view, List<View> clickables, NativeAdEventListener listener);

    void unregisterViews();

    void destroy();
}
