/*
 * Holds a native ad served by the network itself, built by create from one JSON element, and
 * handles clicks on the app's views. create keeps an element only if its title is non-empty; the
 * other fields may stay null. registerViewList puts one shared click listener on each clickable
 * view and remembers those views, so unregisterViews and destroy can remove the listeners later. A
 * click first tells the event listener, then opens click_url in the device's browser when it is
 * set.
 */
package vn.norvavan.sdk.adx;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vn.norvavan.sdk.adx.utils.Clog;
import vn.norvavan.sdk.adx.utils.JsonUtil;
import vn.norvavan.sdk.adx.utils.StringUtil;

/**
 * A native ad served by the network itself, read from one element of an answer's "native" array:
 * {"title","call_to_action","image","icon","click_url"}. A click opens click_url in the device's
 * browser.
 */
public class AdxNativeAdResponse implements NativeAdResponse {

    private String title;
    private String callToAction;
    private String imageUrl;
    private String iconUrl;
    private String clickUrl;
    /**
     * Every view given to registerViewList is kept here, duplicates included, so its click
     * listener can be removed later.
     */
    private final List<View> registeredViews = new ArrayList<>();

    private AdxNativeAdResponse() {
    }

    /**
     * Null when the element is missing or has no title.
     */
    static AdxNativeAdResponse create(JSONObject json) {
        String title = JsonUtil.getJSONString(json, "title");
        // An element without a title produces no ad.
        if (StringUtil.isEmpty(title)) {
            return null;
        }
        AdxNativeAdResponse response = new AdxNativeAdResponse();
        response.title = title;
        response.callToAction = JsonUtil.getJSONString(json, "call_to_action");
        response.imageUrl = JsonUtil.getJSONString(json, "image");
        response.iconUrl = JsonUtil.getJSONString(json, "icon");
        response.clickUrl = JsonUtil.getJSONString(json, "click_url");
        return response;
    }

    @Override
    public Network getNetworkIdentifier() {
        return Network.ADX;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getCallToAction() {
        return callToAction;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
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
        // Returns a new, empty map on every call.
        return new HashMap<>();
    }

    @Override
    public void registerViewList(View view, List<View> clickables, final NativeAdEventListener listener) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdWasClicked();
                }
                // With no click_url, the click is still reported but nothing is opened.
                if (StringUtil.isEmpty(clickUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the view's context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    v.getContext().startActivity(intent);
                    // Reported only after startActivity returns without throwing; when no app can
                    // handle the URL, only a warning is logged.
                    if (listener != null) {
                        listener.onAdWillLeaveApplication();
                    }
                } catch (ActivityNotFoundException e) {
                    Clog.w(Clog.nativeLogTag, Clog.getString(R.string.adx_opening_url_failed, clickUrl));
                }
            }
        };
        // Only the clickables get the listener; the view argument itself gets none.
        for (View clickable : clickables) {
            clickable.setOnClickListener(click);
            registeredViews.add(clickable);
        }
    }

    @Override
    public void unregisterViews() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        // Clearing the list makes a later unregisterViews or destroy do nothing.
        registeredViews.clear();
    }

    @Override
    public void destroy() {
        unregisterViews();
    }
}
